/*
 * Confirm button of the update dialog on AtyHome. It closes the dialog, stores a new
 * ActivityHelper in home.upgradeHelper and starts a download from an entry of updateInfo, then
 * finishes AtyHome.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.DialogInterface;

import com.quarilia.bgclouds.util.ActivityHelper;

final class HomeUpdateNowListener implements DialogInterface.OnClickListener {
    final AtyHome home;
    private final String[] updateInfo;

    HomeUpdateNowListener(AtyHome home, String[] updateInfo) {
        this.home = home;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.home.upgradeHelper = new ActivityHelper(this.home);
        // updateInfo must hold at least five entries, because the fifth is used as the download
        // address; fewer entries throw here.
        this.home.upgradeHelper.download(this.updateInfo[4]);
        // Runs only after download has been handed to the helper, so the home screen closes with
        // the download already requested.
        this.home.finish();
    }
}
