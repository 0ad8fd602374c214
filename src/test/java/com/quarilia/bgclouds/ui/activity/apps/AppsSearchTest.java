/*
 * Exercises the search screen through its package-visible fields: the classify shortcuts, the
 * history list kept in historyStore, and the pull-to-refresh result list. Each test builds a new
 * activity and clears historyStore, so history counts start at zero. waitForResults polls until
 * the results are shown, no longer refreshing, hold the expected count and start with the expected
 * APP_NAME. The history list always has one extra last row: the "清除历史记录" footer, or "没有历史记录" when
 * there are no entries.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;

import de.greenrobot.sqlite.Search;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** App search: classify shortcuts, search history (filter, delete, clear) and paged results. */
@RunWith(RobolectricTestRunner.class)
public class AppsSearchTest {

    private AtyAppsSearch search;
    private ListView results;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        BGCloudsApp.logout();
        TestSupport.registerDevice("search-test");
        search = Robolectric.buildActivity(AtyAppsSearch.class).setup().get();
        // The store outlives the activity, so it is cleared for the history counts below to begin
        // at zero.
        search.historyStore.clear();
        // The inner ListView, whose items are Maps keyed by field names such as APP_NAME.
        results = search.resultListView.getRefreshableView();
    }

    private void waitForResults(final String firstName, final int count) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The shown and not-refreshing checks keep a still-loading list, or the rows of
                // the previous search, from passing the check.
                return search.resultListView.isShown() && !search.resultListView.isRefreshing() && results.getCount() == count
                        && firstName.equals(((Map) results.getItemAtPosition(0)).get("APP_NAME"));
            }
        });
    }

    /**
     * Builds the row straight from the adapter instead of reading laid-out children, so it works
     * whether or not the list has been drawn.
     */
    private String historyRow(int position) {
        return ((TextView) search.historyListView.getAdapter().getView(position, null, search.historyListView)
                .findViewById(R.id.apps_search_history_item_tv)).getText().toString();
    }

    @Test
    public void searchRecordsKeywordsFiltersDeletesAndClearsHistoryAndListsResults() throws Exception {
        // the classify shortcuts open the category pager on its 分类 page
        assertTrue(search.classifyListView.isShown());
        // Position 1 starts the category pager with tabCode 3 and searchClassifyType 1.
        search.classifyListView.performItemClick(null, 1, 1);
        Intent classify = shadowOf(search).getNextStartedActivity();
        assertEquals(AtyAppsListFragment.class.getName(), classify.getComponent().getClassName());
        assertEquals(3, classify.getIntExtra("tabCode", -1));
        assertEquals(1, classify.getIntExtra("searchClassifyType", -1));

        // the search icon, then the keyboard action, each record the keyword and list its apps
        search.searchEdit.setText("云");
        search.findViewById(R.id.apps_search_img).performClick();
        waitForResults("云上办公", 2);
        search.searchEdit.setText("物流");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResults("物流通", 1);

        // tapping the box shows the history; typing filters it
        search.searchEdit.performClick();
        assertTrue(search.historyListView.isShown());
        // With "物流" still in the box, one of the two saved keywords matches, plus the footer: 1 +
        // 1.
        assertEquals(1 + 1, search.historyListView.getCount());
        search.searchEdit.setText("");
        // The empty text matches both saved keywords, plus the footer.
        assertEquals(2 + 1, search.historyListView.getCount());
        search.searchEdit.setText("云");
        assertEquals(1 + 1, search.historyListView.getCount());
        assertEquals("云", historyRow(0));
        // a history row searches again
        search.historyListView.performItemClick(search.historyListView.getAdapter().getView(0, null, search.historyListView), 0, 0);
        waitForResults("云上办公", 2);
        // pull up asks for the page after the two results (empty), pull down reloads them
        for (boolean down : new boolean[] {false, true}) {
            TestSupport.pull(search.resultListView, down);
            assertTrue(search.resultListView.isRefreshing());
            waitForResults("云上办公", 2);
        }

        // × deletes one entry, the footer clears the rest
        search.searchEdit.setText("");
        View row = search.historyListView.getAdapter().getView(0, null, search.historyListView);
        String deleted = ((TextView) row.findViewById(R.id.apps_search_history_item_tv)).getText().toString();
        row.findViewById(R.id.apps_search_history_item_delete_bt).performClick();
        // One of the two entries remains, and the next check makes sure it is not the one that was
        // deleted.
        assertEquals(1, search.historyStore.querySearches("").size());
        assertFalse(deleted.equals(((Search) search.historyStore.querySearches("").get(0)).getQuery()));
        // The footer is always the last position.
        int footer = search.historyListView.getCount() - 1;
        View footerView = search.historyListView.getAdapter().getView(footer, null, search.historyListView);
        assertEquals("清除历史记录", ((TextView) footerView.findViewById(R.id.apps_search_history_item_tv)).getText().toString());
        search.historyListView.performItemClick(footerView, footer, 0);
        assertEquals(0, search.historyStore.querySearches("").size());
        assertEquals("没有历史记录", historyRow(0));

        // cancel returns to the classify list, back closes the screen
        search.cancelButton.performClick();
        assertTrue(search.classifyListView.isShown());
        search.findViewById(R.id.apps_search_back_ibt).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchFindingNothingDropsTheOldRowsAndShowsTheEmptyText() throws Exception {
        search.searchEdit.setText("物流");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResults("物流通", 1);
        search.searchEdit.setText("量子");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits only for zero rows, then checks below that the empty view is the one
                // shown.
                return search.resultListView.isShown() && results.getCount() == 0;
            }
        });
        assertTrue(results.getEmptyView().isShown());
        assertEquals("没有找到相关内容", ((TextView) results.getEmptyView()).getText().toString());
    }

    @Test
    public void blankKeywordIsRefused() {
        // Text of blank spaces only is refused: a toast, results stay hidden and nothing goes into
        // the history.
        search.searchEdit.setText("  ");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的应用名称", ShadowToast.getTextOfLatestToast());
        assertFalse(search.resultListView.isShown());
        assertEquals(0, search.historyStore.querySearches("").size());
    }
}
