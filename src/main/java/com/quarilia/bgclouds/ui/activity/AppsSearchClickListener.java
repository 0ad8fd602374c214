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
    public final void onClick(View paramView) {
        // Only the search text view opens AtyAppsSearch; clicks from any other view using this
        // listener are ignored.
        switch (paramView.getId()) {
            default:
                break;
            case R.id.apps_home_search_tv:
                Intent localIntent = new Intent(this.apps.activity, AtyAppsSearch.class);
                this.apps.startActivity(localIntent);
                break;
        }


    }
}
