/*
 * Stand-in for part of the Tencent MTA analytics SDK, an outside service that can't be had here.
 * It reports nothing; it only gives the app and the SDK event classes the members they call.
 */
package com.tencent.stat;

import android.content.Context;

/** Holder of the user record. */
public class y {

    private static y instance;

    public static synchronized y a(Context context) {
        if (instance == null) {
            instance = new y();
        }
        return instance;
    }

    public com.tencent.stat.b.c b(Context context) {
        return new com.tencent.stat.b.c();
    }
}
