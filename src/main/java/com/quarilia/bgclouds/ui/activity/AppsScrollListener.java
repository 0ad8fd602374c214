/*
 * Toggles the floating tab strip with list scroll position, keeping it hidden while the top rows
 * are on screen.
 */
package com.quarilia.bgclouds.ui.activity;

import android.view.View;
import android.widget.AbsListView;

final class AppsScrollListener implements AbsListView.OnScrollListener {
    final AtyApps apps;

    AppsScrollListener(AtyApps apps) {
        this.apps = apps;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 0 or 1 hides tabsLayout, while 2 or more shows it; this runs
        // on every scroll callback, not only on state changes.
        if (firstVisibleItem >= 2)
            this.apps.tabsLayout.setVisibility(View.VISIBLE);
        else
            this.apps.tabsLayout.setVisibility(View.GONE);
    }
}
