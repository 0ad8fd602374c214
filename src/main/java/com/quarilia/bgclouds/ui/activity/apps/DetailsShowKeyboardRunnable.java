/*
 * Shows the soft keyboard for a given view on the details screen. It gets the InputMethodManager
 * from the activity, requests input for the view with SHOW_FORCED, and then calls toggleSoftInput
 * with SHOW_FORCED and HIDE_IMPLICIT_ONLY.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class DetailsShowKeyboardRunnable implements Runnable {
    final AtyAppsDetails activity;
    private final View currentFocusView;

    DetailsShowKeyboardRunnable(AtyAppsDetails activity, View currentFocusView) {
        this.activity = activity;
        this.currentFocusView = currentFocusView;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(currentFocusView, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
