/*
 * Loads bitmaps asynchronously. loadBitmap queues a LoadTask on a six-thread pool; the task
 * downloads and caches the image, then posts a DeliverTask through handler so the callback runs on
 * the thread that created the loader. The loader is a process-wide singleton, created on first
 * use.
 */
package com.quarilia.bgclouds.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.model.WeakCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapLoader {
    private static BitmapLoader instance;
    final Handler handler;
    private ExecutorService executor;

    private List pendingTasks;

    private WeakCache repository;

    public static BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }

        return instance;
    }

    private BitmapLoader() {
        this.repository = BGCloudsApp.getInstance().getSessionCache();
        // Handler() binds to the Looper of the thread running this constructor, so getInstance
        // must first be called on a thread that has one, normally the main thread.
        this.handler = new Handler();
        this.executor = Executors.newFixedThreadPool(6);
        this.pendingTasks = new ArrayList();
        instance = this;
    }

    public final Bitmap loadBitmap(String url, BitmapCallback callback) {
        // The method always returns null; the bitmap reaches the caller only through callback, and
        // it may be null.
        executor.submit(new LoadTask(this, url, callback));
        return null;
    }

    protected static Bitmap fetchBitmap(String url) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapDownloader.downloadBitmap(url);
        } catch (Exception e) {
            // Any download or decode failure is swallowed here and becomes a null bitmap.
            e.printStackTrace();
        }
        return bitmap;
    }

    public interface BitmapCallback {
        public void onBitmapLoaded(Bitmap bitmap);
    }
}
