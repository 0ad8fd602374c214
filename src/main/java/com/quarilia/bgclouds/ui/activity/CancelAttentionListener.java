/*
 * Click handler for AtyInforDetails' share panel. With a login, it logs the static articleType and
 * calls toggleAttention with that type and "B"; without one, it opens AtyLogin. The OnekeyShare
 * panel is finished in both cases.
 */
package com.quarilia.bgclouds.ui.activity;

import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarilia.bgclouds.BGCloudsApp;

final class CancelAttentionListener implements View.OnClickListener {
    final AtyInforDetails details;
    private final OnekeyShare share;
    
    CancelAttentionListener(AtyInforDetails details, OnekeyShare share) {
    	this.details = details;
		this.share = share;
    }
    
    @Override
    public final void onClick(View v) {
    	if (BGCloudsApp.isLoggedIn()) {
            details.reportError("分类名称=======AA>" + AtyInforDetails.articleType);
			details.toggleAttention(AtyInforDetails.articleType, "B");
		} else {
			details.openPage(AtyLogin.class);
		}
        share.finish();
    }
}
