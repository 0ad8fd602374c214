/*
 * Adapter that turns a plain click on the dialog's positive button into a call to the builder's
 * positive listener, passing the dialog and BUTTON_POSITIVE.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.DialogInterface;
import android.view.View;

final class WdtCustomDialogPositiveListener implements View.OnClickListener {
    WdtCustomDialogPositiveListener(WdtCustomDialog.Builder builder, WdtCustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read from the builder at tap time, so a listener set on the builder
        // after create is the one that runs.
        this.builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    final WdtCustomDialog.Builder builder;
    private final WdtCustomDialog dialog;
}
