/*
 * Queries banners with argument "2" off the UI thread and hands the result to the activity's
 * handler as message 100000.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Message;

final class AppsLoadRunnable implements Runnable {
    final AtyApps apps;

    AppsLoadRunnable(AtyApps apps) {
        this.apps = apps;
    }

    @Override
    public final void run() {
        Message message = this.apps.handler.obtainMessage(100000);
        message.obj = this.apps.appApi.queryBanners("2");
        message.sendToTarget();
    }
}
