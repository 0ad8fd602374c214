/*
 * Opens the review panel on AtyAppsDetails for a logged-in user. It resets the rating prompt and
 * the comment text, swaps the download bar for the review bar, focuses the comment box and asks
 * for the soft keyboard. A user who is not logged in is sent to the login screen instead.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.view.View;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.ui.activity.AtyLogin;

final class DetailsCommentClickListener implements View.OnClickListener {
    final AtyAppsDetails activity;

    DetailsCommentClickListener(AtyAppsDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (BGCloudsApp.isLoggedIn()) {
            activity.commentResultView.setText("轻点星星来评分");
            activity.commentEditText.setText("");
            activity.downloadLayout.setVisibility(View.GONE);
            activity.reviewLayout.setVisibility(View.VISIBLE);
            activity.commentEditText.requestFocus();
            activity.showWindowSoftInput(activity.commentEditText);
        } else {
            activity.startActivitySafely(AtyLogin.class);
        }
    }
}
