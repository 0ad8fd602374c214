/*
 * Opens the classify result screen for a tapped trade entry. It passes the "TRADE" tag with the ID
 * and NAME strings of the map at that position in the fragment's tradeItems list.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.bgclouds.ui.activity.apps.AtyAppsClassifyResult;

import java.util.Map;

final class AppsClassifyTradeItemListener implements AdapterView.OnItemClickListener{

  final WdtAppsClassifyFragment fragment;
  
  AppsClassifyTradeItemListener(WdtAppsClassifyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
      Intent intent = new Intent(WdtAppsClassifyFragment.appContext, AtyAppsClassifyResult.class);
      // This tag alone tells these results apart from the area listeners, which use the same extra
      // keys with "AREA".
      intent.putExtra("intent_key_key", "TRADE");
	  intent.putExtra("intent_key_keyid",(String)((Map) this.fragment.tradeItems.get(position)).get("ID"));
	  intent.putExtra("intent_key_text",(String)((Map) this.fragment.tradeItems.get(position)).get("NAME"));
      this.fragment.startActivity(intent);
	}
}
