/*
 * Shows one category of apps as a pull-to-refresh list, fetched 10 at a time for the id
 * AtyApps.TAB_IDS[categoryIndex]. onCreateView builds the list with a 20-pixel spacer header and
 * starts the first load through loadData. ListLoadTask reads the shared loadMore flag twice: on
 * the background thread to pick the start offset, and on the main thread to decide whether the
 * reply replaces or extends items. loadData runs a pending task, leaves a running one alone, and
 * replaces a finished one, since an AsyncTask runs only once.
 */
package com.quarilia.bgclouds.ui.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.activity.AtyApps;
import com.quarilia.bgclouds.ui.adapter.AppListAdapter;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;
import com.quarilia.bgclouds.user.BusinessApi;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WdtAppsListFragment extends Fragment {
	private List items;
	private AppListAdapter adapter;

	private int categoryIndex;

	private ListLoadTask loadTask;
	private PullToRefreshListView pullListView;
	/**
	 * Stores the category index under "position"; it must be a valid index into AtyApps.TAB_IDS.
	 */
	public static WdtAppsListFragment newInstance(Context context, int index)
	{
		WdtAppsListFragment fragment = new WdtAppsListFragment();

		Bundle args = new Bundle();
		args.putInt("position", index);
		fragment.setArguments(args);

		return fragment;
	}
	private BusinessApi apiService;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.apiService = new BusinessApi();
		categoryIndex = getArguments().getInt("position");
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(
				R.layout.fragment_listview,
				container, false);
		pullListView = (PullToRefreshListView) rootView
				.findViewById(R.id.listView);
		

		
		// Rebuilt with each view, so a recreated view starts empty and loads again from offset 0.
		items=new ArrayList<Map>();
		adapter=new AppListAdapter(getActivity(),items,AtyApps.TAB_IDS[categoryIndex]);

		//用于顶部与标题栏之间的空隙
		View view=new View(this.getActivity());
		view.setBackgroundColor(getResources().getColor(R.color.transparent));
		// Layout params take pixels, so the spacer is 20 pixels tall whatever the screen density.
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,20);
		view.setLayoutParams(params);
		ListView listView = pullListView.getRefreshableView();
		listView.addHeaderView(view);

		listView.setAdapter(adapter);
		// BOTH lets a pull from either end reach the refresh listener.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new WdtAppsListLoadListener(this));
        loadData();
		return rootView;
	}

	/**
	 * False means the next reply replaces the list; true means it is appended at offset
	 * items.size().
	 */
	boolean loadMore=false;
	final void loadData() {
		if(loadTask==null){
			loadTask =new ListLoadTask();
		}
		if(loadTask.getStatus() == AsyncTask.Status.PENDING)
		{   loadTask.execute();
		}
		else if(loadTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			AppUtil.log("WdtAppsFragment", "正在更新数据......",901);
		}
		else if(loadTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			loadTask =new ListLoadTask();
			loadTask.execute();
		}
	}
	private final class ListLoadTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object... params) {
				return fetchPage();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object result) {
			Map data = (Map) result;
			LoadingDialogUtil.dismissLoading();
			if(!MapUtil.isEmpty(data)){
				// Only STATE "0" changes the list; any other reply just closes the refresh
				// indicator below.
				if(data.containsKey("STATE") && "0".equals(data.get("STATE").toString())){
					if(!loadMore){
						items.clear();
					}
					items.addAll((List) data.get("DATAS"));
					pullListView.getRefreshableView().requestLayout();
					adapter.notifyDataSetChanged();
				}
			}
			// Runs on every outcome so the pull indicator never stays open.
			pullListView.onRefreshComplete();//关闭刷新
			super.onPostExecute(data);
		}

		@Override
		protected final void onPreExecute() {
			// The loading dialog is shown only for loads not started by a pull, where the list
			// already shows its own indicator.
			if(!pullListView.isRefreshing()){
				LoadingDialogUtil.showLoading(getActivity());
			}
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		private Map fetchPage() {
			Map data = new HashMap();
			try {

				int start = 0;
				// With loadMore set and 30 items held, the request asks for start "30" and count
				// "10".
				if(loadMore && items != null){
					start = items.size();
				}
				data = apiService.queryApps(start+"", "10", AtyApps.TAB_IDS[categoryIndex]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
	}
}
