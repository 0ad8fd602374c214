/*
 * Share-panel action that toggles the favorite state of the shown app for a logged-in user and
 * opens the login screen for anyone else. In both cases it then closes the share panel through
 * finish.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.ui.activity.AtyLogin;

final class DetailsShareClickListener implements View.OnClickListener {
    final AtyAppsDetails activity;
    private final OnekeyShare share;

    DetailsShareClickListener(AtyAppsDetails activity, OnekeyShare share) {
        this.activity = activity;
        this.share = share;
    }

    @Override
    public final void onClick(View v) {
        if (BGCloudsApp.isLoggedIn()) {//判断是否已经登录
            activity.toggleFavorite(activity.appId);
        } else {
            activity.startActivitySafely(AtyLogin.class);
        }
        share.finish();
    }
}
