/*
 * Shows each error message reported through ResponseHandler as a toast on the AtyMine screen.
 */
package com.quarilia.bgclouds.ui.activity;

import com.quarilia.bgclouds.util.ResponseHandler;

final class MineMessageCallback implements ResponseHandler.ErrorListener {
    final AtyMine mine;

    MineMessageCallback(AtyMine mine) {
        this.mine = mine;
    }

    @Override
    public final void onError(String message) {
        mine.showToast(message);
    }
}
