/*
 * Click handler for one tab of the tab bar. It reports its fixed index to the bar's tab listener
 * and does nothing while no listener is set.
 */
package com.quarilia.bgclouds.ui.widget;

import android.view.View;
import android.widget.TextView;

final class WdtTabClickListener implements View.OnClickListener {
    WdtTabClickListener(WdtTabBar bar, int index) {
        tabBar = bar;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        if (this.tabBar.tabListener != null) {
            ((TextView) view).getText().toString();
            this.tabBar.tabListener.onTabSelected(index);
        }
    }

    final private int index;
    final WdtTabBar tabBar;
}
