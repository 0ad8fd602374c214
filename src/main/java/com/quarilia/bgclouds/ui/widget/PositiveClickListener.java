package com.quarilia.bgclouds.ui.widget;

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
		// -1 is the value of DialogInterface.BUTTON_POSITIVE.
		builder.positiveListener.onClick(dialog, -1);
	}
	
}
