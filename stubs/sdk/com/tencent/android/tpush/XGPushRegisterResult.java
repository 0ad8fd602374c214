/*
 * Stand-in for part of the Tencent XG push SDK, an outside service that can't be had here.
 */
package com.tencent.android.tpush;

/** The result of a registration. */
public class XGPushRegisterResult {

    public String getToken() {
        return XGPushManager.token();
    }
}
