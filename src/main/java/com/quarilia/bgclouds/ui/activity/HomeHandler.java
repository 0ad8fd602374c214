/*
 * Routes each message to the static AtyHome.handleMessage together with the activity this handler
 * was built for.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler {
    final AtyHome home;

    HomeHandler(AtyHome home) {
        this.home = home;
    }

    @Override
    public final void handleMessage(Message message) {
        AtyHome.handleMessage(home, message);
    }
}
