/*
 * Carries one push notification's ids, text, target activity, action type and update time as a
 * mutable bean. It can be created empty and filled through setters, created from explicit values,
 * or created from a map whose values are strings under upper-case keys, with the numeric fields
 * parsed from those strings. The notification id has no setter, so only the constructors can set
 * it.
 */
package com.quarilia.bgclouds.model;

import java.util.Map;

public final class PushMessage {

	private Integer notificationId;

	public final Integer getNotificationId() {
		return notificationId;
	}

	private Long messageId;

	public final Long getMessageId() {
		return messageId;
	}

	public final void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	private String title;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	private String summary;

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	private String content;

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	private String updateTime;

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	private String activity;

	public final String getActivity() {
		return activity;
	}

	public final void setActivity(String activity) {
		this.activity = activity;
	}

	/**
	 * Stays 0 when the object is built with the no-argument constructor.
	 */
	private int actionType;

	public final int getActionType() {
		return actionType;
	}

	public final void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public PushMessage() {
	}

	/**
	 * notificationActionType becomes actionType, and createTime is stored as the update time
	 * because there is no separate creation field.
	 */
	public PushMessage(Integer notificationId, Long messageId, String title,
			String summary, String content, String activity, int notificationActionType,
			String createTime) {
		super();
		this.notificationId = notificationId;
		this.messageId = messageId;
		this.title = title;
		this.summary = summary;
		this.content = content;
		this.activity = activity;
		this.actionType = notificationActionType;
		this.updateTime = createTime;
	}

	@SuppressWarnings("unchecked")
	public PushMessage(Map map) {
		// Each value is cast to String before parsing, so "42" becomes 42, while a missing ID
		// makes Integer.valueOf throw NumberFormatException and a non-string value throws
		// ClassCastException.
		this.notificationId = Integer.valueOf((String)map.get("ID"));
		this.messageId = Long.valueOf((String) map.get("MSG_ID"));
		this.title = (String) map.get("TITLE");
		// The map form never reads a summary, so summary stays null after this constructor.
		this.content = (String) map.get("CONTENT");
		this.updateTime = (String) map.get("UPDATE_TIME");
		this.activity = (String) map.get("ACTIVITY");
		// The parsed Integer is unboxed into the int field, so this key must be present and
		// numeric for construction to finish.
		this.actionType = Integer.valueOf((String)map.get("NOTIFICATIONACTIONTYPE"));
	}

}
