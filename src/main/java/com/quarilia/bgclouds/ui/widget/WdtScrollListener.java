/*
 * Two scroll callbacks for implementers: one takes the list view and an int page, the other takes
 * a single int value.
 */
package com.quarilia.bgclouds.ui.widget;

import android.widget.AbsListView;

public interface WdtScrollListener {
    public void onScroll2(AbsListView view, int page);
    public void onScrollStateChanged2(int scrollY);
}
