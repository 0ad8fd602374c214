/*
 * Adapter that turns a plain click on the dialog's negative button into a call to the builder's
 * negative listener, passing the dialog and BUTTON_NEGATIVE.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.DialogInterface;
import android.view.View;

final class WdtCustomDialogNegativeListener implements View.OnClickListener {
    WdtCustomDialogNegativeListener(WdtCustomDialog.Builder builder, WdtCustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read from the builder at tap time, so a listener set on the builder
        // after create is the one that runs.
        this.builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    final WdtCustomDialog.Builder builder;
    private final WdtCustomDialog dialog;
}
