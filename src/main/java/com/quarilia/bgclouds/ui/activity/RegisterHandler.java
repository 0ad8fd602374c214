/*
 * Passes each message, with its register activity, to the static AtyRegister.updateCountdown for
 * handling on this handler's looper.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Handler;
import android.os.Message;

final class RegisterHandler extends Handler {
    final AtyRegister register;

    RegisterHandler(AtyRegister register) {
        this.register = register;
    }

    @Override
    public final void handleMessage(Message message) {
        AtyRegister.updateCountdown(register, message);
    }
}
