/*
 * Touch listener for the comment rating bar. A press stores the raw x position and makes the bar
 * editable. A leftward move while the rating is 1 or less switches the bar to indicator mode,
 * which freezes it.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.view.MotionEvent;
import android.view.View;

final class DetailsRatingTouchListener implements View.OnTouchListener {
    final AtyAppsDetails activity;

    DetailsRatingTouchListener(AtyAppsDetails activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.lastTouchX = event.getRawX();
                activity.commentRatingBar.setIsIndicator(false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getRawX() < activity.lastTouchX) {
                    if (activity.commentRatingBar.getRating() <= 1)
                        activity.commentRatingBar.setIsIndicator(true);
                }

                activity.lastTouchX = event.getRawX();

                break;

            default:
                break;
        }
        // Returning false lets the rating bar still handle the event itself.
        return false;
    }
}
