/*
 * Pull-to-refresh listener for the apps list fragment. Both callbacks reload through the
 * fragment's loadData, first setting its loadMore flag to false for a refresh or to true for
 * paging.
 */
package com.quarilia.bgclouds.ui.widget;

import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;

final class WdtAppsListLoadListener implements PullToRefreshBase.ListLoadListener {
    WdtAppsListLoadListener(WdtAppsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.loadMore = false;
        this.fragment.loadData();
    }

    @Override
    public final void onLoadMore() {
        this.fragment.loadMore = true;
        this.fragment.loadData();
    }

    final WdtAppsListFragment fragment;
}
