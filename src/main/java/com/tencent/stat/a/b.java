package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.b.l;
import com.tencent.stat.b.r;
import com.tencent.stat.j;
import com.tencent.stat.y;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of all events. The constructor calls a(), so subclasses must return their type without
 * relying on their own fields.
 */
public abstract class b
{
    protected static String i = null;
    protected String a_3 = null;
    protected String h = null;
    protected String g = null;
    protected Context k_2;
    protected String f = null;
    protected boolean j = false;
    protected int c_3;
    protected com.tencent.stat.b.c d = null;
    protected int e;
    protected long b;
    private j l_2 = null;

    b(Context context, int sessionId, j config)
    {
        this.k_2 = context;
        this.b = (System.currentTimeMillis() / 1000L);
        this.c_3 = sessionId;
        this.g = com.tencent.stat.c.b(context);
        this.h = l.j(context);
        this.a_3 = com.tencent.stat.c.a(context);
        // Config values are applied after the context defaults so they win, but only where l.c
        // accepts them.
        if (config != null)
        {
            this.l_2 = config;
            if (l.c(config.c()))
                this.a_3 = config.c();
            if (l.c(config.d()))
                this.g = config.d();
            if (l.c(config.b()))
                this.h = config.b();
            this.j = config.e();
        }
        this.f = com.tencent.stat.c.d(context);
        this.d = y.a(context).b(context);
        // The network detector records the negated code of its own type instead of l.q.
        if (a() != c.NETWORK_DETECTOR)
            this.e = l.q(context);
        else
            this.e = (-c.NETWORK_DETECTOR.a());
        // The shared id is loaded once; "0" stands in when none is valid
        if (!com.tencent.mid.c.a.c(i))
        {
            i = com.tencent.stat.c.e(context);
            if (!l.c(i))
                i = "0";
        }
    }

    /**
     * Writes the shared fields, then the subclass fields. Any throwable yields false and may leave
     * the object half filled.
     */
    private boolean b(JSONObject json)
    {
        try
        {
            r.a(json, "ky", this.a_3);
            json.put("et", a().a());
            if (this.d != null)
            {
                json.put("ui", this.d.a());
                r.a(json, "mc", this.d.b());
                int userType = this.d.d();
                json.put("ut", userType);
                if ((userType == 0) && (l.t(this.k_2) == 1))
                    json.put("ia", 1);
            }
            r.a(json, "cui", this.f);
            // Session env events carry no "av" or "ch".
            if (a() != c.SESSION_ENV)
            {
                r.a(json, "av", this.h);
                r.a(json, "ch", this.g);
            }
            if (this.j)
                json.put("impt", 1);
            r.a(json, "mid", i);
            json.put("idx", this.e);
            json.put("si", this.c_3);
            json.put("ts", this.b);
            json.put("dts", l.a(this.k_2, false));
            boolean result = a(json);
            return result;
        }
        catch (Throwable throwable)
        {
        }
        return false;
    }

    public abstract c a();

    public abstract boolean a(JSONObject json)
            throws JSONException;

    public final long b()
    {
        return this.b;
    }

    public final j c()
    {
        return this.l_2;
    }

    public final Context d()
    {
        return this.k_2;
    }

    public final boolean e()
    {
        return this.j;
    }

    /**
     * The result of b is ignored, so a failed fill still returns whatever was written. "" comes
     * only when something here throws.
     */
    public final String f()
    {
        String str;
        try
        {
            JSONObject json = new JSONObject();
            b(json);
            str = json.toString();
        }
        catch (Throwable throwable)
        {
            str = "";
        }
        return str;
    }
}
