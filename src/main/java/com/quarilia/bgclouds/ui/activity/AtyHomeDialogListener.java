/*
 * Dismisses the dialog whichever button is pressed; the stored activity is kept but the click does
 * not use it.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.DialogInterface;

/**
 * @ClassName: AtyHomeDialogListener
 * @Description: 提示框按钮点击，关闭提示框
 * 
 */
final class AtyHomeDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final AtyHome home;

	AtyHomeDialogListener(AtyHome home) {
		this.home = home;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
