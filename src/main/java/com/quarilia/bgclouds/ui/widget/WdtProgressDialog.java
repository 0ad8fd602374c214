/*
 * Loading dialog that inflates a progress layout and starts a looping loading animation on its
 * image during construction. That layout is set as the dialog's content.
 */
package com.quarilia.bgclouds.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quarilia.bgclouds.R;

public final class WdtProgressDialog extends Dialog {
	public WdtProgressDialog(Context context) {
		super(context, R.style.CommonProgressDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.common_progress_diaog, null);
		ImageView imageView = (ImageView) (view.findViewById(R.id.dialog_loading_img));
		view.findViewById(R.id.dialog_txt);
		// The animation is loaded with the dialog's context and started once for each dialog
		// instance.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_progress_loading);
		imageView.startAnimation(animation);
		setContentView(view);
	}
}
