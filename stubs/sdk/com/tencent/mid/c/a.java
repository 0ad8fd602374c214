/*
 * Stand-in for part of the Tencent MID SDK, an outside service that can't be had here.
 */
package com.tencent.mid.c;

/** Helpers. */
public class a {

    /** Whether a device id is valid. */
    public static boolean c(String mid) {
        return mid != null && mid.trim().length() != 0 && !"0".equals(mid);
    }
}
