package com.quarilia.bgclouds.ui.activity;

import android.os.Message;

final class DetailDataRunnable
        implements Runnable {
    final AtyInforDetails.CommentTask loader;

    DetailDataRunnable(AtyInforDetails.CommentTask task) {
        this.loader = task;
    }

    @Override
    public final void run() {
        // Both queries block this thread, and detail is sent before comments are queried, so the
        // handler always receives detail first.
        Message localMessage1 = AtyInforDetails.handler.obtainMessage(11111);
        localMessage1.obj = this.loader.details.newsApi.queryHotComments(this.loader.details.articleId);
        localMessage1.sendToTarget();
        Message localMessage2 = AtyInforDetails.handler.obtainMessage(22222);
        localMessage2.obj = this.loader.details.newsApi.queryArticleCounts(this.loader.details.articleId);
        localMessage2.sendToTarget();
    }
}
