package com.quarilia.bgclouds.ui.activity.apps;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final AtyAppsSearch activity;

    SearchTextWatcher(AtyAppsSearch atyAppsSearch) {
        this.activity = atyAppsSearch;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String editable2 = editable.toString();
        this.activity.cancelButton.setVisibility(0);
        Editable text = this.activity.searchEdit.getText();
        Selection.setSelection(text, text.length());
        this.activity.filterSuggestions(editable2);
    }
}
