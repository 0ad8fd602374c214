/*
 * Stand-in for part of the Tencent XG push SDK, an outside service that can't be had here.
 */
package com.tencent.android.tpush.service.cache;

import android.content.Context;

public class CacheManager {

    /** The registration record; the app ignores it. */
    public static Object getRegisterInfo(Context context) {
        return null;
    }
}
