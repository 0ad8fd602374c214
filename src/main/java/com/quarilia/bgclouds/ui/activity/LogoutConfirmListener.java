package com.quarilia.bgclouds.ui.activity;

import android.content.DialogInterface;

import com.quarilia.bgclouds.util.ActivityHelper;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final AtyMine mine;

    LogoutConfirmListener(AtyMine mine) {
        this.mine = mine;
    }

    @Override
    public final void onClick(DialogInterface dialog, int paramInt) {
        // Dismisses first, then downloads downloadUrl through a fresh ActivityHelper kept in
        // dataStore, and closes the screen.
        dialog.dismiss();
        this.mine.dataStore = new ActivityHelper(this.mine);
        this.mine.dataStore.download(mine.downloadUrl);
        this.mine.finish();
    }
}
