/*
 * Base class for the statistics events. The constructor collects the app key, channel, version,
 * user, index, timestamp and a device id that the whole process shares, all from the context. A
 * non-null config can override the key, channel and version, and it sets the important flag. f()
 * serialises an event in two steps: writeJson puts the shared fields, then it calls the subclass's
 * a(JSONObject) to add the subclass's own keys. The subclass's a() returns the event type, and
 * that type decides the index and which shared keys are written.
 */
package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.b.l;
import com.tencent.stat.b.r;
import com.tencent.stat.j;
import com.tencent.stat.y;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class b
{
    /**
     * Static, so every event in the process shares it. The first constructor that finds it failing
     * com.tencent.mid.c.a.c fills it, and later events reuse that value.
     */
    protected static String deviceId = null;
    protected String appKey = null;
    protected String appVersion = null;
    protected String channel = null;
    protected Context context;
    protected String customUserId = null;
    protected boolean important = false;
    protected int sessionId;
    protected com.tencent.stat.b.c user = null;
    protected int index;
    protected long timestamp;
    private j config = null;

    b(Context context, int sessionId, j config)
    {
        this.context = context;
        // Stored in whole seconds, with the milliseconds truncated: for example, 12345 ms becomes
        // 12.
        this.timestamp = (System.currentTimeMillis() / 1000L);
        this.sessionId = sessionId;
        this.channel = com.tencent.stat.c.b(context);
        this.appVersion = l.j(context);
        this.appKey = com.tencent.stat.c.a(context);
        // A config value replaces the context-derived value only when l.c accepts it. The
        // important flag is copied whenever any config is given.
        if (config != null)
        {
            this.config = config;
            if (l.c(config.c()))
                this.appKey = config.c();
            if (l.c(config.d()))
                this.channel = config.d();
            if (l.c(config.b()))
                this.appVersion = config.b();
            this.important = config.e();
        }
        this.customUserId = com.tencent.stat.c.d(context);
        this.user = y.a(context).b(context);
        // a() is called from the base constructor, so a subclass's a() runs before that subclass's
        // own fields are assigned; the shown subclasses return constants. Network-detector events
        // take the negated code of their type instead of l.q(context).
        if (a() != c.NETWORK_DETECTOR)
            this.index = l.q(context);
        else
            this.index = (-c.NETWORK_DETECTOR.a());
        // The shared id is loaded once; "0" stands in when none is valid
        if (!com.tencent.mid.c.a.c(deviceId))
        {
            deviceId = com.tencent.stat.c.e(context);
            if (!l.c(deviceId))
                deviceId = "0";
        }
    }

    /**
     * Returns the subclass hook's result. Any throwable, including a JSONException from the hook,
     * is swallowed and gives false, leaving json partly filled.
     */
    private boolean writeJson(JSONObject json)
    {
        try
        {
            r.a(json, "ky", this.appKey);
            json.put("et", a().a());
            if (this.user != null)
            {
                json.put("ui", this.user.a());
                r.a(json, "mc", this.user.b());
                int userType = this.user.d();
                json.put("ut", userType);
                // "ia" is written only when the user type is 0 and l.t reports 1.
                if ((userType == 0) && (l.t(this.context) == 1))
                    json.put("ia", 1);
            }
            r.a(json, "cui", this.customUserId);
            // Session-environment events leave out "av" and "ch".
            if (a() != c.SESSION_ENV)
            {
                r.a(json, "av", this.appVersion);
                r.a(json, "ch", this.channel);
            }
            if (this.important)
                json.put("impt", 1);
            r.a(json, "mid", deviceId);
            json.put("idx", this.index);
            json.put("si", this.sessionId);
            json.put("ts", this.timestamp);
            json.put("dts", l.a(this.context, false));
            // The subclass hook runs last, so any key it puts replaces the same key written above.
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
        return this.timestamp;
    }

    public final j c()
    {
        return this.config;
    }

    public final Context d()
    {
        return this.context;
    }

    public final boolean e()
    {
        return this.important;
    }

    /**
     * The result of writeJson is ignored, so a failed fill still returns whatever was written. ""
     * comes only when something here throws.
     */
    public final String f()
    {
        String str;
        try
        {
            JSONObject json = new JSONObject();
            writeJson(json);
            str = json.toString();
        }
        catch (Throwable throwable)
        {
            str = "";
        }
        return str;
    }
}
