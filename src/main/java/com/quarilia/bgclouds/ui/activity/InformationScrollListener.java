/*
 * Shows the tab placeholder once the information list scrolls past its first two rows and hides it
 * otherwise.
 */
package com.quarilia.bgclouds.ui.activity;

import android.view.View;
import android.widget.AbsListView;

final class InformationScrollListener implements AbsListView.OnScrollListener {
    final AtyInformation information;

    InformationScrollListener(AtyInformation information) {
        this.information = information;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 1 gives GONE, and 2 gives VISIBLE; this is rechecked on every
        // scroll callback.
        if (firstVisibleItem >= 2)
            this.information.tabPlaceholder.setVisibility(View.VISIBLE);
        else
            this.information.tabPlaceholder.setVisibility(View.GONE);
    }
}
