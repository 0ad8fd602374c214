/*
 * Stand-in for the download utility's handler (see com.a.a.b_2): runs one download, keeps its
 * state and lets it be cancelled.
 */
package com.a.a.d;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class c implements Runnable {

    /** Download states, stored by the app as their ordinal 0..5. */
    public enum b {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS;

        public int a() {
            return ordinal();
        }

        public static b a(int value) {
            return value >= 0 && value < values().length ? values()[value] : FAILURE;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String target;
    private final boolean autoResume;
    private final com.a.a.d.a.d callback;
    private volatile b state = b.WAITING;
    private volatile boolean cancelled;

    public c(String url, String target, boolean autoResume, com.a.a.d.a.d callback) {
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.callback = callback;
    }

    public b a() {
        return state;
    }

    public com.a.a.d.a.d c() {
        return callback;
    }

    /** Cancels the download; the callback hears of it at once, on the calling thread. */
    public void d() {
        cancelled = true;
        state = b.CANCELLED;
        callback.c();
    }

    public boolean e() {
        return cancelled;
    }

    /** One download of a file at a time, so a resumed one starts after a stopped one has let go. */
    @Override
    public void run() {
        synchronized (target.intern()) {
            download();
        }
    }

    private void download() {
        if (cancelled) {
            return;
        }
        post(b.STARTED, new Runnable() {
            public void run() {
                callback.b();
            }
        });
        final File file = new File(target);
        try {
            long done = autoResume && file.exists() ? file.length() : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416) {
                conn.disconnect();
                succeed(file);
                return;
            }
            if (code >= 300) {
                throw new com.a.a.c.b("HTTP " + code);
            }
            if (code != 206) {
                done = 0;
            }
            final long total = done + conn.getContentLength();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int len;
                while (!cancelled && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        progress(total, done);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!cancelled) {
                progress(total, done);
                succeed(file);
            }
        } catch (final Exception e) {
            if (cancelled) {
                return;
            }
            post(b.FAILURE, new Runnable() {
                public void run() {
                    callback.a(e instanceof com.a.a.c.b ? (com.a.a.c.b) e : new com.a.a.c.b(e.toString()), e.toString());
                }
            });
        }
    }

    private void progress(final long total, final long current) {
        post(b.LOADING, new Runnable() {
            public void run() {
                callback.a(total, current, false);
            }
        });
    }

    private void succeed(final File file) {
        post(b.SUCCESS, new Runnable() {
            public void run() {
                callback.a(new d(file));
            }
        });
    }

    /**
     * Moves to the next state and runs its callback on the main thread, unless the download was
     * cancelled in between, so the state never runs ahead of what the callbacks have told.
     */
    private void post(final b next, final Runnable runnable) {
        MAIN.post(new Runnable() {
            public void run() {
                if (!cancelled) {
                    state = next;
                    runnable.run();
                }
            }
        });
    }
}
