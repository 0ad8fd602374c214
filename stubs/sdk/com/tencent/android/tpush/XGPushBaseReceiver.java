/*
 * Stand-in for part of the Tencent XG push SDK, an outside service that can't be had here.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's broadcasts. Here a shown notification arrives as a broadcast with
 * the action ACTION_NOTIFICATION and the extras msgId, title, content, activity and
 * notificationActionType, and is handed to onNotifactionShowedResult.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION = "com.tencent.android.tpush.action.NOTIFICATION_SHOWED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION.equals(intent.getAction())) {
            onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra("msgId", 0),
                    intent.getStringExtra("title"), intent.getStringExtra("content"),
                    intent.getStringExtra("activity"), intent.getIntExtra("notificationActionType", 1)));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
