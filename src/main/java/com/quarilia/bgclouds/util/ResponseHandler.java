/*
 * Reacts to a failed server response map, choosing the action from its integer STATE. Depending on
 * STATE it shows MSG as a toast, sends the user to the login or welcome screen, or opens a dialog
 * that closes the current activity. Codes without their own case pass MSG to the ErrorListener.
 * The context serves toasts, intents and the dialog; for the 108 dialog it must be an Activity,
 * because FinishOnClickListener casts it to one.
 */
package com.quarilia.bgclouds.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.activity.ActiyWelcome;
import com.quarilia.bgclouds.ui.activity.AtyLogin;
import com.quarilia.bgclouds.ui.widget.WdtSimpleDialog;

import java.util.Map;

public final class ResponseHandler {
    /**
     * Static, so each handleError call replaces the listener for every instance.
     */
    private static ErrorListener listener;
    private Map data;

    private Context context;

    public final void handleError(ErrorListener errorListener, Context context, Map map) {
        listener = errorListener;
        this.context = context;

        this.data = map;


        Intent intent;
        WdtSimpleDialog.Builder builder;
        Intent intent2;
        int code;
        String msg;


        //判断返回数据是否为空
        if ((null == data) || (0 >= data.size()) || (!data.containsKey("STATE")) || (!data.containsKey("MSG")) || (null == data.get("MSG"))) {
            // Reached when STATE is missing or MSG is missing or null; the user gets only a
            // generic toast and log.
            ResultUtil.log(context.getClass().getName(), "业务异常", 902);
            Toast.makeText(context, "业务异常", Toast.LENGTH_LONG).show();
            return;
        }
        //获取响应码
        code = Integer.valueOf(data.get("STATE").toString());
        // STATE is read through toString, so Integer 3 and the string "3" both select case 3. A
        // STATE that is not numeric throws NumberFormatException out of this method.
        switch (code) {

            // MSG is shown as is; the check above guarantees it is non-null.
            case 11114:
                if (data.containsKey("MSG")) {
                    Toast.makeText(context, data.get("MSG").toString(), Toast.LENGTH_LONG).show();
                }

                break;

            case 3: // 3，重新登录
                // Only a MSG that is not blank is shown.
                if (ResultUtil.hasMsg(data)) {
                    Toast.makeText(context,
                            data.get("MSG").toString(), Toast.LENGTH_LONG).show();
                }
                if (BGCloudsApp.getUserDataPrefs() != null) {
                    BGCloudsApp.logout();
                }
                intent = new Intent();
                Bundle bundle = new Bundle();
                // The calling class name goes to AtyLogin as the "source" extra.
                bundle.putString("source",
                        context.getClass().getName());
                intent.putExtras(bundle);
                intent.setClass(context, AtyLogin.class);
                context.startActivity(intent);
                break;

            case 108: // 其他终端登陆
                builder = new WdtSimpleDialog.Builder(context);
                builder.setMessage("当前用户在其他终端登录");
                builder.setTitle("信息提示");

                // The button dismisses the dialog and finishes the activity that called here.
                builder.setPositiveButton("确定", new FinishOnClickListener(
                        context));
                builder.create().show();
                break;

            case 11111:
                Toast.makeText(context, context.getResources().getString(R.string.connectionExcept), Toast.LENGTH_LONG).show();
                break;
            case 11115:
                // 11115 produces no feedback at all.
                break;
            case 1:
                if (ResultUtil.hasMsg(data)) {
                    Toast.makeText(context,
                            data.get("MSG").toString(), Toast.LENGTH_LONG).show();
                }
                intent2 = new Intent();
                intent2.setClass(context, ActiyWelcome.class);
                context.startActivity(intent2);
                break;
            // Every other STATE, including 0, ends up here, so the listener must be non-null for
            // these codes.
            default:
                if ((null != data)
                        && (0 < data.size()) && data.containsKey("MSG")
                        && (null != data.get("MSG"))) {
                    msg = data.get("MSG").toString();
                    listener.onError(msg);
                    break;
                }
                break;
        }

    }

    public interface ErrorListener {
        public void onError(String msg);
    }

}
