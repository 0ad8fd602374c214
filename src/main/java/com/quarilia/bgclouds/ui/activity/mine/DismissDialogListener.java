/*
 * Reads AtyMineCenter's popupWindow at click time and dismisses it only if it exists and is
 * showing, so clicks before it is made, or repeated clicks, do nothing.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.view.View;

/**
 * Closes the logout popup.
 */
final class DismissDialogListener implements View.OnClickListener {
    final AtyMineCenter activity;

    DismissDialogListener(AtyMineCenter activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if ((this.activity.popupWindow != null) && (this.activity.popupWindow.isShowing())) {
            this.activity.popupWindow.dismiss();
        }
    }
}
