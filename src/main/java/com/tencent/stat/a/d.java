/*
 * Network-detector event: every instance is built with session id 0 and the one static config, and
 * it adds only "actky" to the shared fields.
 */
package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.b.r;
import com.tencent.stat.j;

import org.json.JSONObject;

public final class d extends b
{
    public final static j config;

    static
    {
        // Built once when the class loads, so all instances hand the same config object to the
        // base constructor.
        config = new j();
        config.a("YOUR_APP_KEY");
    }

    public d(Context context)
    {
        super(context, 0, config);
    }

    @Override
    public final c a()
    {
        return c.NETWORK_DETECTOR;
    }

    @Override
    public final boolean a(JSONObject json)
    {
        r.a(json, "actky", com.tencent.stat.c.a(this.context));
        return true;
    }
}
