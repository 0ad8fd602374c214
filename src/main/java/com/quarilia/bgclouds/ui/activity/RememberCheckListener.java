/*
 * Keeps auto-login tied to remember-me: clearing remember also clears auto-login.
 */
package com.quarilia.bgclouds.ui.activity;

import android.widget.CompoundButton;

final class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AtyLogin login;

    RememberCheckListener(AtyLogin login) {
        this.login = login;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton,
                                       boolean isChecked) {
        // Reads the box state rather than isChecked; checking remember leaves auto-login as it
        // was.
        if (!this.login.rememberCheckBox.isChecked()) {
            this.login.autoLoginCheckBox.setChecked(false);
        }
    }
}
