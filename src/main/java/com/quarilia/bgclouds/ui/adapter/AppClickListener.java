/*
 * Row click handler for AppListAdapter. It opens AtyAppsDetails for the item at the position
 * captured at bind time, passing that item's "ID" as intent_key_appid. The screen is started from
 * the adapter's shared static activity.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.quarilia.bgclouds.ui.activity.apps.AtyAppsDetails;

import java.util.Map;

final class AppClickListener implements View.OnClickListener {

    final AppListAdapter owner;
    private final int position;

    AppClickListener(AppListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(AppListAdapter.contextActivity, AtyAppsDetails.class);
        intent.putExtra("intent_key_appid", (String) ((Map) owner.items.get(position)).get("ID"));
        AppListAdapter.contextActivity.startActivity(intent);
    }
}
