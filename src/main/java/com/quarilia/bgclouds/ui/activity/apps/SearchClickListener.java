/*
 * Click handler for the search screen's back button, search icon, search box and cancel button.
 * The search icon records the typed keyword and starts a fresh search. Tapping the box opens the
 * filtered history. Cancel steps back from history to results or to the classify view.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.view.View;
import android.widget.Toast;

import com.quarilia.bgclouds.R;

final class SearchClickListener implements View.OnClickListener {
    final AtyAppsSearch activity;

    SearchClickListener(AtyAppsSearch activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.apps_search_back_ibt:
                activity.onBackPressed();
                break;
            case R.id.apps_search_img:
                String keyword = activity.searchEdit.getText().toString();

                // The text from the box is never null. Blank input such as "  " shows a toast,
                // while a fully empty box does nothing.
                if (keyword == null
                        || keyword.trim().equals("")) {
                    if (keyword.length() > 0)
                        Toast.makeText(activity.activity, "请输入要搜索的应用名称", Toast.LENGTH_SHORT).show();

                } else {
                    // A new search resets loadingMore, so it requests rows from offset 0 and
                    // replaces the old rows.
                    activity.historyStore.recordSearch(keyword);
                    activity.keyword = keyword;
                    activity.loadingMore = false;
                    activity.startSearch();
                }
                break;

            case R.id.apps_search_edt:
                // History is loaded only when it is not already showing, so repeated taps do not
                // query again.
                if (!activity.historyListView.isShown()) {
                    activity.filterSuggestions(activity.searchEdit.getText().toString());
                }

                break;
            case R.id.apps_search_cancle_bt:
                // From the history view, cancel returns to existing results if the box still holds
                // text; the break there skips hiding the cancel button. Otherwise it goes to the
                // classify view and clears the results.
                if (activity.historyListView.isShown()) {
                    if (activity.resultList != null && activity.resultList.size() > 0) {
                        if (activity.searchEdit.getText().toString().trim().equals("")) {
                            activity.resultList.clear();
                            activity.showClassifyView();
                        } else {
                            activity.classifyListView.setVisibility(View.GONE);
                            activity.historyListView.setVisibility(View.GONE);
                            activity.resultListView.setVisibility(View.VISIBLE);
                            activity.cancelButton.setVisibility(View.VISIBLE);
                            activity.hideKeyboard();
                            break;
                        }
                    } else {
                        activity.showClassifyView();
                    }
                } else if (activity.resultListView.isShown()) {
                    activity.showClassifyView();
                }
                v.setVisibility(View.GONE);
                activity.hideKeyboard();
                break;

            default:
                break;
        }
    }
}
