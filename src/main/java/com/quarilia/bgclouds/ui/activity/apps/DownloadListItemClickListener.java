/*
 * Routes clicks from one download-list row to its DownloadItemHolder. The action button goes to
 * handleActionClick as a WdtProcessButton, the delete button goes to deleteApp, and any other id
 * is ignored.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.view.View;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.widget.WdtProcessButton;

final class DownloadListItemClickListener implements View.OnClickListener {
	final AtyAppsDownloadList.DownloadItemHolder itemHolder;

	DownloadListItemClickListener(AtyAppsDownloadList.DownloadItemHolder itemHolder) {
		this.itemHolder = itemHolder;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.apps_item_down_bt:
				itemHolder.handleActionClick((WdtProcessButton) v);
				break;
			case R.id.apps_item_delete_bt:
				itemHolder.deleteApp();
				break;
			default:
				break;
		}
	}
}
