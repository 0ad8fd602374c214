package com.quarilia.bgclouds.ui.activity;

import android.os.Handler;
import android.os.Message;

final class AppsBannerHandler extends Handler {
    final AtyApps apps;

    AppsBannerHandler(AtyApps apps) {
        this.apps = apps;
    }

    // Advances the banner pager and schedules the next step every 3 seconds
    @Override
    public final void handleMessage(Message message) {
        // With a single page the loop ends here, and selectedIndex keeps its last value.
        if (this.apps.viewPager.getChildCount() == 1) return;
        // selectedIndex records the page just moved to.
        this.apps.selectedIndex = (1 + this.apps.viewPager.getCurrentItem());
        this.apps.viewPager.setCurrentItem(this.apps.selectedIndex);
        this.sendMessageDelayed(this.apps.bannerHandler.obtainMessage(0), 3000L);
    }
}
