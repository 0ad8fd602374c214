/*
 * Stand-in for the obfuscated download utility the app was built against (no jar of it can be
 * had). It really downloads: an HTTP GET of url into the target file on a small thread pool,
 * resuming with a Range header when asked, with callbacks on the main thread.
 */
package com.a.a;

import com.a.a.d.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b_2 {

    private static ExecutorService pool;
    private int threads = 3;

    /** Sets the size of the download thread pool (taken when the pool is first made). */
    public void a(int threadCount) {
        threads = threadCount;
    }

    /** Starts downloading url into target and returns its handler, in state WAITING. */
    public c a(String url, String target, boolean autoResume, boolean autoRename, com.a.a.d.a.d callback) {
        synchronized (b_2.class) {
            if (pool == null) {
                pool = Executors.newFixedThreadPool(threads);
            }
        }
        c handler = new c(url, target, autoResume, callback);
        pool.execute(handler);
        return handler;
    }
}
