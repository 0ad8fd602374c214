package com.quarilia.bgclouds.ui.activity;

import android.os.Message;

final class InforDetailsExtraRunnable implements Runnable {
	final AtyInforDetails details;

	InforDetailsExtraRunnable(AtyInforDetails details) {
		this.details = details;
	}

	/**
	 * The result reaches the handler as message 44444; obj holds whatever queryArticle returned.
	 */
	public final void run() {
		Message message = AtyInforDetails.handler.obtainMessage(44444);
		message.obj = details.newsApi.queryArticle(details.articleId);
		message.sendToTarget();
	}
}
