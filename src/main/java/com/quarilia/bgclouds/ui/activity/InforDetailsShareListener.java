package com.quarilia.bgclouds.ui.activity;

import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarilia.bgclouds.BGCloudsApp;

// 分享点击
final class InforDetailsShareListener implements View.OnClickListener {
	final AtyInforDetails details;
	private final OnekeyShare share;

	InforDetailsShareListener(AtyInforDetails details, OnekeyShare share) {
		this.details = details;
		this.share = share;
	}

	/**
	 * If logged in, the current article is favourited; otherwise the login page opens.
	 * The share panel is closed in both cases.
	 */
	public final void onClick(View view) {
		//如果是登录状态，收藏
		if (BGCloudsApp.isLoggedIn()) {				
			details.toggleFavorite(details.articleId);
		}else{
			//如果是未登录状态，打开登录界面
			details.openPage(AtyLogin.class);
		}
		share.finish();
	}
}
