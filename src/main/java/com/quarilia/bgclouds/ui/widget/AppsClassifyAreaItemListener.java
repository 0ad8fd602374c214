/*
 * Handles taps on the top-level area list of the classify fragment: each tap goes to the
 * fragment's loadSubAreas, and openResults launches the result screen for an area tagged "AREA".
 * Both read the fragment's mainItems list, whose entries are maps holding "ID" and "NAME" strings.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.bgclouds.ui.activity.apps.AtyAppsClassifyResult;

import java.util.Map;

final class AppsClassifyAreaItemListener implements AdapterView.OnItemClickListener{

	final WdtAppsClassifyFragment fragment;

	AppsClassifyAreaItemListener(WdtAppsClassifyFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Loads the area's sub-areas; an area without any opens its results (openResults).
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.fragment.loadSubAreas(position);
	}

	/**
	 * position indexes the fragment's mainItems, so a position outside that list throws; the
	 * extras carry the kind tag plus that entry's ID and NAME.
	 */
	final void openResults(int position) {
		Intent intent = new Intent(WdtAppsClassifyFragment.appContext, AtyAppsClassifyResult.class);
		intent.putExtra("intent_key_key", "AREA");
		intent.putExtra("intent_key_keyid",(String)((Map) this.fragment.mainItems.get(position)).get("ID"));
		intent.putExtra("intent_key_text",(String)((Map) this.fragment.mainItems.get(position)).get("NAME"));
		this.fragment.startActivity(intent);
	}

}
