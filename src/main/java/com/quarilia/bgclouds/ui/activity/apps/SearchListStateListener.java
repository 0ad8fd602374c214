package com.quarilia.bgclouds.ui.activity.apps;

import com.quarilia.bgclouds.ui.widget.listview.PullRefreshListView;

final class SearchListStateListener implements PullRefreshListView.ListLoadListener {
    final AtyAppsSearch activity;

    SearchListStateListener(AtyAppsSearch atyAppsSearch) {
        this.activity = atyAppsSearch;
    }

    @Override
    public final void onRefresh() {
        this.activity.loadingMore = false;
        this.activity.loadSearchResults();
    }

    @Override
    public final void onLoadMore() {
        this.activity.loadingMore = true;
        this.activity.loadSearchResults();
    }
}
