/*
 * Runnable executed on the loader's thread pool. It downloads the bitmap for one URL, stores it
 * through WdtFlowView.cacheBitmap, then posts a DeliverTask to the loader's Handler. A failed
 * download still reaches the callback, as null.
 */
package com.quarilia.bgclouds.util;

import android.graphics.Bitmap;

import com.quarilia.bgclouds.ui.widget.WdtFlowView;

final class LoadTask implements Runnable {
    final BitmapLoader loader;
    private final String url;
    private final BitmapLoader.BitmapCallback callback;

    LoadTask(BitmapLoader imageLoader, String url, BitmapLoader.BitmapCallback callback) {
        super();
        this.loader = imageLoader;
        this.url = url;
        this.callback = callback;
    }

    public final void run() {
        try {
            Bitmap loadedBitmap = BitmapLoader.fetchBitmap(url);
            // Runs on the worker thread before delivery, and it is also called with null bitmaps.
            WdtFlowView.cacheBitmap(loadedBitmap,url);
            // Deliver the bitmap to the callback in MT
            this.loader.handler.post(new DeliverTask(this, callback, loadedBitmap));
        } catch (Exception e) {
            // If caching or posting throws, the task stops here and the callback is never invoked.
            e.printStackTrace();
        }
    }
}
