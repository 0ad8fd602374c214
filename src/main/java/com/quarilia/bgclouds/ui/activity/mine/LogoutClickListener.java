/*
 * Acts in a fixed order on click: dismiss AtyMineCenter's popup if it is showing, clear the login
 * through BGCloudsApp.logout, then finish the activity. Dismissing first avoids leaving a window
 * attached to a finishing activity.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.view.View;

import com.quarilia.bgclouds.BGCloudsApp;

/**
 * Closes the logout popup, logs out and closes the personal centre.
 */
final class LogoutClickListener implements View.OnClickListener {
    final AtyMineCenter activity;

    LogoutClickListener(AtyMineCenter activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if ((this.activity.popupWindow != null) && (this.activity.popupWindow.isShowing())) {
            this.activity.popupWindow.dismiss();
        }
        BGCloudsApp.logout();
        this.activity.finish();
    }
}
