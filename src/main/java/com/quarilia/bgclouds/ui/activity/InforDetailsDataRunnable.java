/*
 * Background job for the article details screen. It fetches hot comments and then article counts
 * for the current article, and posts each result to the shared static handler as message 11111 and
 * then 22222.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Message;

final class InforDetailsDataRunnable implements Runnable {
	final AtyInforDetails details;

	InforDetailsDataRunnable(AtyInforDetails details) {
		this.details = details;
	}

	public final void run() {
		Message message = AtyInforDetails.handler.obtainMessage(11111);
		message.obj = details.newsApi.queryHotComments(details.articleId);
		message.sendToTarget();
		message = AtyInforDetails.handler.obtainMessage(22222);
		message.obj = details.newsApi.queryArticleCounts(details.articleId);
		message.sendToTarget();
	}
}
