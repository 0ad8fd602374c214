/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.quarilia.bgclouds.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final ActivityHelper host;

	DismissClickListener(ActivityHelper host)
	{
		this.host = host;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
