/*
 * Maps the pull-to-refresh list's refresh and load-more events onto the activity's search. A
 * shared flag tells the search which kind of load was asked for.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;

final class SearchListStateListener implements PullToRefreshBase.ListLoadListener {
    final AtyAppsSearch activity;

    SearchListStateListener(AtyAppsSearch atyAppsSearch) {
        this.activity = atyAppsSearch;
    }

    @Override
    public final void onRefresh() {
        // The flag is set before startSearch is called, so the value is already in place for that
        // call.
        this.activity.loadingMore = false;
        this.activity.startSearch();
    }

    @Override
    public final void onLoadMore() {
        this.activity.loadingMore = true;
        this.activity.startSearch();
    }
}
