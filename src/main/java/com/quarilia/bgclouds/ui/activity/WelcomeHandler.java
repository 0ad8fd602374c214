/*
 * Sends each message, with its welcome activity, to the static ActiyWelcome.handleRegisterMessage.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler {
    final ActiyWelcome welcome;

    WelcomeHandler(ActiyWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void handleMessage(Message message) {
        ActiyWelcome.handleRegisterMessage(welcome, message);
    }
}
