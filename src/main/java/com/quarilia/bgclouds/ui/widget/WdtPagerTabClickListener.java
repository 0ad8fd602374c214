/*
 * Click handler for one tab of the sliding tab strip. It moves the strip's view pager to the page
 * index captured when the handler was created.
 */
package com.quarilia.bgclouds.ui.widget;

import android.view.View;

final class WdtPagerTabClickListener implements View.OnClickListener {
    WdtPagerTabClickListener(WdtPagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.strip.viewPager.setCurrentItem(position);
    }

    final private int position;
    final WdtPagerSlidingTabStrip strip;
}
