/*
 * Runnable posted to the loader's Handler that passes a downloaded bitmap, possibly null, to its
 * BitmapCallback on the Handler's thread.
 */
package com.quarilia.bgclouds.util;

import android.graphics.Bitmap;

final class DeliverTask implements Runnable {
    private final Bitmap bitmap;
    private final BitmapLoader.BitmapCallback callback;

    DeliverTask(LoadTask loadTask, BitmapLoader.BitmapCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    public final void run() {
        callback.onBitmapLoaded(bitmap);
    }
}
