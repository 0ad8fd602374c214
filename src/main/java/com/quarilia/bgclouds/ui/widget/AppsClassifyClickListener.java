/*
 * Switches the classify fragment between its area and trade panels. The tapped button's panel is
 * shown and the other is hidden. The tapped button is then disabled, so only the button for the
 * hidden panel stays clickable.
 */
package com.quarilia.bgclouds.ui.widget;

import android.view.View;

import com.quarilia.bgclouds.R;

final class AppsClassifyClickListener implements View.OnClickListener {

	final WdtAppsClassifyFragment fragment;

	AppsClassifyClickListener(WdtAppsClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Any view id other than the two buttons falls through and changes nothing.
		switch (v.getId()) {
		case R.id.apps_classify_area_bt:
			this.fragment.areaLayout.setVisibility(View.VISIBLE);
			this.fragment.tradeLayout.setVisibility(View.GONE);

			this.fragment.areaButton.setEnabled(false);
			this.fragment.tradeButton.setEnabled(true);
			break;
		case R.id.apps_classify_trade_bt:
			this.fragment.areaLayout.setVisibility(View.GONE);
			this.fragment.tradeLayout.setVisibility(View.VISIBLE);

			this.fragment.areaButton.setEnabled(true);
			this.fragment.tradeButton.setEnabled(false);
			break;
		}
	}
}
