/*
 * Shows the page given by the intent's "url" extra, with JavaScript enabled, zoom disabled and
 * UTF-8 as the default text encoding. UrlLoadClient keeps every link navigation inside the same
 * WebView.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.AtyBase;

/**
 * 加载网页
 */
public class AtyWebView extends AtyBase {
	// 显示网页控制对象
	private WebView webView;

	/**
	 * requestWindowFeature is called before setContentView, as Android requires. The client is
	 * attached after loadUrl has started the first load.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Log.i("WebViewActivity", "=============>非主流照片");
		// 不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载布局
		setContentView(R.layout.new_webview);
		// 获取webview
		webView = (WebView) findViewById(R.id.new_webView);
		// 获取意图
		final Intent intent = getIntent();
		final String linkUrl = intent.getStringExtra("url");
		// 获取设置对象
		final WebSettings settings = webView.getSettings();
		// 设置可用运行js
		settings.setJavaScriptEnabled(true);
		// 获取焦点
		webView.requestFocus();
		// 不允许webview进行缩放
		settings.setSupportZoom(false);
		// 设置显示网页文本的编码格式
		settings.setDefaultTextEncodingName("utf-8");
		// 加载网页
		webView.loadUrl(linkUrl);
		// 设置重写待跳转框架的url
		webView.setWebViewClient(new UrlLoadClient());

	}

	/**
	 * 加载url类
	 * 
	 */
	private final class UrlLoadClient extends WebViewClient {

		/**
		 * Returning true tells WebView the app handled the URL itself. Loading it into the same
		 * view keeps navigation inside this activity.
		 */
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 加载跳转页面
			view.loadUrl(url);
			// 返回true
			return true;
		}

	}

	@Override
	protected final String getPageName() {
		return "webView显示-AtyWebView";
	}
}
