/*
 * Stand-in for the obfuscated view-animation proxy the app was built against (no jar of it can be
 * had). Views here move by themselves (API 11 and later), so no proxy is needed: a is false and
 * the proxy only passes the translation on to the view.
 */
package com.b.a.a;

import android.view.View;

public final class a {

    /** Whether views need the proxy to move. */
    public static final boolean a = false;

    private final View view;

    private a(View view) {
        this.view = view;
    }

    public static a a(View view) {
        return new a(view);
    }

    public float a() {
        return view.getTranslationY();
    }

    public void a(float translationY) {
        view.setTranslationY(translationY);
    }
}
