/*
 * Search screen that swaps among three lists in one layout: the classify entries, search history
 * suggestions read from SearchService, and paged results fetched by BusinessApi.searchApps. The
 * click, item, text and editor listeners are separate classes that receive this activity and work
 * directly on its package-private fields and on showClassifyView, filterSuggestions and
 * startSearch. A search runs in SearchTask: doRequest computes the page offset off the main
 * thread, and onPostExecute merges the rows into resultList and brings the result list to the
 * front. Callers must set keyword and loadingMore before calling startSearch, because the task
 * reads both when it runs.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.AtyBase;
import com.quarilia.bgclouds.ui.adapter.AppListAdapter;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;
import com.quarilia.bgclouds.user.BusinessApi;
import com.quarilia.bgclouds.database.SearchService;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.MapUtil;

import de.greenrobot.sqlite.Search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyAppsSearch extends AtyBase {

    /**
     * Set to this activity in onCreate; the listener classes use it as the Context for inflating
     * rows, showing toasts and building intents.
     */
    Activity activity;

    private BusinessApi dataService;

    private ImageButton backButton;
    EditText searchEdit;
    private ImageView searchImage;
    Button cancelButton;// 搜索取消按钮

    ListView classifyListView;// 分类ListView
    private ClassifyAdapter classifyAdapter;// 分类列表适配器

    ListView historyListView;// 历史记录ListView
    HistoryAdapter historyAdapter;// 历史记录列表适配器
    View historyFooterView;// 历史记录列表Footer视图

    PullToRefreshListView resultListView;// 搜索结果ListView
    private AppListAdapter resultAdapter; // 结果列表适配器
    /**
     * The same list object is handed to resultAdapter, so rows are changed in place and then
     * followed by notifyDataSetChanged; assigning a new list here would leave the adapter showing
     * the old one.
     */
    List resultList;// 列表结果数组

    /**
     * Replaced as a whole by filterSuggestions; HistoryAdapter reads this field on each call, so
     * it sees the new list after notifyDataSetChanged.
     */
    ArrayList historyItems = new ArrayList();
    SearchService historyStore;
    /**
     * Kept between searches and reused only while it is still pending; startSearch builds a fresh
     * one after it finishes, since an AsyncTask can execute only once.
     */
    private SearchTask searchTask;// 请求数据线程

    /**
     * Read by SearchTask on its background thread; SearchClickListener sets it from the search box
     * text.
     */
    String keyword;// 查询的关健字
    /**
     * True for a load-more page: doRequest starts at the current row count, and onPostExecute
     * keeps the existing rows.
     */
    boolean loadingMore = false;// 是否加载更多数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_search_result);
        activity = this;
        dataService = new BusinessApi();
        historyStore = SearchService.getInstance(activity);
        backButton = (ImageButton) findViewById(R.id.apps_search_back_ibt);
        searchEdit = (EditText) findViewById(R.id.apps_search_edt);
        searchImage = (ImageView) findViewById(R.id.apps_search_img);
        cancelButton = (Button) findViewById(R.id.apps_search_cancle_bt);
        backButton.setOnClickListener(clickListener);
        searchEdit.setOnClickListener(clickListener);
        searchImage.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(editorActionListener);

        classifyListView = (ListView) findViewById(R.id.apps_search_classify_lv);
        classifyAdapter = new ClassifyAdapter();
        classifyListView.setAdapter(classifyAdapter);
        classifyListView.setOnItemClickListener(classifyItemListener);

        historyListView = (ListView) findViewById(R.id.apps_search_history_lv);
        historyAdapter = new HistoryAdapter();
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(historyItemListener);

        // Built from the history row layout; filterSuggestions hides its delete icon and uses its
        // text as the footer label.
        historyFooterView = activity.getLayoutInflater().inflate(R.layout.apps_search_history_lv_item, null);

        resultListView = (PullToRefreshListView) findViewById(R.id.apps_search_result_lv);
        resultList = new ArrayList();
        resultAdapter = new AppListAdapter(activity, resultList, "0");

        // Sits in the list's place, and the list shows it whenever the result adapter is empty.
        TextView emptyView = new TextView(activity);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("没有找到相关内容");
        resultListView.addView(emptyView, 2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        ((ListView) resultListView.getRefreshableView()).setEmptyView(emptyView);

        ((ListView) resultListView.getRefreshableView()).setAdapter(resultAdapter);
        // 设置资源列表刷新的模式
        resultListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 资源列表刷新
        resultListView.setOnRefreshListener(new SearchListStateListener(this));

        // The screen opens on the classify entries, with the history and result lists hidden.
        showClassifyView();
    }

    /**
     * Returns to the starting state: only the classify list shows and the cancel button is hidden.
     */
    final void showClassifyView() {
        classifyListView.setVisibility(View.VISIBLE);
        historyListView.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * These listener fields are set when the instance is built, before onCreate runs and registers
     * them, and each one gets this activity to act on.
     */
    View.OnClickListener clickListener = new SearchClickListener(this);

    AdapterView.OnItemClickListener classifyItemListener = new SearchClassifyItemClickListener(this);

    AdapterView.OnItemClickListener historyItemListener = new SearchHistoryClickListener(this);

    private TextWatcher textWatcher = new SearchTextWatcher(this);

    TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    @Override
    protected final String getPageName() {
        return null;
    }

    /**
     * classify列表适配器
     */
    public final class ClassifyAdapter extends BaseAdapter {
        /**
         * Row positions 0 and 1 are passed on as searchClassifyType by
         * SearchClassifyItemClickListener.
         */
        private String[] classifyNames = new String[]{"按地区搜索", "按行业搜索"};

        @Override
        public final int getCount() {
            return classifyNames.length;
        }

        @Override
        public final Object getItem(int position) {
            return classifyNames[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            convertView = activity.getLayoutInflater().inflate(R.layout.apps_classify_listview_item, null);
            TextView itemName = (TextView) convertView.findViewById(R.id.apps_classify_item_name);
            itemName.setText(classifyNames[position]);
            return convertView;
        }
    }

    final class HistoryAdapter extends BaseAdapter {
        final AtyAppsSearch activity = AtyAppsSearch.this;

        @Override
        public final int getCount() {
            return historyItems.size();
        }

        @Override
        public final Object getItem(int position) {
            return historyItems.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            HistoryViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new HistoryViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.apps_search_history_lv_item, null);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.apps_search_history_item_tv);
                viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.apps_search_history_item_delete_bt);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HistoryViewHolder) convertView.getTag();
            }

            // Each entry is a Search record from querySearches, shown by its query text.
            viewHolder.nameText.setText(((Search) historyItems.get(position)).getQuery());

            // A fresh listener on every bind carries the current position, because a recycled row
            // would otherwise keep the position of an earlier item.
            viewHolder.deleteButton.setOnClickListener(new HistoryDeleteClickListener(this, position));
            return convertView;
        }

        final class HistoryViewHolder {
            TextView nameText;
            ImageView deleteButton;
        }
    }

    /**
     * 显示按输入内容过滤的搜索历史
     */
    final void filterSuggestions(String key) {
        classifyListView.setVisibility(View.GONE);
        historyListView.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        // The single footer view is removed first, so repeated calls never add it twice.
        if (historyListView.getFooterViewsCount() > 0)
            historyListView.removeFooterView(historyFooterView);

        TextView footText = (TextView) historyFooterView.findViewById(R.id.apps_search_history_item_tv);
        View imgDrop = historyFooterView.findViewById(R.id.apps_search_history_item_delete_bt);
        imgDrop.setVisibility(View.GONE);
        footText.setGravity(Gravity.CENTER);
        // The history is filtered by the text typed so far, and the footer label then reports
        // whether any entry matched.
        historyItems = (ArrayList) historyStore.querySearches(key);
        if (historyItems != null && historyItems.size() > 0) {
            footText.setText("清除历史记录");
        } else {
            footText.setText("没有历史记录");
        }
        historyListView.addFooterView(historyFooterView);
        // The adapter is set again after the footer is added, so the list wraps it together with
        // the footer.
        historyListView.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Checks the network first. A pending task is then executed; if a task is still running, the
     * new request is dropped with a message. A finished task is replaced, because an AsyncTask
     * instance cannot be executed twice.
     */
    final void startSearch() {
        if (searchTask == null)
            searchTask = new SearchTask();

        if (AppUtil.isNetworkAvailable(getApplicationContext())) {
            if (searchTask.getStatus() == AsyncTask.Status.PENDING) {
                searchTask.execute();
            } else if (searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                reportError("正在更新数据......");
            } else if (searchTask.getStatus() == AsyncTask.Status.FINISHED) {
                searchTask = new SearchTask();
                searchTask.execute();
            }
        } else {
            showNetworkError();
        }
    }

    /**
     * 检索异步线程任务
     */
    private final class SearchTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
            // The loading dialog is skipped when resultListView.isRefreshing() is true.
            if (!resultListView.isRefreshing()) {
                LoadingDialogUtil.showLoading(activity);
            }
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return doRequest();
        }

        @Override
        protected final void onPostExecute(Object result) {

            // The map returned by doRequest, with the rows under "DATAS".
            Map dataMap = (Map) result;

            LoadingDialogUtil.dismissLoading();

            // A missing response leaves the current results untouched; an answer, even an empty
            // one, brings the result list to front.
            if (!MapUtil.isEmpty(dataMap)) {
                if (isResponseOk(dataMap)) {
                    List lists = (List) dataMap.get("DATAS");
                    // A new search or refresh drops the old rows, whatever comes back; load-more
                    // keeps them.
                    if (!loadingMore)
                        resultList.clear();
                    if (lists != null && lists.size() > 0) {
                        resultList.addAll((List) dataMap.get("DATAS"));
                        resultListView.requestLayout();
                    }
                    classifyListView.setVisibility(View.GONE);
                    historyListView.setVisibility(View.GONE);
                    resultListView.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    resultAdapter.notifyDataSetChanged();
                }
            } else {
                reportError("XXX=======>" + dataMap.toString());
            }
            // Called on both branches, so the pull-to-refresh header or footer is reset even when
            // nothing was loaded.
            resultListView.onRefreshComplete();
            super.onPostExecute(result);
        }

        /**
         * 执行异步线程任务时的请求方法
         */
        private Map doRequest() {
            // Offset example: with 20 rows loaded and loadingMore true, the request asks for rows
            // starting at "20"; a new search or a refresh asks from "0".
            int start = 0;
            Map result = new HashMap();
            try {

                if (loadingMore && resultList != null)
                    start = resultList.size();

                // The page size is fixed at "10".
                result = dataService.searchApps(
                        keyword, "", "", "",
                        String.valueOf(start), "10");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
