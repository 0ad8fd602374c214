/*
 * Captures the default display's pixel size and density once, from the first WindowManager given
 * to getInstance, and derives a bar height from the density.
 */
package com.quarilia.bgclouds.util;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕相关信息类
 * 
 */
public final class ScreenInfo {
	private static ScreenInfo instance;
	private int height;
	private int width;
	private float density;
	
	private ScreenInfo(WindowManager windowManager) {
		instance = this;
		Display display = windowManager.getDefaultDisplay(); 
		height = display.getHeight();
		width = display.getWidth(); 
		
		DisplayMetrics metrics = new DisplayMetrics(); 
		windowManager.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
	}
	
	/**
	 * Later calls ignore windowManager and return the first snapshot, so the values do not follow
	 * later rotation.
	 */
	public static ScreenInfo getInstance(WindowManager windowManager) {
		if (instance==null) {
			instance = new ScreenInfo(windowManager);
		}
		
		return instance;
	}
	
	/**
	 * 获取屏幕高度
	 * 
	 * @return 屏幕高度 
	 */
	public final int getHeight() {
		return height;
	}
	
	
	/**
	 * 获取屏幕宽度
	 * 
	 * @return 屏幕宽度
	 */
	public final int getWidth() {
		return width;
	}
	
	/**
	 * 获取工具栏高度
	 * 
	 * @return 栏高度
	 */
	public final int getBarHeight() {
		// Multiplies 78 by density and rounds: density 2.0 gives 156 and density 1.5 gives 117.
		return (int) Math.round(78 * density);
	}
}
