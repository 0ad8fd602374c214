/*
 * Handles a tap on a bottom-menu button by comparing the button's title with the home, news, apps
 * and mine string resources. The matching activity is then started with the reorder-to-front flag.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Intent;
import android.view.View;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.activity.AtyApps;
import com.quarilia.bgclouds.ui.activity.AtyHome;
import com.quarilia.bgclouds.ui.activity.AtyInformation;
import com.quarilia.bgclouds.ui.activity.AtyMine;

final class WdtBottomMenuClickListener implements View.OnClickListener {
    /**
     * @param bottomMenu
     * @param label
     */
    WdtBottomMenuClickListener(WdtBottomMenu bottomMenu, String label) {
        this.menu = bottomMenu;
        this.label = label;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The resource strings are looked up on each click, so menu titles must be built from
        // these same resources to match.
        if (label.equals(this.menu.getResources().getString(R.string.home))) {
            intent = new Intent(v.getContext(), AtyHome.class);
        } else if (label.equals(this.menu.getResources().getString(R.string.news))) {
            intent = new Intent(v.getContext(), AtyInformation.class);
        } else if (label.equals(this.menu.getResources().getString(R.string.apps))) {
            intent = new Intent(v.getContext(), AtyApps.class);
        } else if (label.equals(this.menu.getResources().getString(R.string.mine))) {
            intent = new Intent(v.getContext(), AtyMine.class);
        }
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity to the
        // front instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        v.getContext().startActivity(intent);
    }
    
    private final String label;
    final WdtBottomMenu menu;
}
