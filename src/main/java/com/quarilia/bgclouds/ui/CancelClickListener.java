/*
 * Dismisses the exit popup of the AtyBase that created it, reading the activity's popupWindow when
 * the button is clicked.
 */
package com.quarilia.bgclouds.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	final AtyBase activity;

	CancelClickListener(AtyBase activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		if ((this.activity.popupWindow != null) && (this.activity.popupWindow.isShowing()))
		{
			this.activity.popupWindow
					.dismiss();
		}
	}
}
