/*
 * Stand-in for part of the Tencent MTA analytics SDK, an outside service that can't be had here.
 * It reports nothing; it only gives the app and the SDK event classes the members they call.
 */
package com.tencent.stat.b;

import android.content.Context;

/** Helpers. */
public class l {

    /** App version name. */
    public static String j(Context context) {
        return "";
    }

    /** Whether a value is set. */
    public static boolean c(String value) {
        return value != null && value.trim().length() != 0;
    }

    public static int q(Context context) {
        return 0;
    }

    public static int t(Context context) {
        return 0;
    }

    public static int a(Context context, boolean refresh) {
        return 0;
    }

    public static boolean v(Context context) {
        return false;
    }
}
