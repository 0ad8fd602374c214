/*
 * Stand-in for the obfuscated image utility the app was built against (no jar of it can be had):
 * shows a URL's image in an ImageView, loaded off the main thread through the app's BitmapLoader,
 * kept in a small memory cache, and only if the view still shows that URL.
 */
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.quarilia.bgclouds.util.BitmapLoader;

public class a_2 {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(32);

    public a_2(Context context) {
    }

    public void a(final ImageView view, final String url) {
        view.setTag(url);
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        BitmapLoader.getInstance().loadBitmap(url, new BitmapLoader.BitmapCallback() {
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    CACHE.put(url, bitmap);
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }
}
