/*
 * Stand-in for ShareSDK's resource helper, an outside service that can't be had here.
 */
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

    /** A writable folder for share images, ending in "/". */
    public static String getCachePath(Context context, String folder) {
        File dir = folder == null ? context.getCacheDir() : new File(context.getCacheDir(), folder);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
