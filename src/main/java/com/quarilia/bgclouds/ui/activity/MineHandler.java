/*
 * Hands each message, with its AtyMine screen, to the static AtyMine.handleVersionResult.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Handler;
import android.os.Message;

final class MineHandler extends Handler {
    final AtyMine mine;

    MineHandler(AtyMine mine) {
        this.mine = mine;
    }

    @Override
    public final void handleMessage(Message message) {
        AtyMine.handleVersionResult(mine, message);
    }
}
