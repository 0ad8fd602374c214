/*
 * Opens the classify result screen for a tapped sub-area. It sends the same "AREA" tag and extra
 * keys as a top-level area. The ID and NAME come from the map at the tapped position in the
 * fragment's subItems.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.bgclouds.ui.activity.apps.AtyAppsClassifyResult;

import java.util.Map;

final class AppsClassifySubAreaItemListener implements AdapterView.OnItemClickListener{

	final WdtAppsClassifyFragment fragment;

	AppsClassifySubAreaItemListener(WdtAppsClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(WdtAppsClassifyFragment.appContext, AtyAppsClassifyResult.class);
		intent.putExtra("intent_key_key", "AREA");
		// subItems must follow the list's positions; a stale list sends another entry's ID or
		// throws past its end.
		intent.putExtra("intent_key_keyid",(String)((Map) this.fragment.subItems.get(position)).get("ID"));
		intent.putExtra("intent_key_text",(String)((Map) this.fragment.subItems.get(position)).get("NAME"));
		this.fragment.startActivity(intent);
   }
}
