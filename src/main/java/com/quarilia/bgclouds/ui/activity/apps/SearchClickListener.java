package com.quarilia.bgclouds.ui.activity.apps;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilia.bgclouds.R;

import java.util.ArrayList;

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
                // Only whitespace-only text shows the hint; empty text does nothing. Valid text is
                // stored in history before searching.
                String keyword = activity.searchEdit.getText().toString();

                if (keyword == null
                        || keyword.trim().equals("")) {
                    if (keyword.length() > 0)
                        Toast.makeText(activity.activity, "请输入要搜索的应用名称", Toast.LENGTH_SHORT).show();

                } else {
                    activity.historyStore.recordSearch(keyword);
                    activity.keyword = keyword;
                    activity.startSearch();
                }
                break;

            case R.id.apps_search_edt:
                // Tapping the box only switches to the history list when it is not already shown,
                // so repeated taps do nothing.
                if (!activity.historyListView.isShown()) {
                    activity.classifyListView.setVisibility(View.GONE);
                    activity.historyListView.setVisibility(View.VISIBLE);
                    activity.resultListView.setVisibility(View.GONE);
                    activity.cancelButton.setVisibility(View.VISIBLE);
                    String key = activity.searchEdit.getText().toString();
                    // The footer is removed first so it is never added twice.
                    if (activity.historyListView.getFooterViewsCount() > 0)
                        activity.historyListView.removeFooterView(activity.historyFooterView);

                    TextView footText = (TextView) activity.historyFooterView.findViewById(R.id.apps_search_history_item_tv);
                    View imgDrop = activity.historyFooterView.findViewById(R.id.apps_search_history_item_delete_bt);
                    imgDrop.setVisibility(View.GONE);
                    footText.setGravity(Gravity.CENTER);
                    // History is filtered by the current box text; the footer reads "clear
                    // history" when entries exist, otherwise "no history".
                    activity.historyItems = (ArrayList) activity.historyStore.querySearches(key);
                    if (activity.historyItems != null && activity.historyItems.size() > 0) {
                        footText.setText("清除历史记录");
                    } else {
                        footText.setText("没有历史记录");
                    }
                    activity.historyListView.addFooterView(activity.historyFooterView);
                    // The adapter is set again after the footer is added so the list picks up the
                    // new footer.
                    activity.historyListView.setAdapter(activity.historyAdapter);
                    activity.historyAdapter.notifyDataSetChanged();
                }

                break;
            // Cancel from history returns to existing results when there are results and the box
            // is not blank; otherwise it goes back to the classify list. Cancel from results
            // always goes back to it.
            case R.id.apps_search_cancle_bt:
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
                            activity.hideSoftInput();
                            // Leaves the switch early, so the cancel button stays visible
                            // alongside the results.
                            break;
                        }
                    } else {
                        activity.showClassifyView();
                    }
                } else if (activity.resultListView.isShown()) {
                    activity.showClassifyView();
                }
                v.setVisibility(View.GONE);
                activity.hideSoftInput();
                break;

            default:
                break;
        }
    }
}
