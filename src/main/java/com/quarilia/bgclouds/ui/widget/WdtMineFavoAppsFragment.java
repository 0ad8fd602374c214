/*
 * Shows the user's favourite apps in a list with pulling turned off, fetching them again each time
 * the page resumes. onCreate creates the BusinessApi, onCreateView builds the list, the item list
 * and the AppListAdapter, and onResume starts a FavoAppsLoadTask. That task calls
 * queryFavoriteApps in the background and, on a STATE of "0", replaces the items and refreshes the
 * adapter. The Context from newInstance sits in a static shared by every instance and serves the
 * adapter and the loading dialog.
 */
package com.quarilia.bgclouds.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.adapter.AppListAdapter;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase.Mode;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;
import com.quarilia.bgclouds.user.BusinessApi;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WdtMineFavoAppsFragment  extends Fragment{

	private PullToRefreshListView listView;
	private AppListAdapter adapter;
	private FavoAppsLoadTask loadTask;
	private BusinessApi api;
	private static Context appContext;
	/**
	 * Created in onCreateView; the task started in onResume fills it, which relies on onCreateView
	 * having run first.
	 */
	private List items;
	public static Fragment newInstance(Context context){
		WdtMineFavoAppsFragment fragment = new WdtMineFavoAppsFragment();
		appContext = context;
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = new BusinessApi();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The task is created here on first use; an AsyncTask runs once, so a finished task is
		// replaced, while a running one is left alone and this request is skipped.
		if (loadTask == null) {
			loadTask = new FavoAppsLoadTask();
		}
		if (loadTask.getStatus() == Status.PENDING) {
			loadTask.execute();
		} else if (loadTask.getStatus() == Status.RUNNING) {
			AppUtil.log("WdtMineFavoAppsFragment","正在更新数据......",901);
		} else if (loadTask.getStatus() == Status.FINISHED) {
			loadTask = new FavoAppsLoadTask();
			loadTask.execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, container, false);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			FrameLayout fl = new FrameLayout(getActivity());
			fl.setLayoutParams(params);
			params.setMargins(0, 0, 0, 0);
			view.setLayoutParams(params);
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.background_card);
			listView = (PullToRefreshListView) view.findViewById(R.id.listView);
			items = new ArrayList();
			adapter = new AppListAdapter((Activity) appContext, items, "1");
			listView.getRefreshableView().setAdapter(adapter);
			// Pull refresh is off, so reloads come only from onResume.
			listView.setMode(Mode.DISABLED);
			
			fl.addView(view);
		return fl;
	}
	
	private final class FavoAppsLoadTask extends AsyncTask{
		@Override
		protected void onPreExecute() {
			if (!listView.isRefreshing()) {
				LoadingDialogUtil.showLoading(appContext);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			return this.fetchFavoApps();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			Map data = (Map) result;
			LoadingDialogUtil.dismissLoading();
			// Any failure, including the empty map fetchFavoApps returns after an exception,
			// leaves the current items on screen.
			if (!MapUtil.isEmpty(data) && data.containsKey("STATE")	&& "0".equals(data.get("STATE").toString())) {// 成功
				if(items != null){
					items.clear();
				}
				items.addAll((List) data.get("DATAS"));
				listView.getRefreshableView().requestLayout();
				adapter.notifyDataSetChanged();
			} 
			// Called for every result so the list leaves its refreshing state whatever the
			// outcome.
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}
		@SuppressWarnings("rawtypes")
		private Map fetchFavoApps() {
			Map resultMap = new HashMap();
			try {
				// Exceptions are swallowed and the empty map is returned, which has no STATE key
				// and so counts as a failure above.
				resultMap = api.queryFavoriteApps();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultMap;
		}
	}
}
