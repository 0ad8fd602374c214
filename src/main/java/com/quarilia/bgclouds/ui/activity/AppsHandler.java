/*
 * Forwards every message on its looper to the static AtyApps.handleBannerMessage, passing along
 * the activity it was built with.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Handler;
import android.os.Message;

final class AppsHandler extends Handler {
    final AtyApps apps;

    AppsHandler(AtyApps apps) {
        this.apps = apps;
    }

    @Override
    public final void handleMessage(Message message) {
        AtyApps.handleBannerMessage(apps, message);
    }
}
