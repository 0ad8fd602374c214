/*
 * Loads information banners with argument "1" on a background thread and posts the result to the
 * static AtyInformation.handler as message 100000.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Message;

final class InformationLoadRunnable implements Runnable {
    final AtyInformation information;

    InformationLoadRunnable(AtyInformation information) {
        this.information = information;
    }

    @Override
    public final void run() {
        Message message = AtyInformation.handler.obtainMessage(100000);
        message.obj = information.newsRepository.queryBanners("1");
        message.sendToTarget();
    }
}
