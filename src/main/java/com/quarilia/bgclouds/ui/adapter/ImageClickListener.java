/*
 * Handles a click on an image in AdapterImage by reading the image map at the listener's position
 * and opening a screen chosen by its ACTION_TYPE. Type "0" opens the information detail screen,
 * first recording the object id in InforDetailService if it is not there yet. Type "1" opens the
 * app detail screen. Any other type, or a null map, does nothing.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.quarilia.bgclouds.database.InforDetailService;
import com.quarilia.bgclouds.util.ResultUtil;
import com.quarilia.bgclouds.ui.activity.AtyInforDetails;
import com.quarilia.bgclouds.ui.activity.apps.AtyAppsDetails;

import de.greenrobot.sqlite.InforDetail;

import java.util.Map;

final class ImageClickListener implements View.OnClickListener {
    final AdapterImage adapter;
    private final int position;

    ImageClickListener(AdapterImage adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The position is taken modulo the image count, so a position past the end wraps: with 3
        // images, position 4 reads image 1.
        Map image = (Map)adapter.images.get(position % adapter.images.size());
        if (null != image) {
            if ("0".equals(image.get("ACTION_TYPE"))) {
                Intent intent = new Intent();
                intent.putExtra("ID", (String)image.get("OBJ_ID"));
                // The local record is written only once per object id. The save result is logged
                // either way, and a positive value is logged as success.
                if (!InforDetailService.getInstance(adapter.activity).hasInfor((String)image.get("OBJ_ID"))) {
                    InforDetail infor = new InforDetail(null, (String)image.get("OBJ_ID"), "0", "0");
                    long result = InforDetailService.getInstance(adapter.activity).save(infor);
                    if (result > 0) {
                        ResultUtil.log("AdapterImage", "本地访问保存结果-成功：" + result, 902);
                    } else {
                        ResultUtil.log("AdapterImage", "本地访问结果：" + result, 902);
                    }
                }

                intent.putExtra("TITLE", (String)image.get("TITLE"));
                intent.putExtra("IMAGE_URL", (String)image.get("SRC"));
                intent.setClass(adapter.activity, AtyInforDetails.class);
                adapter.activity.startActivity(intent);
            } else if ("1".equals(image.get("ACTION_TYPE"))) {
                Intent intent = new Intent(adapter.activity, AtyAppsDetails.class);
                intent.putExtra("intent_key_appid", (String)image.get("OBJ_ID"));
                adapter.activity.startActivity(intent);
            }
        }
    }
}
