/*
 * Drives the AtyInformation banner pager: each message moves one page forward and queues the next
 * step.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Handler;
import android.os.Message;

final class BannerHandler extends Handler {
    final AtyInformation information;

    BannerHandler(AtyInformation information) {
        this.information = information;
    }

    // Advances the banner pager and schedules the next step every 3 seconds
    @Override
    public final void handleMessage(Message message) {
        // With a single child the chain stops here and no further message is sent.
        if (information.bannerPager.getChildCount() == 1) return;
        // currentIndex records the page just moved to; on page 4 it becomes 5.
        information.currentIndex = (information.bannerPager.getCurrentItem() + 1);
        information.bannerPager.setCurrentItem(information.currentIndex);
        // The next message is obtained from information.bannerHandler but is sent through this
        // handler.
        this.sendMessageDelayed(information.bannerHandler.obtainMessage(0),3000L);
    }
}
