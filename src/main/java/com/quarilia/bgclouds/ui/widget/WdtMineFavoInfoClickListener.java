/*
 * Opens the information detail screen for a tapped row in the fragment's list. The row is read as
 * a string map, nine of its fields are copied as intent extras, and the detail activity is started
 * from the fragment.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.ui.activity.AtyInforDetails;

import java.util.Map;

final class WdtMineFavoInfoClickListener implements AdapterView.OnItemClickListener {
    WdtMineFavoInfoClickListener(WdtMineFavoInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtil.log("WdtAppsFragment", "YYY=====>", 902);
        Intent intent = new Intent();
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) fragment.listView.getRefreshableView().getItemAtPosition(position);
        // A null row skips navigation, and nothing is recorded locally for the opened ID.
        if (map != null) {
            // These extra keys match those used by the other list's item handler, so the detail
            // activity reads both lists' taps the same way.
            intent.putExtra("ID", map.get("ID"));
            intent.putExtra("TYPE", map.get("TYPE"));
            intent.putExtra("TITLE", map.get("TITLE"));
            intent.putExtra("SUB_TITLE", map.get("SUB_TITLE"));
            intent.putExtra("IMAGE_URL", map.get("IMAGE_URL"));
            intent.putExtra("FOCUS", map.get("FOCUS"));
            intent.putExtra("FAVORITE_STATUS", map.get("FAVORITE_STATUS"));
            intent.putExtra("HAS_COMMENTS", map.get("HAS_COMMENTS"));
            intent.putExtra("SUPPORT_STATUS", map.get("SUPPORT_STATUS"));
            intent.setClass(WdtMineFavoInfoFragment.appContext, AtyInforDetails.class);
            fragment.startActivity(intent);
        }
    }

    final WdtMineFavoInfoFragment fragment;
}
