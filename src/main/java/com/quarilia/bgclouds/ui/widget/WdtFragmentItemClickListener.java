/*
 * Opens the information detail screen for a tapped list row. The row is read from the fragment's
 * refreshable list as a string map. When hasInfor reports no record for the row's ID, a new
 * InforDetail is saved to the local store first. Nine map fields are then copied as intent extras,
 * and the detail activity is started from the fragment.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.bgclouds.database.InforDetailService;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.ResultUtil;
import com.quarilia.bgclouds.ui.activity.AtyInforDetails;

import de.greenrobot.sqlite.InforDetail;

import java.util.Map;

final class WdtFragmentItemClickListener implements AdapterView.OnItemClickListener {
    WdtFragmentItemClickListener(WdtFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtil.log("SuperAwesomeCardFragment", "YYY=====>", 902);
        Intent intent = new Intent();
        // If the list view or its inner list is null, the tap is ignored and nothing is saved.
        if (fragment.listView != null && fragment.listView.getRefreshableView() != null) {
            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) fragment.listView.getRefreshableView().getItemAtPosition(position);
            // A null row skips both saving and navigation.
            if (map != null) {
                // The save runs only when hasInfor returns false for this ID, so repeat taps on
                // the same row don't save again once a record exists.
                if (!InforDetailService.getInstance(WdtFragment.appContext).hasInfor(map.get("ID"))) {
                    InforDetail infoDetail = new InforDetail(null, map.get("ID"), "0", "0");
                    long result = InforDetailService.getInstance(WdtFragment.appContext).save(infoDetail);
                    // A positive result is logged as a success, and zero or a negative value is
                    // logged as is; either way navigation still goes ahead.
                    if (result > 0) {
                        ResultUtil.log("SuperAwesomeCardFragment", "本地访问保存结果-成功：" + result, 902);
                    } else {
                        ResultUtil.log("SuperAwesomeCardFragment", "本地访问结果：" + result, 902);
                    }
                }
                // Missing keys are passed as null extras, so the detail activity has to cope with
                // null values.
                intent.putExtra("ID", map.get("ID"));
                intent.putExtra("TYPE", map.get("TYPE"));
                intent.putExtra("TITLE", map.get("TITLE"));
                intent.putExtra("SUB_TITLE", map.get("SUB_TITLE"));
                intent.putExtra("IMAGE_URL", map.get("IMAGE_URL"));
                intent.putExtra("FOCUS", map.get("FOCUS"));
                intent.putExtra("FAVORITE_STATUS", map.get("FAVORITE_STATUS"));
                intent.putExtra("HAS_COMMENTS", map.get("HAS_COMMENTS"));
                intent.putExtra("SUPPORT_STATUS", map.get("SUPPORT_STATUS"));
                intent.setClass(WdtFragment.appContext, AtyInforDetails.class);
                fragment.startActivity(intent);
            }
        }
    }

    final WdtFragment fragment;
}
