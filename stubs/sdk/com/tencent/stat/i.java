/*
 * Stand-in for part of the Tencent MTA analytics SDK, an outside service that can't be had here.
 * It reports nothing; it only gives the app and the SDK event classes the members they call.
 */
package com.tencent.stat;

import android.content.Context;

/** Statistics service: start-up and page tracking. */
public class i {

    private static String appKey;

    public static boolean a(Context context, String key, String version) throws a_2 {
        if (key == null || key.length() == 0) {
            throw new a_2("no app key");
        }
        appKey = key;
        return true;
    }

    public static void a(Context context) {
    }

    public static void a(Context context, String page, j config) {
    }

    public static void b(Context context) {
    }

    public static void b(Context context, String page, j config) {
    }

    static String key() {
        return appKey;
    }
}
