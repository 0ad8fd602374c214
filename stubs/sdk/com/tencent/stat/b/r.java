/*
 * Stand-in for part of the Tencent MTA analytics SDK, an outside service that can't be had here.
 * It reports nothing; it only gives the app and the SDK event classes the members they call.
 */
package com.tencent.stat.b;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON helper. */
public class r {

    /** Puts a value that is set. */
    public static void a(JSONObject json, String key, String value) {
        if (value != null && value.length() != 0) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
            }
        }
    }
}
