/*
 * Stand-in for part of the Tencent XG push SDK, an outside service that can't be had here.
 */
package com.tencent.android.tpush;

/** A notification that was opened or cleared. */
public class XGPushClickedResult {

    public long getActionType() {
        return 0;
    }

    public String getActivityName() {
        return "";
    }

    public String getCustomContent() {
        return "";
    }
}
