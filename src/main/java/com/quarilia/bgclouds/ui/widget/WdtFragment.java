/*
 * Shows one catalogue's channel articles in a pull-to-refresh list that can be pulled from both
 * ends. newInstance puts position and the catalogue array into the arguments and into statics,
 * onCreate reads them back, and onCreateView wires the list to an InforWithIdAdapter and the
 * item-click and refresh listeners, then calls loadData with start index "0". loadData runs a
 * ListLoadTask, which fetches through BusinessApi.queryChannelArticles in the background and, on a
 * STATE of "0", replaces or appends the list items. The static fields are shared by every
 * instance, so whichever page last created its view or finished a load sets them for all.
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
import com.quarilia.bgclouds.ui.adapter.InforWithIdAdapter;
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

public class WdtFragment extends Fragment {
	//当前位置
	int position;
	//列表页面类别
	public static String[] catalogues;
	//最后一次更新的时间
	static String lastCreateTime = "";
	//目录setlastCreateTime
	static Map lastCreateTimeByCatalogue = new HashMap();
	//记录当前页面显示
	static String currentTag = "";
	//起始位置
	static String startIndex = "0";
	//运行时的上下文
	static Context appContext;
	/**
	 * Holds the last non-empty, trimmed MSG from a successful load, shared across all pages.
	 */
	private static String statusMessage ="";
	PullToRefreshListView listView;
	private InforWithIdAdapter adapter;
	/**
	 * An AsyncTask runs only once, so loadData swaps in a new task after this one finishes.
	 */
	private ListLoadTask loadTask=null;
	/**
	 * Backs the adapter built in onCreate, so onCreate must run before onCreateView attaches it;
	 * ListLoadTask clears and refills it.
	 */
	List items;
	private BusinessApi api;
	
	/**
	 * position is stored as the index into catalogues. catalogue and context go into statics, so
	 * the latest call wins for every page; catalogue is also kept in the arguments.
	 */
	public static WdtFragment newInstance(Context context ,int position, String[] catalogue) {
		WdtFragment fragment = new WdtFragment();
		catalogues = catalogue;
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putStringArray("catalogues", catalogue);
		appContext = context;
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadTask=new ListLoadTask();
		items=new ArrayList();
		// A page the system restores skips newInstance, so both statics are set again here.
		appContext = getActivity();
		catalogues = getArguments().getStringArray("catalogues");
		adapter=new InforWithIdAdapter((Activity)appContext,items);
		position = getArguments().getInt("position");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout fl = new FrameLayout(getActivity());
		fl.setLayoutParams(params);
		View view = inflater.inflate(R.layout.fragment_listview, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView.setMode(Mode.BOTH);
		params.setMargins(0, 0, 0, 0);
		view.setLayoutParams(params);
		view.setLayoutParams(params);
		view.setBackgroundResource(R.drawable.background_card);
		listView.getRefreshableView().setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(new WdtFragmentItemClickListener(this));
		listView.setOnRefreshListener(new WdtFragmentLoadListener(this));
		// Resets the shared start index for every page, not only this one, before the first load.
		startIndex = "0";
		// position must be within the catalogue array restored in onCreate.
		loadData(startIndex, catalogues[position], "", "");
		fl.addView(view);
		return fl;
	}
	
	/**
	 * The four values go to queryChannelArticles in this order. A call while the task is running
	 * is only logged, so its values are lost; a pending task is started, and a finished one is
	 * replaced by a new one.
	 */
	final void loadData(String startIndex, String catalogue, String queryType, String lastTime) {
		AppUtil.log("SuperAwesomeCardFragment", "onResume====>=======>"+currentTag, 901);
		AppUtil.log("SuperAwesomeCardFragment", "onResume====>mLast_time=======>"+lastCreateTime, 901);
		AppUtil.log("SuperAwesomeCardFragment", "onResume====>CATALOGUE=======>"+catalogue, 901);
		AppUtil.log("SuperAwesomeCardFragment", "onResume====>mStartIndex=======>"+WdtFragment.startIndex, 901);
		if (loadTask.getStatus() == Status.PENDING) {
			loadTask.execute(new String[]{startIndex, catalogue, queryType, lastTime});
		} else if (loadTask.getStatus() == Status.RUNNING) {
			AppUtil.log("SuperAwesomeCardFragment","正在更新数据......",901);
		} else if (loadTask.getStatus() == Status.FINISHED) {
			loadTask = new ListLoadTask();
			loadTask.execute(new String[]{startIndex, catalogue, queryType, lastTime});
		}
	}
	
	
	private final class ListLoadTask extends AsyncTask{
		// The start index this task asked with; the static one may be reset by another page meanwhile.
		private String taskStartIndex;
		@Override
		protected void onPreExecute() {
			// The loading dialog is shown only when the list is not already in its refreshing
			// state.
			if (!listView.isRefreshing()) {
				LoadingDialogUtil.showLoading(appContext);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			return this.fetchList((String[]) params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			// When MapUtil.isEmpty accepts the result it is only logged; STATE "0" updates the
			// list; any other STATE leaves the items as they were.
			Map data = (Map) result;
			LoadingDialogUtil.dismissLoading();
			if (MapUtil.isEmpty(data)) {// 网络或其他错误
				AppUtil.log("SuperAwesomeCardFragment", "XXX=======>"+data.toString(), 901);
			} else if (data.containsKey("STATE")	&& "0".equals(data.get("STATE").toString())) {// 成功
				// The task's own start index decides this: "0" replaces the list, any other value
				// appends.
				if("0".equals(taskStartIndex)){
					items.clear();
				}
				// DATAS must hold a List whose entries are Maps, since CREATE_TIME is read from
				// them below.
				items.addAll((List) data.get("DATAS"));
				String msg = data.get("MSG").toString().trim();
				//获取下拉列表的标志
				if(!"".equals(msg) && msg != null){
					statusMessage = msg;
					if(new String("FINISH").equals(statusMessage)){
					}
				}
				listView.getRefreshableView().requestLayout();
				adapter.notifyDataSetChanged();
				//最后一条记录的上传时间
				if(null != items && items.size() > 0){
					lastCreateTime = ((Map)items.get(items.size() -1)).get("CREATE_TIME").toString().trim();
				} else {
					lastCreateTime = "";
				}
				lastCreateTimeByCatalogue.put(catalogues[position], lastCreateTime);
				
			}
			AppUtil.log("SuperAwesomeCardFragment", "隐藏加载更多圈 底部===个数===>"+items.size(), 901);
			// Runs for every result, success or not, so the list's refresh indicator stops.
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}
		@SuppressWarnings("rawtypes")
		private Map fetchList(String... params) {
			Map resultMap = new HashMap();
			// Set in the background step before the request and read by onPostExecute once it
			// finishes.
			taskStartIndex = params[0];
			try {
				api = new BusinessApi();
				resultMap = api.queryChannelArticles(params[0], params[1], params[2], params[3]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultMap;
		}
	}
}
