/*
 * Fetches hot comments and article counts for the current article off the UI thread and posts each
 * result to the shared static AtyInforDetails handler.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Message;

final class DetailDataRunnable
        implements Runnable {
    final AtyInforDetails.CommentTask task;

    DetailDataRunnable(AtyInforDetails.CommentTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Comments are sent as message 11111 before the counts query starts, so the handler can
        // receive 11111 well before 22222 arrives.
        Message commentsMessage = AtyInforDetails.handler.obtainMessage(11111);
        commentsMessage.obj = this.task.details.newsApi.queryHotComments(this.task.details.articleId);
        commentsMessage.sendToTarget();
        Message countsMessage = AtyInforDetails.handler.obtainMessage(22222);
        countsMessage.obj = this.task.details.newsApi.queryArticleCounts(this.task.details.articleId);
        countsMessage.sendToTarget();
    }
}
