package com.quarilia.bgclouds.ui.activity;

import android.content.DialogInterface;

import com.quarilia.bgclouds.util.ActivityHelper;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final AtyMine mine;

    LogoutConfirmListener(AtyMine mine) {
        this.mine = mine;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismisses first, then downloads downloadUrl through a fresh ActivityHelper kept in
        // upgradeHelper, and closes the screen.
        dialog.dismiss();
        this.mine.upgradeHelper = new ActivityHelper(this.mine);
        this.mine.upgradeHelper.download(mine.downloadUrl);
        this.mine.finish();
    }
}
