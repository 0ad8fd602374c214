package com.quarilia.bgclouds.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarilia.bgclouds.database.InforDetailService;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.ResultUtil;

import de.greenrobot.sqlite.InforDetail;

import java.util.Map;

final class InformationItemClickListener implements AdapterView.OnItemClickListener {
    final AtyInformation information;

    InformationItemClickListener(AtyInformation information) {
        this.information = information;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {

        AppUtil.log(AtyInformation.class.getSimpleName(),
                ("YYY=====>"), 902);

        InforDetail inforDetail;
        Intent localIntent = new Intent();
        // If the pull-refresh view or its inner list is null, a click does nothing.
        if ((this.information.listView != null)
                && (this.information.listView.getRefreshableView() != null)) {
            // The row is expected to be a string map; a null row opens nothing and records
            // nothing.
            Map<String, String> map = (Map) ((ListView) this.information.listView
                    .getRefreshableView()).getItemAtPosition(position);
            if (map != null) {
                // Remember locally that this item has been viewed
                if (!InforDetailService.getInstance(this.information)
                        .hasInfor(map.get("ID"))) {
                    // New records start with both flags "0"; an id already recorded is not saved
                    // again.
                    inforDetail = new InforDetail(null,
                            map.get("ID"), "0", "0");
                    long l = InforDetailService.getInstance(
                            this.information).save(inforDetail);
                    // A result above 0 is logged as success, anything else is only logged;
                    // navigation to the detail screen continues regardless.
                    if (l > 0) {
                        ResultUtil.log(AtyInformation.class.getSimpleName(),
                                ("本地访问保存结果-成功：" + l), 902);
                    } else {
                        ResultUtil.log(AtyInformation.class.getSimpleName(),
                                ("本地访问结果：" + l), 902);
                    }
                }
                // Values are copied as strings; a key missing from the row becomes a null extra.
                localIntent.putExtra("ID", (String) map.get("ID"));
                localIntent.putExtra("TYPE", (String) map.get("TYPE"));
                localIntent.putExtra("TITLE", (String) map.get("TITLE"));
                localIntent.putExtra("SUB_TITLE", (String) map.get("SUB_TITLE"));
                localIntent.putExtra("IMAGE_URL", (String) map.get("IMAGE_URL"));
                localIntent.putExtra("FOCUS", (String) map.get("FOCUS"));
                localIntent.putExtra("FAVORITE_STATUS", (String) map.get("FAVORITE_STATUS"));
                localIntent.putExtra("HAS_COMMENTS", (String) map.get("HAS_COMMENTS"));
                localIntent.putExtra("SUPPORT_STATUS", (String) map.get("SUPPORT_STATUS"));
                localIntent.setClass(this.information, AtyInforDetails.class);
                this.information.startActivity(localIntent);
            }
        }
    }
}
