/*
 * Loads home banners with argument "0" on a background thread and posts them to the static
 * AtyHome.handler as message 100000.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Message;

final class HomeLoadRunnable implements Runnable {
    final AtyHome home;

    HomeLoadRunnable(AtyHome home) {
        this.home = home;
    }

    @Override
    public final void run() {
        Message message = AtyHome.handler.obtainMessage(100000);
        message.obj = this.home.homeRepository.queryBanners("0");
        message.sendToTarget();
    }
}
