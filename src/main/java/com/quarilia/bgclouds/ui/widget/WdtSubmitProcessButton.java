/*
 * Concrete progress button that fills its progress drawable from the left edge in proportion to
 * progress over maxProgress.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class WdtSubmitProcessButton extends WdtProcessButton {
	public WdtSubmitProcessButton(Context context) {
		super(context);
	}

	public WdtSubmitProcessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WdtSubmitProcessButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public final void drawProgress(Canvas canvas) {
		// Float division matters here: progress 40 of 100 on a 300-pixel button gives a 120-pixel
		// bar, while integer division would give 0.
		float scale = (float) getProgress() / getMaxProgress();
		float width = scale * getMeasuredWidth();
		getProgressDrawable().setBounds(0, 0, (int) width, getMeasuredHeight());
		getProgressDrawable().draw(canvas);
	}
}
