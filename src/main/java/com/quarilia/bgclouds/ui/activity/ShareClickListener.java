package com.quarilia.bgclouds.ui.activity;

import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarilia.bgclouds.BGCloudsApp;

final class ShareClickListener implements View.OnClickListener {
    final AtyInforDetails details;
    private final OnekeyShare share;
    
    ShareClickListener(AtyInforDetails atyInforDetails, OnekeyShare onekeyShare) {
    	details = atyInforDetails;
		share = onekeyShare;
    }
    
    @Override
    public final void onClick(View v) {
    	if (BGCloudsApp.isLoggedIn()) {
            details.showDebugMessage("分类名称=======AA>" + AtyInforDetails.articleType);
			details.vote(AtyInforDetails.articleType, "B");
		} else {
			details.openActivity(AtyLogin.class, true);
		}
        share.finish();
    }
}
