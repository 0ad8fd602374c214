/*
 * Pull-to-refresh callbacks for AtyAppsClassifyResult. Both set the activity's loadMore flag
 * before calling loadData, so loadData can tell a refresh from a request for the next page.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;

final class ClassifyResultRefreshListener
        implements PullToRefreshBase.ListLoadListener {
    final AtyAppsClassifyResult activity;

    ClassifyResultRefreshListener(AtyAppsClassifyResult activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // 刷新
        activity.loadMore = false;// 为刷新
        activity.loadData();
    }

    @Override
    public final void onLoadMore() {
        // 加载更多
        activity.loadMore = true;// 为加载更多
        activity.loadData();
    }
}
