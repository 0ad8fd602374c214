/*
 * Pull-to-refresh listener that calls refresh on owner.unreadList. onLoadMore is empty, so
 * load-more gestures have no effect.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;

/**
 * 用于监听未读列表的刷新事件
 */
final class MineMsgListRefreshListener
        implements PullToRefreshBase.ListLoadListener {

    final AtyMineMsgList owner;

    MineMsgListRefreshListener(AtyMineMsgList owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        owner.unreadList.refresh();
    }

    @Override
    public final void onLoadMore() {
    }
}
