/*
 * Turns pull gestures into AtyInformation's static paging state: searchKey, lastCreateTime and
 * pageFlag are set here and then passed to loadNewsList.
 */
package com.quarilia.bgclouds.ui.activity;

import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;

final class InformationRefreshListener implements PullToRefreshBase.ListLoadListener {
    final AtyInformation information;

    InformationRefreshListener(AtyInformation information) {
        this.information = information;
    }

    @Override
    public final void onRefresh() {
        // Refresh clears the key and last time and sets pageFlag to "0" before loading, so stale
        // paging values from earlier loads are not reused.
        AtyInformation.searchKey = "";
        AtyInformation.lastCreateTime = "";
        AtyInformation.pageFlag = "0";
        AtyInformation.loadNewsList(this.information,
                AtyInformation.pageFlag, AtyInformation.searchKey,
                AtyInformation.lastCreateTime);
    }

    @Override
    public final void onLoadMore() {
        // Load-more needs at least two items; with fewer it only ends the pull after setting the
        // key, leaving the flag unchanged.
        AtyInformation.searchKey = "NEXT";
        // Load-more needs at least two items; with null or fewer items it only ends the pull, and
        // the "NEXT" key set above is left in place.
        if (this.information.items == null || this.information.items.size() <= 1) {
            this.information.listView.onRefreshComplete();
            return;
        }
        // With two or more items the flag is cleared and lastCreateTime goes to loadNewsList
        // unchanged from the previous load.
        AtyInformation.pageFlag = "";
        AtyInformation.loadNewsList(this.information, AtyInformation.pageFlag, AtyInformation.searchKey,
                AtyInformation.lastCreateTime);
    }
}
