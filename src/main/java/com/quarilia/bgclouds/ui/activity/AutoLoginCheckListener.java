/*
 * Keeps auto-login dependent on remember-me: turning auto-login on also ticks the remember box.
 */
package com.quarilia.bgclouds.ui.activity;

import android.widget.CompoundButton;

final class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AtyLogin login;

    AutoLoginCheckListener(AtyLogin login) {
        this.login = login;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Reads both boxes rather than isChecked; remember is set only when auto-login is on and
        // remember is off, so unchecking auto-login changes nothing.
        if (this.login.autoLoginCheckBox.isChecked() && !this.login.rememberCheckBox.isChecked())
            this.login.rememberCheckBox.setChecked(true);
    }
}
