package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.b.r;
import com.tencent.stat.j;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error event. Field m holds the error type: 3 for a given text, 2 for a thread's throwable, and
 * 99 for the config-based form.
 */
public final class a extends b
{
    private String l;
    private int m;
    private int n;
    private Thread o;

    public a(Context context, int sessionId, String errorInfo, Thread thread)
    {
        super(context, sessionId, null);
        this.n = 100;
        this.o = null;
        // The error text is cut to at most 10240 characters
        if (errorInfo != null)
        {
            if (errorInfo.length() <= 10240)
                this.l = errorInfo;
            else
                this.l = errorInfo.substring(0, 10240);
        }
        this.o = thread;
        this.m = 3;
    }

    public a(Context context, int sessionId, Throwable throwable, j config)
    {
        super(context, sessionId, config);
        this.n = 100;
        this.o = null;
        // With a null throwable, l stays null and m stays 0.
        a(99, throwable);
    }

    public a(Context context, int sessionId, Throwable throwable, Thread thread)
    {
        super(context, sessionId, null);
        this.n = 100;
        this.o = null;
        a(2, throwable);
        this.o = thread;
    }

    /**
     * The stack trace is kept whole; only the String constructor caps its length.
     */
    private void a(int errorType, Throwable throwable)
    {
        if (throwable != null)
        {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            this.l = stringWriter.toString();
            this.m = errorType;
            printWriter.close();
        }
    }

    @Override
    public final c a()
    {
        return c.ERROR;
    }

    public final void a(long timestamp)
    {
        this.b = timestamp;
    }

    @Override
    public final boolean a(JSONObject json)
            throws JSONException
    {
        r.a(json, "er", this.l);
        json.put("ea", this.m);
        // Thread details go out only for types 2 and 3, and o may still be null there.
        if ((this.m == 2) || (this.m == 3))
            new com.tencent.stat.b.d(this.k_2).a(json, this.o);
        return true;
    }
}
