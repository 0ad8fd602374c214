/*
 * Stops a horizontal scroll view from handling leftward drags once it is already scrolled to its
 * right end. Every other touch is left to the view by returning false. The fragment's lastTouchX
 * holds the raw X of the down event and of each later leftward move that was not blocked.
 */
package com.quarilia.bgclouds.ui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

// 自定义OnTouchListener,处理手动滑动方法
final class AppsDetailsTouchListener implements View.OnTouchListener {

	final WdtAppsDetailsLFragment fragment;

	AppsDetailsTouchListener(WdtAppsDetailsLFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.fragment.lastTouchX = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			HorizontalScrollView hsv = (HorizontalScrollView) v;
			View view = hsv.getChildAt(0);
			if (event.getRawX() < this.fragment.lastTouchX) {
				// At the right end the child's width equals scrollX plus the visible width;
				// returning true consumes the move so nothing scrolls.
				if (view.getMeasuredWidth() == hsv
						.getScrollX()
						+ hsv.getWidth()) {
					// 滑至底部不再处理
					return true;
				} else {
					this.fragment.lastTouchX = event.getRawX();
				}
			}
			break;
		case MotionEvent.ACTION_UP:

		}
		return false;
	}
};
