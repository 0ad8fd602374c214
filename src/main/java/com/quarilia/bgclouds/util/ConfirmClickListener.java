/*
 * Dialog button handler that starts ActivityHelper's download of the URL it was built with, then
 * dismisses the dialog.
 */
package com.quarilia.bgclouds.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final ActivityHelper host;

	private final String url;

	ConfirmClickListener(ActivityHelper host, String url)
	{
		this.host = host;
		this.url = url;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		this.host.startDownload(this.url);
		dialog.dismiss();
	}
}
