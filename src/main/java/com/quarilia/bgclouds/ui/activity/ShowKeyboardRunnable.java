/*
 * Forces the soft keyboard open for the given view, using the input method service of the
 * AtyRegisterVerify screen.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Context;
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
        InputMethodManager inputMethodManager = (InputMethodManager) this.verify
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput targets this view, so the view needs input focus when the runnable runs; a
        // toggle with SHOW_FORCED then follows.
        inputMethodManager.showSoftInput(this.view, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
