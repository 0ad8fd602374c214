package com.quarilia.bgclouds.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarilia.bgclouds.util.LoadingDialogUtil;

final class InforDetailsWebViewClient extends WebViewClient {
	final AtyInforDetails details;

	InforDetailsWebViewClient(AtyInforDetails atyinfordetails) {
		details = atyinfordetails;
	}

	/**
	 * Shows the loading dialog for each page load; onPageFinished dismisses it, so the two calls
	 * must stay paired.
	 */
	public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
		super.onPageStarted(webview, s, bitmap);
		LoadingDialogUtil.showLoading(details);
	}

	public final void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		LoadingDialogUtil.dismissLoading();
	}
}
