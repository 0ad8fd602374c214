/*
 * Reacts to each edit of the search box by showing the cancel button, keeping the caret at the
 * end, and refiltering suggestions with the full current text.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final AtyAppsSearch activity;

    SearchTextWatcher(AtyAppsSearch atyAppsSearch) {
        this.activity = atyAppsSearch;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String input = editable.toString();
        // The button is shown on every change, including when the text becomes empty.
        this.activity.cancelButton.setVisibility(View.VISIBLE);
        Editable text = this.activity.searchEdit.getText();
        // Moving the caret to the end here also covers text set programmatically, such as a chosen
        // history entry.
        Selection.setSelection(text, text.length());
        // The full box contents are passed, not just the changed range.
        this.activity.filterSuggestions(input);
    }
}
