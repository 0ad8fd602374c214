/*
 * Click handler for an article's share panel that acts on the AtyInforDetails page it was built
 * with.
 */
package com.quarilia.bgclouds.ui.activity;

import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarilia.bgclouds.BGCloudsApp;

final class ShareClickListener implements View.OnClickListener {
    private final OnekeyShare share;
    final AtyInforDetails details;

    ShareClickListener(AtyInforDetails details, OnekeyShare share) {
        this.details = details;
        this.share = share;
    }

    /**
     * Follows the current article type with "A" when logged in, otherwise opens login; the share
     * panel is finished in both cases.
     */
    @Override
    public final void onClick(View view) {
        if (BGCloudsApp.isLoggedIn()) {
            details.reportError("分类名称=======BB>" + AtyInforDetails.articleType);
            // articleType is static on AtyInforDetails, so the value used is the last one stored
            // in that field, not one held by this details instance.
            details.toggleAttention(AtyInforDetails.articleType, "A");
        } else {
            details.openPage(AtyLogin.class);
        }
        this.share.finish();
    }
}
