/*
 * Handles callbacks from the push SDK receiver base class. A shown notification is the only event
 * that changes app state: it is copied into a PushMessage with the current local time, saved
 * through MessageDao, and then announced with a broadcast so that listeners can refresh. The
 * register, unregister, tag set, tag delete and click callbacks log their outcome and do nothing
 * else, and clicks and text messages also log a "key" value read from their custom JSON content.
 * Every callback except onTextMessage returns early when its context or result object is null.
 */
package com.quarilia.bgclouds.ui.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarilia.bgclouds.model.PushMessage;
import com.quarilia.bgclouds.util.MessageDao;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

	/**
	 * One intent is built per receiver instance and reused for each broadcast. Listeners must
	 * register for exactly this action string to be told that a message was stored.
	 */
	private Intent updateIntent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		
		PushMessage msg = new PushMessage();
		msg.setMessageId(notifiShowedRlt.getMsgId());
		msg.setTitle(notifiShowedRlt.getTitle());
		msg.setSummary("1");
		msg.setContent(notifiShowedRlt.getContent());
		msg.setActionType(notifiShowedRlt.getNotificationActionType());
		msg.setActivity(notifiShowedRlt.getActivity());
		// The pattern uses a 24-hour clock in the device's default time zone, which gives a fixed
		// 19-character text in year-month-day hour:minute:second order.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updateTime = format.format(Calendar.getInstance().getTime());
		msg.setUpdateTime(updateTime);
		MessageDao.getInstance(context).save(msg);
		// The broadcast goes out only after the save call has returned.
		context.sendBroadcast(updateIntent);
	}
	
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// An error code of 0 means success. Any other code is appended to the failure text so that
		// it shows up in the log.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d("TPushReceiver", text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);

	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = null;
		// The action type is compared as a long. Only 0 (opened from the status bar) and 2
		// (cleared) produce a message text.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		message.getActivityName();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// The custom content must be a JSON object. Only its "key" field is read, and a missing or
		// JSON-null key is skipped. Malformed JSON prints a stack trace, and the method then still
		// writes its final log line.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d("TPushReceiver", "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Log.d("TPushReceiver", text);

	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// The token is available on the result object only in the success branch.
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();

		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Parses the custom content the same way as a notification click: "key" is read only when
		// present and non-null, and a parse error is printed and ignored.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d("TPushReceiver", "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("TPushReceiver", text);

	}

}
