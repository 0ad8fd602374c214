package com.quarilia.bgclouds.ui.activity;

import android.widget.CompoundButton;

final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AtyRegister register;

    AgreementCheckListener(AtyRegister register) {
        this.register = register;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton,
                                       boolean isChecked) {
        // Mirrors the checkbox into agreed on every change, whether it was checked or
        // unchecked.
        this.register.agreed = isChecked;
    }
}
