/*
 * Stand-in for part of the Tencent XG push SDK, an outside service that can't be had here.
 */
package com.tencent.android.tpush;

/** A message passed through without a notification. */
public class XGPushTextMessage {

    public String getCustomContent() {
        return "";
    }
}
