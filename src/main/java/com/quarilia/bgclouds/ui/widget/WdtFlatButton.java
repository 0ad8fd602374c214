/*
 * Button that draws a flat rounded background built from its XML attributes: a pressed rounded
 * shape and a two-layer normal shape, taken from drawable resources and recoloured. All three
 * constructors go through initStyle, which reads the colours and corner radius, mutates the
 * resource drawables, and installs them in a StateListDrawable. When no attributes are given, the
 * state list stays empty but is still set as the background. setBackgroundCompat keeps the padding
 * the view had before the background changes.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.AttrIds;

/**
 * 平面圆角按钮
 */
public class WdtFlatButton extends Button {

	/**
	 * Stays 0 when the button is built without attributes.
	 */
	private float cornerRadius;
	private StateListDrawable stateDrawable;
	/**
	 * Label captured at construction and returned by getOriginalText.
	 */
	private CharSequence text;
	
	public WdtFlatButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		//加载属性
		initStyle(context, attrs);
	}

	public WdtFlatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle(context, attrs);
	}

	public WdtFlatButton(Context context) {
		super(context);
		initStyle(context, null);
	}
	
	//属性初始化
	private void initStyle(Context ctx, AttributeSet attrs) {
		stateDrawable = new StateListDrawable();
		
		TypedArray typeArray = null;
		if(null != attrs) { 
			// Attribute 0 gives the pressed and fill colour, 1 the stroke colour and 2 the corner
			// radius.
			typeArray = obtainAttributes(ctx, attrs, AttrIds.Styleable.pagerAttrs);
		}
		
		if(null != typeArray){
			try {
				//圆角半径
				cornerRadius = typeArray.getDimension(2, getResources().getDimension(R.dimen.corner_radius));
				
				//按下状态
				float pressedRadius = cornerRadius;
				int pressedColor = typeArray.getColor(0, loadColor(R.color.blue_pressed));

				// mutate gives this button its own copy, so recolouring does not change other
				// users of the same resource.
				GradientDrawable pressedShape = (GradientDrawable)loadDrawable(R.drawable.rect_pressed).mutate();
				pressedShape.setCornerRadius(pressedRadius); 
				pressedShape.setColor(pressedColor);

				// StateListDrawable uses the first matching state, so the pressed shape must be
				// added before the empty catch-all state.
				stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedShape);
				
				//正常状态
				float radius = cornerRadius;
				int fillColor = typeArray.getColor(0, loadColor(R.color.blue_pressed));
				int strokeColor = typeArray.getColor(1, loadColor(R.color.blue_normal));
				
				//层1
				LayerDrawable normalShape = (LayerDrawable)loadDrawable(R.drawable.rect_normal).mutate();
				// rect_normal must be a layer list whose first two layers are GradientDrawables,
				// or these casts throw.
				GradientDrawable fillShape = (GradientDrawable)normalShape.getDrawable(0).mutate(); 
				fillShape.setCornerRadius(radius); 
				fillShape.setColor(fillColor);
				
				//层2
				GradientDrawable strokeShape = (GradientDrawable)normalShape.getDrawable(1).mutate(); 
				strokeShape.setCornerRadius(radius); 
				strokeShape.setColor(strokeColor);
				
				stateDrawable.addState(new int[] { }, normalShape);
				
			} finally {
				// In a finally block so the TypedArray is recycled even if a cast above throws.
				typeArray.recycle(); 
			}
		}
		
		text = getText().toString(); 
		setBackgroundCompat(stateDrawable);
	}
	

	protected final Drawable loadDrawable(int resId) {
		return getResources().getDrawable(resId);
	}
	
	protected final int loadColor(int resId) {
		return getResources().getColor(resId);
	}
	
	/**
	 * Passing 0 for both default style arguments means only the given attributes and the theme
	 * supply values.
	 */
	protected static TypedArray obtainAttributes(Context ctx, AttributeSet attrs, int[] styleableValue) {
		return ctx.obtainStyledAttributes(attrs, styleableValue, 0, 0);
	}
	
	public final float getCornerRadius() {
		return cornerRadius;
	}

	public final StateListDrawable getStateDrawable() {
		return stateDrawable;
	}

	public final CharSequence getOriginalText() {
		return text;
	}
	
	@SuppressWarnings("deprecation")
	public final void setBackgroundCompat(Drawable background) {
		// Setting a background applies the drawable's own padding, so the current padding is saved
		// and restored afterwards.
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		int pt = getPaddingTop();
		int pb = getPaddingBottom();

		// setBackground exists from API 16; older versions use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setBackground(background);
		} else {
			setBackgroundDrawable(background);
		}
		
		setPadding(pl, pt, pr, pb);
	}
	
}
