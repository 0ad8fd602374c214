/*
 * Treats the keyboard's search action, or a bare Enter key, as a tap on the search icon. Both then
 * share the icon's click handling.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quarilia.bgclouds.R;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final AtyAppsSearch activity;

    SearchEditorActionListener(AtyAppsSearch atyAppsSearch) {
        this.activity = atyAppsSearch;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // keyEvent is read only when actionId is IME_NULL, because of short-circuit evaluation. A
        // search action that arrives with a null event never reaches getKeyCode.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (actionId == EditorInfo.IME_NULL && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // searches as the search icon does, so the keyword is set and recorded
            this.activity.clickListener.onClick(this.activity.findViewById(R.id.apps_search_img));
            // Returning true consumes the action. Other actions return false so the default editor
            // handling still applies.
            return true;
        }
        return false;
    }
}
