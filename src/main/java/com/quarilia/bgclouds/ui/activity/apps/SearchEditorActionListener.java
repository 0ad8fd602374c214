package com.quarilia.bgclouds.ui.activity.apps;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final AtyAppsSearch activity;

    SearchEditorActionListener(AtyAppsSearch atyAppsSearch) {
        this.activity = atyAppsSearch;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == 3 || (i == 0 && keyEvent.getKeyCode() == 66)) {
            this.activity.startSearch();
            return true;
        }
        return false;
    }
}
