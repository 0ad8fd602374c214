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
        // Mirrors the checkbox into agreementChecked on every change, whether it was checked or
        // unchecked.
        this.register.agreementChecked = isChecked;
    }
}
