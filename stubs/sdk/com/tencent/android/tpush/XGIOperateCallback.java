/*
 * Stand-in for part of the Tencent XG push SDK, an outside service that can't be had here.
 */
package com.tencent.android.tpush;

/** Result of a push operation. */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
