/*
 * Stand-in for part of the Tencent MTA analytics SDK, an outside service that can't be had here.
 * It reports nothing; it only gives the app and the SDK event classes the members they call.
 */
package com.tencent.stat.b;

/** User record: id, mac and user type. */
public class c {

    public String a() {
        return "";
    }

    public String b() {
        return "";
    }

    public int d() {
        return 0;
    }
}
