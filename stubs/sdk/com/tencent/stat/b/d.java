/*
 * Stand-in for part of the Tencent MTA analytics SDK, an outside service that can't be had here.
 * It reports nothing; it only gives the app and the SDK event classes the members they call.
 */
package com.tencent.stat.b;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Environment details of an event. */
public class d {

    public d(Context context) {
    }

    public void a(JSONObject json, Thread thread) throws JSONException {
        if (thread != null) {
            json.put("tn", thread.getName());
        }
    }
}
