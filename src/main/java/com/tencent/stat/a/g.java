package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.b.l;
import com.tencent.stat.j;

import org.json.JSONException;
import org.json.JSONObject;

public final class g extends b
{
    private JSONObject m = null;
    private com.tencent.stat.b.d l_3;

    public g(Context context, int sessionId, JSONObject configJson, j config)
    {
        super(context, sessionId, config);
        this.l_3 = new com.tencent.stat.b.d(context);
        this.m = configJson;
    }

    @Override
    public final c a()
    {
        return c.SESSION_ENV;
    }

    /**
     * "ut" repeats the value the base already wrote. Passing null writes no thread details. The
     * base leaves out "av" and "ch" for this type.
     */
    @Override
    public final boolean a(JSONObject json)
            throws JSONException
    {
        if (this.d != null)
            json.put("ut", this.d.d());
        if (this.m != null)
            json.put("cfg", this.m);
        if (l.v(this.k_2))
            json.put("ncts", 1);
        this.l_3.a(json, null);
        return true;
    }
}
