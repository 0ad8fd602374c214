/*
 * Dialog whose builder inflates a fixed layout and fills in a title, up to two buttons and an
 * optional custom content view. Button text makes a button visible, and a listener makes it
 * respond to taps. The builder itself is handed to the click adapters, which read its listener
 * fields only when a button is tapped. The built dialog can't be cancelled by the back key or by
 * an outside touch, and its window size is set from the screen.
 */
package com.quarilia.bgclouds.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.util.ScreenSize;

public final class WdtCustomDialog extends Dialog {
	public WdtCustomDialog(Context context) {
		super(context, R.style.Dialog);
	}

	/**
	 * 内部静态类
	 */
	public static final class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private View contentView;

		/**
		 * Package-visible so the separate positive and negative adapters can read them when a
		 * button is tapped, not when create runs.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public WdtCustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new dialog is made on every create call, so one builder can produce several
			// dialogs that share the same listeners.
			final WdtCustomDialog dialog = new WdtCustomDialog(context);
			View view = inflater.inflate(R.layout.custom_dialog, null);
			dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) view.findViewById(R.id.title)).setText(title);

			// A null text hides the button. A text with a null listener shows a button that has no
			// click handler, so tapping it neither runs code nor closes the dialog.
			if (positiveText != null) {
				((Button) view.findViewById(R.id.positiveButton)).setText(positiveText);
				if (positiveListener != null) {
					((Button) view.findViewById(R.id.positiveButton)).setOnClickListener(new WdtCustomDialogPositiveListener(this, dialog));
				}
			} else {
				view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}

			if (negativeText != null) {
				((Button) view.findViewById(R.id.negativeButton)).setText(negativeText);
				if (negativeListener != null) {
					((Button) view.findViewById(R.id.negativeButton)).setOnClickListener(new WdtCustomDialogNegativeListener(this, dialog));
				}
			} else {
				view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}

			// A content view replaces the content container's default children, but only when no
			// message is set.
			if (message != null) {
				((TextView) view.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				((LinearLayout) view.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) view.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			// With both settings off, neither the back key nor an outside touch dismisses the
			// dialog, so it closes only when code dismisses it, for example from a button
			// listener.
			dialog.setCancelable(false);

			// Sized from the screen. In portrait ScreenSize holds the sides swapped, so a 1080 x 1920
			// screen gives getHeight() 1080 and getWidth() 1920: setLayout(864, 1152).
			dialog.getWindow().setLayout((int) (ScreenSize.getInstance().getHeight() * 0.8), (int) (ScreenSize.getInstance().getWidth() * 0.6));

			return dialog;
		}
	}
}
