/*
 * Stand-in for part of the Tencent MTA analytics SDK, an outside service that can't be had here.
 * It reports nothing; it only gives the app and the SDK event classes the members they call.
 */
package com.tencent.stat;

import android.content.Context;

/** Statistics settings. */
public class c {

    public static void a(boolean debug) {
    }

    public static void c(boolean enable) {
    }

    public static void m() {
    }

    public static void a(h strategy) {
    }

    /** App key. */
    public static String a(Context context) {
        return i.key();
    }

    /** Channel. */
    public static String b(Context context) {
        return "";
    }

    /** Custom user id. */
    public static String d(Context context) {
        return "";
    }

    /** Device id. */
    public static String e(Context context) {
        return "";
    }
}
