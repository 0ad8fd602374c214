/*
 * Confirm button of AtyBase's exit popup. It asks BGCloudsApp to exit the app, then dismisses the
 * popup if it is still showing.
 */
package com.quarilia.bgclouds.ui;

import android.view.View;

import com.quarilia.bgclouds.BGCloudsApp;

final class SureClickListener implements View.OnClickListener
{
	final AtyBase activity;

	SureClickListener(AtyBase activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		BGCloudsApp.getInstance().exitApp();
		if ((this.activity.popupWindow != null) && (this.activity.popupWindow.isShowing()))
		{
			this.activity.popupWindow
					.dismiss();
		}
	}
}
