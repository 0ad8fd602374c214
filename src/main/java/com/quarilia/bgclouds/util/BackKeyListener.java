/*
 * Dialog key listener that closes the dialog on the back key and reports the key handled. Other
 * keys return false, so default handling still applies.
 */
package com.quarilia.bgclouds.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
	final ActivityHelper host;

	BackKeyListener(ActivityHelper host)
	{
		this.host = host;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		boolean bHandled = false;

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				dialog.dismiss();
				bHandled = true;
		}
		return bHandled;
	}
}
