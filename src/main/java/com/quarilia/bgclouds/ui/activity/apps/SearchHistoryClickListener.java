/*
 * Handles taps on the search-history list. The footer row acts as a control to clear or ignore the
 * history, and any other row fills the search box and starts a search through the search icon's
 * handler.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quarilia.bgclouds.R;

final class SearchHistoryClickListener implements AdapterView.OnItemClickListener {
    final AtyAppsSearch activity;

    SearchHistoryClickListener(AtyAppsSearch atyAppsSearch) {
        this.activity = atyAppsSearch;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CharSequence text = ((TextView) view.findViewById(R.id.apps_search_history_item_tv)).getText();
        // The label strings are checked only when a footer exists and the tapped row is the last
        // one. A history entry with the same text elsewhere in the list is searched normally.
        if (this.activity.historyListView.getFooterViewsCount() > 0 && position == this.activity.historyListView.getCount() - 1) {
            // The clear label wipes the store and refilters with empty input, so the list is
            // rebuilt without a search being run.
            if (text.equals("清除历史记录")) {
                this.activity.historyStore.clear();
                this.activity.filterSuggestions("");
                return;
            } else if (text.equals("没有历史记录")) {
                return;
            }
        }
        this.activity.searchEdit.setText(text.toString());
        Editable searchText = this.activity.searchEdit.getText();
        // Places the caret after the inserted text so further typing appends to it.
        Selection.setSelection(searchText, searchText.length());
        // searches as the search icon does, so the keyword is set and recorded
        this.activity.clickListener.onClick(this.activity.findViewById(R.id.apps_search_img));
    }
}
