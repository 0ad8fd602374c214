package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.b.r;
import com.tencent.stat.j;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error event. errorType holds the error type: 3 for a given text, 2 for a thread's throwable, and
 * 99 for the config-based form.
 */
public final class a extends b
{
    private String errorText;
    private int errorType;
    private int n;
    private Thread thread;

    public a(Context context, int sessionId, String errorInfo, Thread thread)
    {
        super(context, sessionId, null);
        this.n = 100;
        this.thread = null;
        // The error text is cut to at most 10240 characters
        if (errorInfo != null)
        {
            if (errorInfo.length() <= 10240)
                this.errorText = errorInfo;
            else
                this.errorText = errorInfo.substring(0, 10240);
        }
        this.thread = thread;
        this.errorType = 3;
    }

    public a(Context context, int sessionId, Throwable throwable, j config)
    {
        super(context, sessionId, config);
        this.n = 100;
        this.thread = null;
        // With a null throwable, errorText stays null and errorType stays 0.
        setError(99, throwable);
    }

    public a(Context context, int sessionId, Throwable throwable, Thread thread)
    {
        super(context, sessionId, null);
        this.n = 100;
        this.thread = null;
        setError(2, throwable);
        this.thread = thread;
    }

    /**
     * The stack trace is kept whole; only the String constructor caps its length.
     */
    private void setError(int errorType, Throwable throwable)
    {
        if (throwable != null)
        {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            this.errorText = stringWriter.toString();
            this.errorType = errorType;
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
        this.timestamp = timestamp;
    }

    @Override
    public final boolean a(JSONObject json)
            throws JSONException
    {
        r.a(json, "er", this.errorText);
        json.put("ea", this.errorType);
        // Thread details go out only for types 2 and 3, and thread may still be null there.
        if ((this.errorType == 2) || (this.errorType == 3))
            new com.tencent.stat.b.d(this.context).a(json, this.thread);
        return true;
    }
}
