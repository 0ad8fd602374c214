/*
 * Stand-in for part of the Tencent MTA analytics SDK, an outside service that can't be had here.
 * It reports nothing; it only gives the app and the SDK event classes the members they call.
 */
package com.tencent.stat;

/** Start-up failure. */
public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }
}
