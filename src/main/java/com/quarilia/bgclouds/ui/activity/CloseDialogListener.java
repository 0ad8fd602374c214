/*
 * Dismisses the clicked dialog, then finishes the welcome activity.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    final ActiyWelcome welcome;

    CloseDialogListener(ActiyWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first so it closes before its owning activity goes away.
        dialog.dismiss();
        this.welcome.finish();
    }
}
