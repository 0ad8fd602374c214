/*
 * Handles a tap on an information list row: it fetches the row's string map, saves a local record
 * of the article ID the first time that ID is seen, and then opens AtyInforDetails carrying the
 * row's fields. A null list, inner view or row map ends the click with no action.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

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
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AppUtil.log(AtyInformation.class.getSimpleName(),
                ("YYY=====>"), 902);

        InforDetail inforDetail;
        Intent intent = new Intent();
        // Row data comes from the inner refreshable view, so both it and the wrapper must be
        // non-null.
        if ((this.information.listView != null)
                && (this.information.listView.getRefreshableView() != null)) {
            // Raw Map cast: an item of another type throws ClassCastException, and the position
            // from the callback is used as given.
            Map<String, String> map = (Map) this.information.listView
                    .getRefreshableView().getItemAtPosition(position);
            if (map != null) {
                // Remember locally that this item has been viewed
                if (!InforDetailService.getInstance(this.information)
                        .hasInfor(map.get("ID"))) {
                    // The record holds a null first argument, the row ID, and "0" in each of its
                    // last two fields.
                    inforDetail = new InforDetail(null,
                            map.get("ID"), "0", "0");
                    long rowId = InforDetailService.getInstance(
                            this.information).save(inforDetail);
                    // A positive return from save is logged as a success with that row id; any
                    // other value is logged as is.
                    if (rowId > 0) {
                        ResultUtil.log(AtyInformation.class.getSimpleName(),
                                ("本地访问保存结果-成功：" + rowId), 902);
                    } else {
                        ResultUtil.log(AtyInformation.class.getSimpleName(),
                                ("本地访问结果：" + rowId), 902);
                    }
                }
                // All extras are strings taken straight from the map; keys the map lacks arrive as
                // null.
                intent.putExtra("ID", map.get("ID"));
                intent.putExtra("TYPE", map.get("TYPE"));
                intent.putExtra("TITLE", map.get("TITLE"));
                intent.putExtra("SUB_TITLE", map.get("SUB_TITLE"));
                intent.putExtra("IMAGE_URL", map.get("IMAGE_URL"));
                intent.putExtra("FOCUS", map.get("FOCUS"));
                intent.putExtra("FAVORITE_STATUS", map.get("FAVORITE_STATUS"));
                intent.putExtra("HAS_COMMENTS", map.get("HAS_COMMENTS"));
                intent.putExtra("SUPPORT_STATUS", map.get("SUPPORT_STATUS"));
                intent.setClass(this.information, AtyInforDetails.class);
                this.information.startActivity(intent);
            }
        }
    }
}
