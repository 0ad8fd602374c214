/*
 * Opens AtyInforFragment when a tab is selected, passing the channel name array and the chosen tab
 * code.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Intent;

import com.quarilia.bgclouds.ui.widget.WdtTabBar;

final class TabClickListener implements WdtTabBar.TabSelectedListener {
    final AtyInformation information;

    TabClickListener(AtyInformation information) {
        this.information = information;
    }

    @Override
    public final void onTabSelected(int tabCode) {
        Intent intent = new Intent(this.information,
                AtyInforFragment.class);
        // The whole channelNames array goes along as "tabArray", so the new screen can build every
        // tab, with "tabCode" marking the chosen one.
        intent.putExtra("tabArray", this.information.channelNames);
        intent.putExtra("tabCode", tabCode);
        this.information.startActivity(intent);
    }
}
