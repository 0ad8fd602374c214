/*
 * Callback for an asynchronous bitmap load. It stores the bitmap on its flow view and applies it
 * only when the session cache holds an entry for the URL; otherwise it only logs a warning and
 * leaves the view unchanged.
 */
package com.quarilia.bgclouds.ui.widget;

import android.graphics.Bitmap;
import android.util.Log;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.util.BitmapLoader;

final class WdtFlowImageLoadListener implements BitmapLoader.BitmapCallback {
    WdtFlowImageLoadListener(WdtFlowView view, String url) {
        this.view = view;
        this.url = url;
    }
    
    /**
     * 异步加载到图片后即调用此方法
     * 
     * @param bitmap 下载到的bitmap
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The cache is checked when the callback fires, not when the load started, so an entry
        // removed in between stops the bitmap from being applied.
        if (BGCloudsApp.getInstance().getSessionCache().get(url) == null) {
            Log.w("FlowView", "尝试再次下载 " + url);
        } else {
            Log.e("loadImage", "图片地址是：" + url);
            Log.i("优化", "设置背景" + bitmap.toString());
            view.bitmap = bitmap;
            view.applyBitmap();
        }
    }
    
    private final String url;
    final WdtFlowView view;
}
