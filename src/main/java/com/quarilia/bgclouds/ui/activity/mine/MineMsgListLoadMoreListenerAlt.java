/*
 * Refresh listener that reloads owner.readList when the user pulls the list. Its load-more
 * callback is intentionally empty.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;

/**
 * 用于监听已读列表的刷新事件
 */
final class MineMsgListLoadMoreListenerAlt
        implements PullToRefreshBase.ListLoadListener {
    final AtyMineMsgList owner;

    MineMsgListLoadMoreListenerAlt(AtyMineMsgList owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        owner.readList.refresh();
    }

    @Override
    public final void onLoadMore() {
    }
}
