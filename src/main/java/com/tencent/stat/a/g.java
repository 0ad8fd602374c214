/*
 * Session-environment event. It adds the user type, an optional config object under "cfg", an
 * "ncts" flag when l.v is true, and the environment data written by a com.tencent.stat.b.d built
 * in the constructor.
 */
package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.b.l;
import com.tencent.stat.j;

import org.json.JSONException;
import org.json.JSONObject;

public final class g extends b
{
    private JSONObject configJson = null;
    private com.tencent.stat.b.d environment;

    public g(Context context, int sessionId, JSONObject configJson, j config)
    {
        super(context, sessionId, config);
        this.environment = new com.tencent.stat.b.d(context);
        this.configJson = configJson;
    }

    @Override
    public final c a()
    {
        return c.SESSION_ENV;
    }

    @Override
    public final boolean a(JSONObject json)
            throws JSONException
    {
        if (this.user != null)
            json.put("ut", this.user.d());
        if (this.configJson != null)
            json.put("cfg", this.configJson);
        if (l.v(this.context))
            json.put("ncts", 1);
        // Passing null means no thread is handed to the environment writer.
        this.environment.a(json, null);
        return true;
    }
}
