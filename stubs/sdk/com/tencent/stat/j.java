/*
 * Stand-in for part of the Tencent MTA analytics SDK, an outside service that can't be had here.
 * It reports nothing; it only gives the app and the SDK event classes the members they call.
 */
package com.tencent.stat;

/** Per-event settings: app key, version, channel and whether the event is important. */
public class j {

    private String appKey = "";

    public j() {
    }

    public void a(String key) {
        appKey = key;
    }

    public String b() {
        return "";
    }

    public String c() {
        return appKey;
    }

    public String d() {
        return "";
    }

    public boolean e() {
        return false;
    }
}
