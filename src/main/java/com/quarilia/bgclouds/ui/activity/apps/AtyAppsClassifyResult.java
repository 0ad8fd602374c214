/*
 * Shows a pull-to-refresh list of apps filtered by one criterion from the launching intent: a
 * trade name, an area id or a trade id. onCreate picks the search type and title from the extras,
 * wires up the list, then calls loadData to run a LoadClassifyTask in the background. The task
 * fetches ten results per page and fills the shared resultList, replacing it or appending to it,
 * before notifying the adapter.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.MapUtil;
import com.quarilia.bgclouds.ui.AtyBase;
import com.quarilia.bgclouds.ui.adapter.AppListAdapter;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;
import com.quarilia.bgclouds.user.BusinessApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyAppsClassifyResult extends AtyBase {
	private PullToRefreshListView listView;
	private Activity activity;
	private List resultList;
	private AppListAdapter adapter;
	private BusinessApi appsApi;
	private String titleText;
	private TextView titleView;
	private ImageButton backButton;
	private LoadClassifyTask loadTask;
	/**
	 * When true, the next query starts at the current list size and its results are appended
	 * instead of replacing the list.
	 */
	boolean loadMore = false;

	private String tradeName; // 行业名称
	private String keyType;
	private String keyId;
	private String tradeId;
	/**
	 * Stays 0 when there is neither a trade name nor a known key type; the query then returns an
	 * empty map.
	 */
	private int searchType; // 1：根据行业名称查询；2：根据区域查询；3：根据行业查询

	// 返回
	View.OnClickListener backClickListener = new ClassifyResultClickListener(
			this);

	@Override
	protected final String getPageName() {
		return null;
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_search_classify_result);

		Intent intent = getIntent();
		tradeName = intent.getStringExtra("intent_key_trade_name");
		// A trade name takes priority, and the key extras are then ignored.
		if (tradeName != null) {
			searchType = 1;
			titleText = tradeName;
		} else {
			keyType = intent.getStringExtra("intent_key_key");
			if (keyType != null && keyType.equals("AREA")) {
				searchType = 2;
				keyId = intent.getStringExtra("intent_key_keyid");
			} else if (keyType != null && keyType.equals("TRADE")) {
				searchType = 3;
				tradeId = intent.getStringExtra("intent_key_keyid");
			}

			// For area and trade searches the title comes from a separate extra; an unknown key
			// type leaves searchType at 0.
			titleText = intent.getStringExtra("intent_key_text");
		}

		this.activity = this;
		this.appsApi = new BusinessApi();
		this.backButton = (ImageButton) findViewById(R.id.ibtnBack);
		this.backButton.setOnClickListener(backClickListener);
		this.titleView = (TextView) findViewById(R.id.topTitle_txt);
		this.titleView.setText(titleText);
		this.listView = (PullToRefreshListView) findViewById(R.id.apps_search_result_lv);
		this.resultList = new ArrayList();
		this.adapter = new AppListAdapter(activity, resultList, "0");
		this.adapter.disableTradeNames();
		((ListView) listView.getRefreshableView()).setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 上拉下拉监听
		listView.setOnRefreshListener(new ClassifyResultRefreshListener(this));

		loadData();
	}

	/**
	 * Keeps one task object. PENDING runs it, RUNNING only tells the user an update is underway,
	 * and FINISHED replaces it, because an AsyncTask can execute only once.
	 */
	final void loadData() {
		if (loadTask == null)
			loadTask = new LoadClassifyTask();
		if (AppUtil.isNetworkAvailable(getApplicationContext())) {
			if (loadTask.getStatus() == android.os.AsyncTask.Status.PENDING) {
				loadTask.execute(new Integer[0]);
			} else if (loadTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
				showToast("正在更新数据......");
			} else if (loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED) {
				loadTask = new LoadClassifyTask();
				loadTask.execute(new Integer[0]);
			}
		} else
			showNetworkError();
	}

	private final class LoadClassifyTask extends AsyncTask {
		private Map queryApps() {
			Map result = new HashMap();
			try {
				int index = 0;
				// Example: with 20 rows loaded and loadMore true, the offset is 20 and the next
				// page of 10 starts there.
				if (loadMore && resultList != null)
					index = resultList.size();
				switch (searchType) {
				case 0: // 无查询条件的情况
					break;
				case 1: // 根据行业名称查询
					result = appsApi.searchApps("", "", "", tradeName,
							String.valueOf(index), "10");
					break;
				case 2: // 根据区域查询
					result = appsApi.searchApps("", keyId, "AREA", "",
							String.valueOf(index), "10");
					break;
				case 3: // 根据行业查询
					result = appsApi.searchApps("", tradeId, "TRADE", "",
							String.valueOf(index), "10");
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

		protected final void onPreExecute() {
			// The loading dialog is skipped while the list is already refreshing, so it covers
			// loads such as the initial one.
			if (!listView.isRefreshing())
				LoadingDialogUtil.showLoading(activity);
		}

		protected final Object doInBackground(Object[] params) {
			return queryApps();
		}

		protected final void onPostExecute(Object obj) {
			Map data = (Map) obj;
			LoadingDialogUtil.dismissLoading();
			// An empty result shows a toast with the map; a non-empty one that fails isResponseOk
			// leaves the list unchanged.
			if (!MapUtil.isEmpty(data)) {
				if (isResponseOk(data)) {
					if (!loadMore)
						resultList.clear();
					resultList.addAll((List) data.get("DATAS"));
					listView.requestLayout();
					adapter.notifyDataSetChanged();
				}
			} else {
				showToast("XXX=======>" + data.toString());
			}
			// Runs on every outcome so the pull-to-refresh indicator stops.
			listView.onRefreshComplete();
			super.onPostExecute(data);
		}

		private LoadClassifyTask() {
		}
	}
}
