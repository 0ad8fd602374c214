package com.quarilia.bgclouds.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    private final View view;
    final AtyRegisterVerify verify;

    ShowKeyboardRunnable(AtyRegisterVerify verify, View view) {
        this.verify = verify;
        this.view = view;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodmanager = (InputMethodManager) this.verify
                .getSystemService("input_method");
        // Both calls use SHOW_FORCED (2); the toggle's hide flag 1 is HIDE_IMPLICIT.
        inputMethodmanager.showSoftInput(this.view, 2);
        inputMethodmanager.toggleSoftInput(2, 1);
    }
}
