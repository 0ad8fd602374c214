/*
 * Passes every message it receives, with the bound activity, to the static
 * AtyInformation.handleMessage.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Handler;
import android.os.Message;

final class InformationHandler extends Handler {
    final AtyInformation information;

    InformationHandler(AtyInformation information) {
        this.information = information;
    }

    @Override
    public final void handleMessage(Message message) {
        AtyInformation.handleMessage(information, message);
    }
}
