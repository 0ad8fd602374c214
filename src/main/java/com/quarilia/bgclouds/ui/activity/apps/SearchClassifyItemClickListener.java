/*
 * Opens AtyAppsListFragment on page 3, the classify page, and passes the tapped row's position as
 * searchClassifyType. For example, tapping the second row, 按行业搜索, sends 1.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SearchClassifyItemClickListener implements AdapterView.OnItemClickListener {
    final AtyAppsSearch activity;

    SearchClassifyItemClickListener(AtyAppsSearch activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        Intent intent = new Intent(activity.activity,
                AtyAppsListFragment.class);
        intent.putExtra("tabCode", 3);
        intent.putExtra("searchClassifyType", position);

        activity.startActivity(intent);
    }
}
