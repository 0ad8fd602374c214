/*
 * Toggles ActivityHelper.blinkVisible every 300 ms while the static blinking flag is true. An
 * interrupt is printed, and the loop keeps going.
 */
package com.quarilia.bgclouds.util;

final class BlinkThread extends Thread
{
	final ActivityHelper host;

	BlinkThread(ActivityHelper host)
	{
		this.host = host;
	}

	public final void run()
	{
		while (ActivityHelper.blinking)
		{
			try
			{
				sleep(300l);
				ActivityHelper.blinkVisible = !ActivityHelper.blinkVisible;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
