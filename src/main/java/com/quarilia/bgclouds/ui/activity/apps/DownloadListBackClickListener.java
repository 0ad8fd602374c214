/*
 * Sends every click on the view it is attached to to AtyAppsDownloadList.onBackPressed, without
 * checking which view was clicked.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.view.View;

final class DownloadListBackClickListener implements View.OnClickListener{
	final AtyAppsDownloadList activity;

	DownloadListBackClickListener(AtyAppsDownloadList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
