/*
 * Adapts a plain view click into the builder's positive dialog listener, passing the dialog and
 * BUTTON_POSITIVE. The listener is read from the builder at click time, not when this object is
 * constructed.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

	final WdtSimpleDialog.Builder builder;
	
	private final WdtSimpleDialog dialog;

	PositiveClickListener(WdtSimpleDialog.Builder builder, WdtSimpleDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
	
}
