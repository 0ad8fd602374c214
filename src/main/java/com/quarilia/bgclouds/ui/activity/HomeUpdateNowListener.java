package com.quarilia.bgclouds.ui.activity;

import android.content.DialogInterface;

import com.quarilia.bgclouds.util.ActivityHelper;

final class HomeUpdateNowListener implements DialogInterface.OnClickListener {
    final AtyHome home;
    private final String[] labels;

    HomeUpdateNowListener(AtyHome home, String[] strArray) {
        this.home = home;
        this.labels = strArray;
    }

    @Override
    public final void onClick(DialogInterface dialog, int paramInt) {
        dialog.dismiss();
        this.home.loadingDialog = new ActivityHelper(this.home);
        // labels must hold at least five entries, because the fifth is used as the download
        // address; fewer entries throw here.
        this.home.loadingDialog.download(this.labels[4]);
        this.home.finish();
    }
}
