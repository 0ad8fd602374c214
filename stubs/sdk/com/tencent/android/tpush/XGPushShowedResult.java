/*
 * Stand-in for part of the Tencent XG push SDK, an outside service that can't be had here.
 */
package com.tencent.android.tpush;

/** A notification that was shown. */
public class XGPushShowedResult {

    private final long msgId;
    private final String title;
    private final String content;
    private final String activity;
    private final int notificationActionType;

    public XGPushShowedResult(long msgId, String title, String content, String activity, int notificationActionType) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.activity = activity;
        this.notificationActionType = notificationActionType;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getActivity() {
        return activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }
}
