/*
 * Drives the home banner carousel: each message moves the pager one page forward and schedules the
 * next message 3000 ms later.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * @ClassName: AtyHomeBannerHandler
 * @Description: banner处理
 * 
 */
final class AtyHomeBannerHandler extends Handler {
	final AtyHome home;

	AtyHomeBannerHandler(AtyHome home) {
		this.home = home;
	}

	public final void handleMessage(Message message) {
		// With exactly one banner item the chain stops, because no further message is sent.
		if (home.bannerItems.size() != 1) {
			home.selectedIndex = home.bannerPager.getCurrentItem() + 1;
			home.bannerPager.setCurrentItem(home.selectedIndex);
			sendMessageDelayed(home.bannerHandler.obtainMessage(0), 3000L);
		}
	}
}
