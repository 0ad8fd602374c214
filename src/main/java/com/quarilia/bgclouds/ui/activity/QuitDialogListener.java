/*
 * Dismisses the clicked dialog, then finishes the welcome activity.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.DialogInterface;

final class QuitDialogListener implements DialogInterface.OnClickListener {
    final ActiyWelcome welcome;

    QuitDialogListener(ActiyWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.welcome.finish();
    }
}
