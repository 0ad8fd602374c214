/*
 * Simple message dialog whose builder inflates a fixed layout and fills in a title, a message and
 * a positive button. The message is cleaned, has four HTML entities decoded when it isn't blank,
 * and is then rendered through Html.fromHtml. Buttons without text are hidden. The dialog ignores
 * outside touches, but the back key can still cancel it.
 */
package com.quarilia.bgclouds.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.util.StringUtils;

public final class WdtSimpleDialog extends Dialog {
	public WdtSimpleDialog(Context context) {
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
		 * Package-visible so the button adapters built in create can read them when a button is
		 * tapped.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public WdtSimpleDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final WdtSimpleDialog dialog = new WdtSimpleDialog(context);
			View view = inflater.inflate(R.layout.dialog_simple_layout, null);
			dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) view.findViewById(R.id.title)).setText(title);
			if (positiveText != null) {
				((Button) view.findViewById(R.id.positiveButton)).setText(positiveText);
				if (positiveListener != null) {
					((Button) view.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveClickListener(this, dialog));
				}
			} else {
				view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			
			if (negativeText != null) {
				((Button) view.findViewById(R.id.negativeButton)).setText(negativeText);
				if (negativeListener != null) {
					((Button) view.findViewById(R.id.negativeButton)).setOnClickListener(new NegativeClickListener(this, dialog));
				}
			} else {
				view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			// A non-null message takes priority over a content view, so the two are never shown
			// together.
			if (message != null) {
				TextView textView = ((TextView) view.findViewById(R.id.message));
				String text = message;
				// cleanText runs before the blank check, so text that becomes blank after cleaning
				// goes to fromHtml without entity decoding.
				text = StringUtils.cleanText(text);
				if (!StringUtils.isBlank(text) == true) {
					// &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and fromHtml shows it as
					// a literal "<" rather than as markup.
					text = text.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&").replaceAll("&quot;", "\"");
				}
				// Decoded tags are rendered as markup. If cleanText leaves it unchanged,
				// "&lt;b&gt;hi&lt;/b&gt;" reaches fromHtml as "<b>hi</b>" and shows a bold "hi".
				textView.setText(Html.fromHtml(text));
			} else if (contentView != null) {
				((LinearLayout) view.findViewById(R.id.content_view)).removeAllViews();
				((LinearLayout) view.findViewById(R.id.content_view)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			// Only outside touches are blocked. Unlike the custom dialog, this one keeps the
			// default of being cancelable by the back key.
			return dialog;
		}
	}
}
