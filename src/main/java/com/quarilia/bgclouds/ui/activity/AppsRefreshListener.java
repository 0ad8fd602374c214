/*
 * Connects the pull-to-refresh list to AtyApps, so that a pull down calls refreshData.
 */
package com.quarilia.bgclouds.ui.activity;

import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;

final class AppsRefreshListener implements PullToRefreshBase.ListLoadListener {
    final AtyApps apps;

    AppsRefreshListener(AtyApps apps) {
        this.apps = apps;
    }

    @Override
    public final void onRefresh() {
        this.apps.refreshData();
    }

    /**
     * Left empty, so pulling up never fetches another page.
     */
    @Override
    public final void onLoadMore() {
    }
}
