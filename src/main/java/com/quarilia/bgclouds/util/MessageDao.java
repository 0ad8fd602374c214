package com.quarilia.bgclouds.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarilia.bgclouds.model.PushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送消息的本地存储。SUMMARY为"1"表示未读，"2"表示已读。
 */
public final class MessageDao extends SQLiteOpenHelper {

	private static MessageDao instance;

	public static synchronized MessageDao getInstance(Context context) {
		if (instance == null) {
			instance = new MessageDao(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The schema version is 1 and onUpgrade is empty, so a table change in onCreate reaches an
	 * existing database only with a higher version and code in onUpgrade.
	 */
	private MessageDao(Context context) {
		super(context, "pushMessage_db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE PUSH_MESSAGE (ID INTEGER PRIMARY KEY AUTOINCREMENT, MSG_ID INTEGER, TITLE TEXT, SUMMARY TEXT, CONTENT TEXT, UPDATE_TIME TEXT, ACTIVITY TEXT, NOTIFICATIONACTIONTYPE INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存消息，ID自动生成
	 */
	public final void save(PushMessage message) {
		ContentValues values = new ContentValues();
		values.put("MSG_ID", message.getMessageId());
		values.put("TITLE", message.getTitle());
		values.put("SUMMARY", message.getSummary());
		values.put("CONTENT", message.getContent());
		values.put("UPDATE_TIME", message.getUpdateTime());
		values.put("ACTIVITY", message.getActivity());
		values.put("NOTIFICATIONACTIONTYPE", message.getActionType());
		getWritableDatabase().insert("PUSH_MESSAGE", null, values);
	}

	/**
	 * 按ID更新消息的已读状态
	 */
	public final void update(PushMessage message) {
		ContentValues values = new ContentValues();
		values.put("SUMMARY", message.getSummary());
		// Only SUMMARY changes; getNotificationId must hold the row's ID column value, otherwise
		// no row matches and nothing is written.
		getWritableDatabase().update("PUSH_MESSAGE", values, "ID = ?",
				new String[] { String.valueOf(message.getNotificationId()) });
	}

	/**
	 * 按已读状态查询消息，最新的在前；每条消息为列名到字符串值的map
	 */
	public final List<Map<String, String>> queryBySummary(String summary) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = getReadableDatabase().query("PUSH_MESSAGE", null, "SUMMARY = ?",
				new String[] { summary }, null, null, "ID DESC");
		try {
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// getString gives integer columns such as MSG_ID as decimal text and SQL NULL
					// as null.
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(row);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
