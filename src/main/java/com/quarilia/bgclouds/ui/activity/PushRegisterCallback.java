/*
 * Reports the outcome of push registration to the welcome screen: both callbacks log under the
 * "TPush" tag and send welcome.message with a text description of the result.
 */
package com.quarilia.bgclouds.ui.activity;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.service.cache.CacheManager;

final class PushRegisterCallback implements XGIOperateCallback {
    final ActiyWelcome welcome;

    PushRegisterCallback(ActiyWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void onSuccess(Object data, int flag) {
        Log.w("TPush", "+++ register push sucess. token:" + data);
        // The text from the log line goes into welcome.message.obj and is delivered to that
        // message's target.
        this.welcome.message.obj = ("+++ register push sucess. token:" + data);
        this.welcome.message.sendToTarget();
        // On success only, registration info is then read from the SDK cache with the application
        // context; the returned value is not kept.
        CacheManager.getRegisterInfo(this.welcome.getApplicationContext());
    }

    @Override
    public final void onFail(Object data, int errCode, String msg) {
        // The failure text carries the token, error code and message, and the same text is sent in
        // welcome.message.
        Log.w("TPush", "+++ register push fail. token:" + data
                + ", errCode:" + errCode + ",msg:" + msg);
        this.welcome.message.obj = ("+++ register push fail. token:" + data
                + ", errCode:" + errCode + ",msg:" + msg);
        this.welcome.message.sendToTarget();
    }
}
