/*
 * Records the display size as if the device were in landscape. In landscape, width and height are
 * the display's own values; in portrait they are swapped. The first portrait width seen is also
 * stored in BGCloudsApp.portraitWidth.
 */
package com.quarilia.bgclouds.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.quarilia.bgclouds.BGCloudsApp;

public final class ScreenSize {
	/**
	 * Each constructor call sets this, so getInstance returns the latest ScreenSize, or null until
	 * one is built.
	 */
	private static ScreenSize instance;

	private int height;
	private int width;
	private float density;
	private Context context;

	@SuppressWarnings("deprecation")
	public ScreenSize(WindowManager windowManager, Context context) {
		instance = this;
		Display display = windowManager.getDefaultDisplay();
		this.context = context;
		if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			width = display.getWidth();
			height = display.getHeight();
		}
		else{
			// Example: a 1080×1920 portrait display gives width 1920 and height 1080, and stores
			// 1080 as BGCloudsApp.portraitWidth if that is still 0.
			width = display.getHeight();
			height = display.getWidth();
			if (BGCloudsApp.portraitWidth ==0)
			{
				BGCloudsApp.portraitWidth = display.getWidth();
			}
		}

		// Logs unconditionally through Log.e, with no debugMode check.
		Log.e("UtilDisplayWH", "屏幕高度=================>" + width);
		Log.e("UtilDisplayWH", "屏幕宽度=================>" + height);

		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
	}

	public static ScreenSize getInstance() {
		return instance;
	}

	/**
	 *
	 * 获取屏幕高度
	 *
	 * @return 屏幕高度
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * 获取屏幕宽度
	 *
	 * @return 屏幕宽度
	 */
	public final int getHeight() {
		return height;
	}

}
