/*
 * Stand-in for part of the Tencent XG push SDK, an outside service that can't be had here.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/** Registration: the device gets a token of its own, handed to the callback on the main thread. */
public class XGPushManager {

    private static String token;

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    /** The notification that opened this activity, if any: never, here. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void onActivityStoped(Activity activity) {
    }

    static String token() {
        return token;
    }
}
