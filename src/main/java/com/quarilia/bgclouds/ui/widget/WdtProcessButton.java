/*
 * Base for buttons that show a task's progress. setProgress picks the look from the value, and
 * onDraw asks the subclass to paint a bar only strictly between the bounds. minProgress (0)
 * restores the normal button, and maxProgress (100) shows the complete drawable and text. Values
 * below 0 show the error drawable and text, and anything else shows the progress background with
 * normalText. A value above 100 therefore gets the in-progress look but no bar. Drawables and
 * colors are loaded through inherited helpers and the styled attributes.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.quarilia.bgclouds.AttrIds;
import com.quarilia.bgclouds.R;

/**
 * 进度按钮的基类
 */
public abstract class WdtProcessButton extends WdtFlatButton {

	private int progress;
	private int minProgress;
	private int maxProgress;

	private GradientDrawable progressDrawable;
	private GradientDrawable progressBgDrawable;
	private GradientDrawable completeDrawable;
	private GradientDrawable errorDrawable;

	private CharSequence normalText;
	private CharSequence completeText;
	private CharSequence errorText;

	public WdtProcessButton(Context context) {
		super(context);
		initStyle(context, null);
	}

	public WdtProcessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle(context, attrs);
	}

	public WdtProcessButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initStyle(context, attrs);
	}

	private void initStyle(Context context, AttributeSet attrs) {

		this.minProgress = 0;
		this.maxProgress = 100;

		// mutate gives this button its own drawable state, so setting colors and corner radius
		// here does not alter other users of the same resource.
		this.progressDrawable = ((GradientDrawable) loadDrawable(R.drawable.rect_progress).mutate());
		this.progressDrawable.setCornerRadius(getCornerRadius());

		this.progressBgDrawable = ((GradientDrawable) loadDrawable(R.drawable.rect_progress_bg).mutate());
		this.progressBgDrawable.setCornerRadius(getCornerRadius());

		this.completeDrawable = ((GradientDrawable) loadDrawable(R.drawable.rect_complete).mutate());
		this.completeDrawable.setCornerRadius(getCornerRadius());

		this.errorDrawable = ((GradientDrawable) loadDrawable(R.drawable.rect_error).mutate());
		this.errorDrawable.setCornerRadius(getCornerRadius());

		if (attrs != null) {
			// Indexes 0 to 2 are the three texts and 3 to 5 the progress, complete and error
			// colors, each falling back to a color resource when absent.
			TypedArray typedArray = obtainAttributes(context, attrs, AttrIds.Styleable.ratingAttrs);
			if (typedArray != null)
				try {

					this.normalText = typedArray.getString(0);
					this.completeText = typedArray.getString(1);
					this.errorText = typedArray.getString(2);
					int colorProgress = typedArray.getColor(3, loadColor(R.color.purple_progress));
					this.progressDrawable.setColor(colorProgress);

					int colorComplete = typedArray.getColor(4, loadColor(R.color.green_complete));
					this.completeDrawable.setColor(colorComplete);

					int colorError = typedArray.getColor(5, loadColor(R.color.red_error));
					this.errorDrawable.setColor(colorError);
				} finally {
					// Recycled in finally so the TypedArray is released even if reading an
					// attribute throws.
					typedArray.recycle();
				}
		}
	}

	public abstract void drawProgress(Canvas canvas);

	/**
	 * 设置按钮样式
	 * 
	 * @param progress
	 **/
	public final void setProgress(int progress) {
		// Example: setProgress(40) takes the last branch, showing normalText over the progress
		// background, and onDraw then draws a bar because 0 < 40 < 100.
		this.progress = progress;

		if (this.progress == this.minProgress) {
			// 恢复 Button 样式
			getOriginalText();
			
			setTextColor(getResources().getColor(R.color.white));
			setBackgroundCompat(getStateDrawable());
		} else if (this.progress == this.maxProgress) {
			if (this.completeText != null) {
				setText(this.completeText);
			}
			
			setTextColor(getResources().getColor(R.color.white));
			setBackgroundCompat(this.completeDrawable);
		} else if (this.progress < this.minProgress) {
			if (this.errorText != null) {
				setText(this.errorText);
			}
			
			setTextColor(getResources().getColor(R.color.white));
			setBackgroundCompat(this.errorDrawable);
		} else {
			if (this.normalText != null) {
				setText(this.normalText);
			}
			setTextColor(getResources().getColor(R.color.text_level_one));
			setBackgroundCompat(this.progressBgDrawable);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bar is painted before super.onDraw so the text is drawn over it.
		if ((this.progress > this.minProgress) && (this.progress < this.maxProgress))
			drawProgress(canvas);
		super.onDraw(canvas);
	}

	public final int getProgress() {
		return this.progress;
	}

	public final int getMaxProgress() {
		return this.maxProgress;
	}

	public final GradientDrawable getProgressDrawable() {
		return this.progressDrawable;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		WdtProcessButton.SavedState savedState = new WdtProcessButton.SavedState(superState);
		savedState.progress = this.progress;
		return savedState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if ((state instanceof WdtProcessButton.SavedState)) {
			WdtProcessButton.SavedState savedState = (WdtProcessButton.SavedState) state;
			this.progress = savedState.progress;
			// The superclass state is restored first, then setProgress reapplies the text and
			// background that match the saved value.
			super.onRestoreInstanceState(savedState.getSuperState());
			setProgress(this.progress);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * Holds only progress; texts and colors come back from the layout attributes when the view is
	 * rebuilt.
	 */
	public static class SavedState extends View.BaseSavedState {
		private int progress;

		public static final Parcelable.Creator CREATOR = new WdtProcessButtonSavedStateCreator();

		SavedState(Parcel in) {
			super(in);
			this.progress = in.readInt();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(this.progress);
		}
	}
}
