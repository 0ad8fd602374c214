package com.quarilia.bgclouds.ui.activity;

import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarilia.bgclouds.BGCloudsApp;

final class DetailClickListener implements View.OnClickListener {
    private final OnekeyShare share;
    final AtyInforDetails details;

    DetailClickListener(AtyInforDetails details, OnekeyShare share) {
        this.details = details;
        this.share = share;
    }

    /**
     * Unfavorites the shown article when logged in, otherwise opens login instead; the share panel
     * is finished either way.
     */
    @Override
    public final void onClick(View view) {
        if (BGCloudsApp.isLoggedIn())
            details.toggleFavorite(details.articleId);
        else
            details.openPage(AtyLogin.class);
        this.share.finish();
    }
}
