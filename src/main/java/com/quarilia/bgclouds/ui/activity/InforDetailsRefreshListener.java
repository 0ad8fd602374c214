/*
 * Pull-to-refresh listener for the article details list whose refresh and load-more callbacks both
 * do nothing.
 */
package com.quarilia.bgclouds.ui.activity;

final class InforDetailsRefreshListener
		implements com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase.ListLoadListener {
	final AtyInforDetails details;

	InforDetailsRefreshListener(AtyInforDetails details) {
		this.details = details;
	}

	public final void onRefresh() {
		
	}

	public final void onLoadMore() {
		
	}
}
