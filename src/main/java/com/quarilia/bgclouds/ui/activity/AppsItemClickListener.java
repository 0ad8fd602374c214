/*
 * Opens the apps list screen for a tapped view, passing the tab number read from that view's tag
 * as the "tabCode" extra.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Intent;
import android.view.View;

import com.quarilia.bgclouds.ui.activity.apps.AtyAppsListFragment;

final class AppsItemClickListener implements View.OnClickListener {
    final AtyApps apps;

    AppsItemClickListener(AtyApps apps) {
        this.apps = apps;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be set and its text must parse as an int; a missing tag or non-numeric text
        // throws before any screen opens.
        int tabCode = Integer.parseInt(view.getTag().toString());
        Intent intent = new Intent(this.apps.activity, AtyAppsListFragment.class);
        intent.putExtra("tabCode", tabCode);
        this.apps.startActivity(intent);
    }
}
