/*
 * Downloads an image over HTTP and decodes it into a Bitmap. It opens a HttpURLConnection with the
 * shared request headers, decodes straight from the response stream and then closes the stream.
 * Connection and I/O failures surface as unchecked RuntimeExceptions, which
 * BitmapLoader.fetchBitmap catches.
 */
package com.quarilia.bgclouds.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quarilia.bgclouds.network.http.HttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class BitmapDownloader {

    private static InputStream openStream(String url) {
        InputStream is = null;
        try {
            URL u = new URL(url);
            HttpURLConnection urlConn = (HttpURLConnection) u
                    .openConnection();

            // Headers are applied before getInputStream connects, because request properties can
            // no longer be set once the connection is open.
            HttpClient.applyHeaders(null, urlConn);
            // Read timeout of 10 000 ms; a stalled download lands in the IOException branch and is
            // rethrown.
            urlConn.setReadTimeout(10 * 1000);
            is = urlConn.getInputStream();
        } catch (MalformedURLException e) {
            closeStream(null);
            throw new RuntimeException("MalformedURLException occurred. ", e);
        } catch (IOException e) {
            closeStream(null);
            throw new RuntimeException("IOException occurred. ", e);
        }
        return is;
    }

    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream is = openStream(url);

        // decodeStream returns null when the bytes are not a decodable image, so callers must
        // handle a null Bitmap.
        bitmap = BitmapFactory.decodeStream(is);

        closeStream(is);
        return bitmap;
    }

    private static void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            }
        }
    }
}
