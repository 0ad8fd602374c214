/*
 * Ties a loading dialog to web page loads on the details screen: it is shown over the activity
 * when a page starts and dismissed when the page finishes.
 */
package com.quarilia.bgclouds.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarilia.bgclouds.util.LoadingDialogUtil;

final class InforDetailsWebViewClient extends WebViewClient {
	final AtyInforDetails details;

	InforDetailsWebViewClient(AtyInforDetails details) {
		this.details = details;
	}

	public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		super.onPageStarted(webview, url, bitmap);
		LoadingDialogUtil.showLoading(details);
	}

	public final void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
		LoadingDialogUtil.dismissLoading();
	}
}
