/*
 * Stand-in for part of the Tencent MTA analytics SDK, an outside service that can't be had here.
 * It reports nothing; it only gives the app and the SDK event classes the members they call.
 */
package com.tencent.stat.a;

/** Event types. */
public enum c {
    ERROR, NETWORK_DETECTOR, SESSION_ENV;


    public int a() {
        return ordinal();
    }
}
