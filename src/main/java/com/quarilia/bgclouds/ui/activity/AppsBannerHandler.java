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
    public final void handleMessage(Message paramMessage) {
        // With a single page the loop ends here, and selectedTab keeps its last value.
        if (this.apps.viewPager.getChildCount() == 1) return;
        // selectedTab records the page just moved to.
        this.apps.selectedTab = (1 + this.apps.viewPager.getCurrentItem());
        this.apps.viewPager.setCurrentItem(this.apps.selectedTab);
        this.sendMessageDelayed(this.apps.bannerHandler.obtainMessage(0), 3000L);
    }
}
