/*
 * Pull-to-refresh listener for the tabbed list fragment. Paging runs through static fields shared
 * by all WdtFragment instances. A refresh clears the tag and the last create time and restarts at
 * index "0". Load-more switches the tag to NEXT and continues from the last create time stored for
 * the fragment's catalogue.
 */
package com.quarilia.bgclouds.ui.widget;

import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;

final class WdtFragmentLoadListener implements PullToRefreshBase.ListLoadListener {
    WdtFragmentLoadListener(WdtFragment fragment) {
        this.fragment = fragment;
    }
    
    /** 刷新 */
    @Override
    public void onRefresh() {
        // These fields are static, so a refresh in one fragment also resets the paging state every
        // other fragment sees.
        WdtFragment.lastCreateTime = "";
        WdtFragment.currentTag = "";
        WdtFragment.startIndex = "0";
        // catalogues is indexed by the fragment's position, so that position must be within the
        // array's bounds.
        this.fragment.loadData(WdtFragment.startIndex, WdtFragment.catalogues[this.fragment.position], WdtFragment.currentTag, WdtFragment.lastCreateTime);
    }
    
    /** 向下加载更多 */
    @Override
    public void onLoadMore() {
        AppUtil.log("SuperAwesomeCardFragment", "向下加载更多=======>" + WdtFragment.currentTag, 901);
        // The tag becomes NEXT even when the else branch ends the pull without a request.
        WdtFragment.currentTag = "NEXT";
        // More than one item must already be loaded; with zero or one, nothing is requested and
        // the pull just ends.
        if (this.fragment.items != null && this.fragment.items.size() > 1) {
            WdtFragment.startIndex = "";
            // Paging then goes by the catalogue's stored create time rather than by index; a
            // catalogue with no stored time passes null.
            WdtFragment.lastCreateTime = (String) WdtFragment.lastCreateTimeByCatalogue.get(WdtFragment.catalogues[this.fragment.position]);
            this.fragment.loadData(WdtFragment.startIndex, WdtFragment.catalogues[this.fragment.position], WdtFragment.currentTag, WdtFragment.lastCreateTime);
        } else {
            this.fragment.listView.onRefreshComplete();
        }
    }

    final WdtFragment fragment;
}
