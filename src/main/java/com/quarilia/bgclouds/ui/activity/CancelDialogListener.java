/*
 * Dismisses the dialog it is attached to on click and takes no further action.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final AtyMine mine;

    CancelDialogListener(AtyMine mine) {
        this.mine = mine;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
