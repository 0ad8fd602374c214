/*
 * Shows each error message that ResponseHandler passes to onError as a toast, through the
 * AtyMineFeedback screen it holds.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import com.quarilia.bgclouds.util.ResponseHandler;

/**
 * Shows the error text that ResponseHandler reports for submitting feedback.
 */
final class SubmitRetryListener implements ResponseHandler.ErrorListener {
    final AtyMineFeedback feedback;

    SubmitRetryListener(AtyMineFeedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public final void onError(String message) {
        feedback.showToast(message);
    }
}
