package com.quarilia.bgclouds.ui.activity;

import android.os.Handler;
import android.os.Message;

//UI处理资讯数据
final class AtyInforDetailsHandler extends Handler {
	final AtyInforDetails details;

	AtyInforDetailsHandler(AtyInforDetails details) {
		this.details = details;
	}

	/**
	 * Passes every message straight on to the activity's own handleDetailMessage on this handler's
	 * thread.
	 */
	public final void handleMessage(Message message) {
		details.handleDetailMessage(message);
	}
}
