/*
 * Forwards a download button click to AppListAdapter.onDownloadButtonClick with the adapter's
 * current items and the position captured at bind time. The clicked view must be a
 * WdtProcessButton.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.view.View;

import com.quarilia.bgclouds.ui.widget.WdtProcessButton;

final class DownloadClickListener implements View.OnClickListener {

    final AppListAdapter owner;
    private final int position;

    DownloadClickListener(AppListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }


    @Override
    public final void onClick(View view) {
        owner.onDownloadButtonClick((WdtProcessButton) view, owner.items, position);
    }
}
