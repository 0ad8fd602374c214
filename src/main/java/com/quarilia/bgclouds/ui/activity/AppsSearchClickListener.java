/*
 * Opens the app search screen when the search text view is clicked.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Intent;
import android.view.View;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.activity.apps.AtyAppsSearch;

final class AppsSearchClickListener implements View.OnClickListener {
    final AtyApps apps;

    AppsSearchClickListener(AtyApps apps) {
        this.apps = apps;
    }

    @Override
    public final void onClick(View view) {
        // Only apps_home_search_tv opens the search screen; any other view id falls to the default
        // branch and nothing happens, whatever order the cases are written in.
        switch (view.getId()) {
            default:
                break;
            case R.id.apps_home_search_tv:
                Intent intent = new Intent(this.apps.activity, AtyAppsSearch.class);
                this.apps.startActivity(intent);
                break;
        }


    }
}
