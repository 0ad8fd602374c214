/*
 * Runs the apps tab of the bottom menu: a search field above a pull-to-refresh list whose two
 * headers are a banner ViewPager and a row of category tabs. Each onResume starts AppsLoadRunnable
 * on a new thread and refreshes the list through LoadAppsTask, which replaces items with the DATAS
 * list of the response. handleBannerMessage takes banner results (what 100000), installs a new
 * AdapterImage and starts auto-scrolling through AppsBannerHandler. onResume and LoadAppsTask use
 * adapter and listView, so initViews must have run first.
 */
package com.quarilia.bgclouds.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.AtyMenuBase;
import com.quarilia.bgclouds.ui.adapter.AdapterImage;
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

/**
 * 底部菜单类：应用
 */

public class AtyApps extends AtyMenuBase{
	/**
	 * TAB_TITLES and TAB_IDS line up by index: title i pairs with the id i + 1, written as a
	 * string.
	 */
	public static final String[] TAB_TITLES = {"推荐", "排行", "最新", "分类"};

	public static final String[] TYPE_TITLES = {"资讯", "应用"};

	public static final String[] TAB_IDS = {"1", "2", "3", "4"};

	int selectedIndex = -1;

	private View tabsView;

	private TextView searchText;

	LinearLayout tabsLayout;

	private PullToRefreshListView listView;

	private AppListAdapter adapter;

	private List items;

	Activity activity;

	private LoadAppsTask loadAppsTask;

	BusinessApi appApi;

	View.OnClickListener categoryClickListener = new AppsItemClickListener(this);
	
	View.OnClickListener searchClickListener = new AppsSearchClickListener(this);

	Handler handler;

	List banners;

	View headerView;

	AdapterImage bannerAdapter;

	ViewPager viewPager;

	Handler bannerHandler;

	@Override
	protected final void initData() {
        handler = new AppsHandler(this);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list items arrive later in onPostExecute, so this notifyDataSetChanged only redraws
		// the items already held.
		new Thread(new AppsLoadRunnable(this)).start();
		refreshData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 处理轮播图数据并启动自动轮播
	 */
	static void handleBannerMessage(AtyApps apps, Message message) {
		switch (message.what) {
		case 100000: {
			Map obj = (Map) message.obj;
			if (!MapUtil.isEmpty(obj) && isResponseOk(obj)) {
				// The earlier auto-scroll is stopped and its handler dropped before a new one is
				// built, so two handlers never scroll the pager at once.
				if (apps.bannerHandler != null) {
					apps.bannerHandler.removeMessages(0);
				}
				apps.bannerHandler = null;
				apps.banners.clear();
				apps.banners.addAll((List) obj.get("DATAS"));
				apps.bannerAdapter = new AdapterImage(apps, apps.banners, apps.viewPager, apps.headerView);
				apps.viewPager.setAdapter(apps.bannerAdapter);
				// Starts at banners.size() × 1000, for example item 5000 for 5 banners, or 0 when
				// there are none. ViewPager clamps the position to the adapter's page count.
				apps.viewPager.setCurrentItem(apps.banners.size() * 1000);
				apps.bannerHandler = new AppsBannerHandler(apps);
				Message scrollMessage = apps.bannerHandler.obtainMessage(0);
				// The first scroll is posted with what 0 after 3000 ms; onDestroy and the next
				// banner result remove messages with that code.
				apps.bannerHandler.sendMessageDelayed(scrollMessage, 3000L);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected final void initViews() {
		activity = this;
		appApi = new BusinessApi();

		searchText = (TextView) findViewById(R.id.apps_home_search_tv);
		searchText.setOnClickListener(searchClickListener );
		tabsLayout = (LinearLayout) findViewById(R.id.app_tabs_layout);
		
		// A second copy of the tab row is inflated to sit in the list as a header, and its four
		// buttons share categoryClickListener with the fixed row in tabsLayout.
		tabsView = LayoutInflater.from(this).inflate(R.layout.apps_tabs_layout, null);
		
		tabsLayout.findViewById(R.id.app_category_recommend).setOnClickListener(categoryClickListener);
		tabsLayout.findViewById(R.id.app_category_ranking).setOnClickListener(categoryClickListener);
		tabsLayout.findViewById(R.id.app_category_new).setOnClickListener(categoryClickListener);
		tabsLayout.findViewById(R.id.app_category_classify).setOnClickListener(categoryClickListener);
		
		tabsView.findViewById(R.id.app_category_recommend).setOnClickListener(categoryClickListener);
		tabsView.findViewById(R.id.app_category_ranking).setOnClickListener(categoryClickListener);
		tabsView.findViewById(R.id.app_category_new).setOnClickListener(categoryClickListener);
		tabsView.findViewById(R.id.app_category_classify).setOnClickListener(categoryClickListener);
		headerView = LayoutInflater.from(this).inflate(R.layout.home_hearder, null);
		viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
		// banners is created once and after that only cleared and refilled, so every AdapterImage
		// gets the same list object.
		if (banners == null) {
			banners = new ArrayList();
		}
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		items = new ArrayList();
        adapter = new AppListAdapter(activity, items, "0");
        ListView listViewInner = listView.getRefreshableView();
        // Headers are added before setAdapter, as older platform versions require; headerView goes
        // first, so the banner sits above the tabs.
        listViewInner.addHeaderView(headerView);
        listViewInner.addHeaderView(tabsView);
        listViewInner.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new AppsRefreshListener(this));
        listViewInner.setOnScrollListener(new AppsScrollListener(this));
		
	}
	final void refreshData() {
		// An AsyncTask instance can run only once: a pending task is started, a finished one is
		// replaced with a new one, and a running one only triggers a message.
		if (loadAppsTask == null) {
			
			loadAppsTask = new LoadAppsTask();
		}
		if(AppUtil.isNetworkAvailable(getApplicationContext())){
			
			if (loadAppsTask.getStatus() == AsyncTask.Status.PENDING) {
				loadAppsTask.execute(new Integer[0]);
			} else if (loadAppsTask.getStatus() == AsyncTask.Status.RUNNING) {
				reportError("正在更新数据......");
			} else if (loadAppsTask.getStatus() == AsyncTask.Status.FINISHED) {
				loadAppsTask = new LoadAppsTask();
				loadAppsTask.execute(new Integer[0]);
			}
			
		} else {
			showNetworkError();
		}
		
	}
	/**
     * 加载应用列表的异步任务
     */
    private final class LoadAppsTask extends AsyncTask {

    	@Override
    	protected final void onPreExecute() {
    		// The loading dialog is skipped while a pull refresh is already in progress.
    		if(!listView.isRefreshing()){
    			LoadingDialogUtil.showLoading(activity);
    		}
    	}
    	
        @Override
        protected final Object doInBackground(Object... arg0) {
        	
            return fetchApps();
        }

        @Override
        protected final void onPostExecute(Object object) {
        	Map resultsMap = (Map) object;
        	LoadingDialogUtil.dismissLoading();
        	// A non-empty response that isResponseOk rejects leaves the list unchanged with no
        	// report. Only an empty map, such as the one fetchApps returns after an exception, is
        	// reported.
        	if(!MapUtil.isEmpty(resultsMap)){
        		if (isResponseOk(resultsMap)) {
        			// 更新数据
        			items.clear();
        			items.addAll((List) resultsMap.get("DATAS"));
        			// 重绘
        			listView.getRefreshableView().requestLayout();
        			adapter.notifyDataSetChanged(); 
        		}
            } else {
            	reportError("XXX=======>" + resultsMap.toString());
			}
    		// Runs on every outcome so the pull-to-refresh state always ends.
    		listView.onRefreshComplete();
    		super.onPostExecute(resultsMap);
        }

        private Map fetchApps() {
        	Map resultsMap = new HashMap();
        	try {
        		resultsMap = appApi.queryApps("0", "10", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultsMap;
        }

    }
	
	@Override
	public final int getLayoutId() {
		return R.layout.apps;
	}

	@Override
	public final int getMenuIndex() {
		return 2;
	}
	@Override
	protected final String getPageName() {
		return "AtyApps-应用";
	}

	@Override
	protected void onDestroy() {
		// 停止自动轮播，不再持有已销毁的页面
		if (bannerHandler != null) {
			bannerHandler.removeMessages(0);
		}
		super.onDestroy();
	}

}
