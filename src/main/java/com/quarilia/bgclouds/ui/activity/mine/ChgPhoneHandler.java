/*
 * The no-argument Handler constructor binds it to the looper of the creating thread. Each message
 * goes to AtyMineChgPhone's static method, not through the stored activity.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every message to AtyMineChgPhone's static handleMessage.
 */
final class ChgPhoneHandler extends Handler {
    final AtyMineChgPhone activity;

    ChgPhoneHandler(AtyMineChgPhone activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        AtyMineChgPhone.handleMessage(message);
    }
}
