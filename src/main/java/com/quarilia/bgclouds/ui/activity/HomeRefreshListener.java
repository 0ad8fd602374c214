/*
 * Pulling the home list down reloads through loadData.
 */
package com.quarilia.bgclouds.ui.activity;

import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;

final class HomeRefreshListener implements PullToRefreshBase.ListLoadListener {
    final AtyHome home;

    HomeRefreshListener(AtyHome home) {
        this.home = home;
    }

    @Override
    public final void onRefresh() {
        this.home.loadData();
    }

    /**
     * Left empty, so pulling up never loads more.
     */
    @Override
    public final void onLoadMore() {
    }
}
