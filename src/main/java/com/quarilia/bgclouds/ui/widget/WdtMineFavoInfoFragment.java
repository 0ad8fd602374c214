/*
 * Shows the user's favourite articles and reloads them each time the page resumes. onResume first
 * requires a stored login account and password, opening AtyLogin when either is null, then
 * requires a network connection, showing a toast when there is none, and only then runs a
 * FavoInfoLoadTask. That task calls queryFavoriteArticles in the background and, when ResultUtil
 * reports a successful state, replaces the items and refreshes the FavoriteAdapter. Item clicks go
 * to a WdtMineFavoInfoClickListener given this fragment.
 */
package com.quarilia.bgclouds.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.activity.AtyLogin;
import com.quarilia.bgclouds.ui.adapter.FavoriteAdapter;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase.Mode;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;
import com.quarilia.bgclouds.user.BusinessApi;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.ResultUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WdtMineFavoInfoFragment  extends Fragment{

	/**
	 * Set only by newInstance and shared by every instance; used for the adapter, the login
	 * intent, the network check and the toast.
	 */
	static Context appContext;
	PullToRefreshListView listView;
	private FavoInfoLoadTask loadTask;
	private BusinessApi api;
	private FavoriteAdapter adapter;
	private List items;
	
	public static Fragment newInstance(Context context){
		WdtMineFavoInfoFragment fragment = new WdtMineFavoInfoFragment();
		appContext = context;
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here once per instance and replaced in onResume after it finishes, because an
		// AsyncTask can run only once.
		if (loadTask == null) {
			loadTask = new FavoInfoLoadTask();
		}
		api = new BusinessApi();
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
		adapter = new FavoriteAdapter((Activity)appContext, items);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new WdtMineFavoInfoClickListener(this));
		// Pulling is turned off, so data reloads only through onResume.
		listView.setMode(Mode.DISABLED);

        fl.addView(view);
		return fl;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume without credentials opens the login screen again and loads nothing.
		if (BGCloudsApp.loginAccount == null || BGCloudsApp.loginPassword == null) {
			Intent intent = new Intent();
			intent.setClass(appContext, AtyLogin.class);
			startActivity(intent);
		} else {
			if(AppUtil.isNetworkAvailable(appContext)){
				if (loadTask.getStatus() == Status.PENDING) {
					// doInBackground does not read the 0.
					loadTask.execute(0);
				} else if (loadTask.getStatus() == Status.RUNNING) {
					ResultUtil.log("WdtAppsFragment","正在更新数据......",901);
				} else if (loadTask.getStatus() == Status.FINISHED) {
					loadTask = new FavoInfoLoadTask();
					loadTask.execute(0);
				}
			}else{
				Toast.makeText(appContext, R.string.networkExcept, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private final class FavoInfoLoadTask extends AsyncTask{
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			return this.fetchFavoInfos();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			Map data = (Map) result;
			LoadingDialogUtil.dismissLoading();
			// A result without a state is logged; a state that is not success leaves the list as
			// it was.
			if (ResultUtil.hasState(data)) {
				if(ResultUtil.isStateSuccess(data)){
					if(items != null){
						items.clear();
					}
					items.addAll((List) data.get("DATAS"));
					adapter.notifyDataSetChanged();
				}
			}else{
				ResultUtil.log("WdtAppsFragment", data.toString(), 901);
			}
			ResultUtil.log("WdtAppsFragment", "隐藏加载更多圈 底部===个数===>"+items.size(), 901);
			// Called for every result so the list leaves its refreshing state whatever the
			// outcome.
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}
		@SuppressWarnings("rawtypes")
		private Map fetchFavoInfos() {
			Map resultMap = new HashMap();
			Map paramMap = new HashMap();
			paramMap.put("TOKEN", BGCloudsApp.getUserDataPrefs().getString("TOKEN"));
			try {
				// Any exception is swallowed and the empty map is returned, which then goes to
				// ResultUtil.hasState in onPostExecute.
				resultMap = api.queryFavoriteArticles();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultMap;
		}
	}
}
