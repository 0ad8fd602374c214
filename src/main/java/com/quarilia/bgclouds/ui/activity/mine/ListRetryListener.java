/*
 * Error callback for ResponseHandler on the feedback screen: the text it receives becomes a toast
 * on AtyMineFeedback, and nothing else is done.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import com.quarilia.bgclouds.util.ResponseHandler;

/**
 * Shows the error text that ResponseHandler reports for loading the feedback list.
 */
final class ListRetryListener implements ResponseHandler.ErrorListener {
    final AtyMineFeedback feedback;

    ListRetryListener(AtyMineFeedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public final void onError(String message) {
        feedback.showToast(message);
    }
}
