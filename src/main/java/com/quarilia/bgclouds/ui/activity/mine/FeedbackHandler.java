/*
 * Bound to the looper of the creating thread by the no-argument Handler constructor. Each message
 * goes to the stored AtyMineFeedback instance's handleMessage.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every message to AtyMineFeedback's handleMessage.
 */
final class FeedbackHandler extends Handler {
    final AtyMineFeedback feedback;

    FeedbackHandler(AtyMineFeedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public final void handleMessage(Message message) {
        feedback.handleMessage(message);
    }
}
