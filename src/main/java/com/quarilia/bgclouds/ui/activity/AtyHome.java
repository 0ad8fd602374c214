/*
 * Home screen showing a pull-to-refresh list of today's articles under a banner pager header, with
 * an update check each time it resumes. initViews builds the list and header, starts a
 * HomeLoadRunnable thread and calls loadData, which runs LoadHomeTask; the task's result replaces
 * the list rows. VersionCheckThread posts a message with what 2 to the static handler, and
 * handleMessage turns it into an update dialog. A message with what 100000 carrying a result map
 * rebuilds the banner pager and starts a 3-second auto-advance handler.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.AtyMenuBase;
import com.quarilia.bgclouds.ui.adapter.AdapterImage;
import com.quarilia.bgclouds.ui.adapter.InforAdapter;
import com.quarilia.bgclouds.ui.widget.WdtCustomDialog;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;
import com.quarilia.bgclouds.user.BusinessApi;
import com.quarilia.bgclouds.user.DeviceApi;
import com.quarilia.bgclouds.util.ActivityHelper;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.MapUtil;
import com.quarilia.bgclouds.util.ScreenSize;
import com.quarilia.bgclouds.util.ResultUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页Activity
 */
public class AtyHome extends AtyMenuBase implements View.OnClickListener {

	ViewPager bannerPager;
	AdapterImage bannerAdapter;
	ActivityHelper upgradeHelper;
	private TextView titleText;
	/**
	 * Banner entries; the same list instance is cleared and refilled in place and handed to each
	 * new AdapterImage.
	 */
	List bannerItems = new ArrayList();
	BusinessApi homeRepository;
	/**
	 * Static, so VersionCheckThread can post to it; each new AtyHome replaces it in initData,
	 * and messages go to whichever instance set it last.
	 */
	static Handler handler;
	Handler bannerHandler;
	
	private LoadHomeTask loadHomeTask = null;
	private VersionCheckThread versionCheckThread;
	
	/**
	 * 列表容器
	 */
	PullToRefreshListView listView;
	View headerView;// 列表头
	/**
	 * Article rows shown by listAdapter; each successful load clears and refills this same
	 * instance, so the adapter never needs a new list.
	 */
	private List items;
	private InforAdapter listAdapter;	
	private int currentPage = 0;
	String versionName;
	private ViewGroup bannerDots;

	int selectedIndex = 0;

	@Override
	protected final void initData() {
		handler = new HomeHandler(this);
	}

	@Override
	protected final void initViews() {
		this.homeRepository = new BusinessApi();
		this.headerView = LayoutInflater.from(this).inflate(R.layout.home_hearder, null);
		this.bannerPager = (ViewPager) headerView.findViewById(R.id.viewpager);
		this.bannerDots = (ViewGroup) headerView.findViewById(R.id.viewGroup);
        this.listView = (PullToRefreshListView) findViewById(R.id.listView);
        this.listView.getRefreshableView().addHeaderView(headerView);
		titleText = (TextView) findViewById(R.id.topTitle_txt);
		titleText.setText("首页");
		
		items = new ArrayList();
		this.listAdapter = new InforAdapter(this, items);
		this.listView.getRefreshableView().setAdapter(this.listAdapter); 
		
		
		// An AsyncTask instance can execute only once; this supplies the first task, and loadData
		// swaps in a fresh one after each finished run.
		if (this.loadHomeTask == null)
			this.loadHomeTask = new LoadHomeTask();

		// 设置模式，只启用下拉刷新
		this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		this.listView.setOnRefreshListener(new HomeRefreshListener(this));
		this.listView.getRefreshableView()
				.setOnItemClickListener(new HomeItemClickListener(this));
		// 启动加载数据
		loadData();
		
        new Thread(new HomeLoadRunnable(this)).start();	
        
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A ScreenSize instance is created only when none exists yet, from the window manager and
		// this activity.
		if(ScreenSize.getInstance() == null) new ScreenSize(getWindowManager(), this);

		// A new thread starts on every resume, so the version check runs each time the screen
		// returns. It uses the static handler, so initData must have run first.
		versionCheckThread = new VersionCheckThread();
		// Read before the thread starts, because the thread sends this string as VERSION.
		versionName = getResources().getString(R.string.versionName);
		versionCheckThread.start();
		
		// Re-layout and refresh the list so rows reflect the current items when the screen
		// returns.
		this.listView.getRefreshableView().requestLayout();
		this.listAdapter.notifyDataSetChanged();
	}

	/**
	 * 处理版本检测结果和轮播数据
	 */
	static void handleMessage(AtyHome home, Message message) {
		// What 2 is the version check result; what 100000 carries a banner result map; other codes
		// are ignored.
		switch (message.what) {
		case 2:
			// arg1 1 means the check failed or the server refused it, and then no dialog is shown.
			if (message.arg1 == 0) {
				// Fields are flag, update log, new version, release time in milliseconds and
				// download URL, in the order VersionCheckThread joins them; a flag of A arrives
				// alone and stops at the B/C test below.
				String[] updateInfo = message.obj.toString().split(",");
				// 只有B和C需要提示升级，B可以稍后升级
				if (!updateInfo[0].equals("B") && !updateInfo[0].equals("C")) {
					return;
				}
				WdtCustomDialog.Builder builder = new WdtCustomDialog.Builder(home);
				View view = LayoutInflater.from(home).inflate(R.layout.soft_update, null);
				((TextView) view.findViewById(R.id.txtCurrentVersionVal)).setText(home.versionName);
				((TextView) view.findViewById(R.id.txtNewVersionVal)).setText(updateInfo[2]);
				((TextView) view.findViewById(R.id.txtReleaseDateVal)).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.valueOf(updateInfo[3]))));
				((TextView) view.findViewById(R.id.txtNewVersionFeatureVal))
						.setText(Html.fromHtml(ResultUtil.normalizeText(ResultUtil.toHalfWidth(updateInfo[1]))));
				builder.setContentView(view);
				builder.setTitle("更新提示");
				// The listener receives the whole split array, including the download URL at index
				// 4.
				builder.setPositiveButton("立刻升级", new HomeUpdateNowListener(home, updateInfo));
				// Only flag B gets a dismiss button; flag C shows the upgrade button alone.
				if (updateInfo[0].equals("B")) {
					builder.setNegativeButton("稍后升级", new AtyHomeDialogListener(home));
				}
				builder.create().show();
			}
			break;
		case 100000:
			Map obj = (Map) message.obj;
			if (!MapUtil.isEmpty(obj)) {
				if (isResponseOk(obj)) {
					// The previous handler's pending advance (what 0) is removed before it is
					// dropped, so it does not fire alongside the new handler's.
					if (home.bannerHandler != null)
						home.bannerHandler.removeMessages(0);
					home.bannerHandler = null;
					home.bannerItems.clear();
					home.bannerItems.addAll((List) obj.get("DATAS"));
					home.bannerAdapter = new AdapterImage(home, home.bannerItems, home.bannerPager, home.headerView);
					home.bannerPager.setAdapter(home.bannerAdapter);
					// Starts at the banner count times 1000, e.g. 5 banners gives position 5000, a
					// multiple of the count.
					home.bannerPager.setCurrentItem(home.bannerItems.size() * 1000);
					// 每3秒自动切换轮播图
					home.bannerHandler = new AtyHomeBannerHandler(home);
					Message bannerMessage = home.bannerHandler.obtainMessage(0);
					// The first advance is scheduled 3000 ms out with what 0, the same code
					// removed above when banners reload.
					home.bannerHandler.sendMessageDelayed(bannerMessage, 3000L);
				}
				break;
			}
			// Reached only for an empty map; a non-empty map that fails isResponseOk breaks
			// without a report.
			home.reportError("热门评论列表=======>" + obj.toString());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.bannerItems != null)
			this.bannerItems.clear();
		if (this.items != null)
			this.items.clear();
	}

	/**
	 * 初始化数据
	 */
    final void loadData() {        
        if(AppUtil.isNetworkAvailable(getApplicationContext()))
        {
            // PENDING means the current task has never run; FINISHED needs a new instance because
            // an AsyncTask cannot execute twice; RUNNING leaves the load in flight alone.
            if (this.loadHomeTask.getStatus() == AsyncTask.Status.PENDING)
            {
                // Page index 0 is always requested, so every load fetches the first page.
                this.loadHomeTask.execute(new Integer[]{0});
            }
            else if (this.loadHomeTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                reportError("正在更新数据......");
            }
            else if (this.loadHomeTask.getStatus() == AsyncTask.Status.FINISHED)
            {
            	this.loadHomeTask=new LoadHomeTask();
                this.loadHomeTask.execute(new Integer[]{0});
            }          
        }
        else {
            // Without network the pull refresh is ended here, so the list header does not stay in
            // its refreshing state.
            showNetworkError();
            listView.onRefreshComplete();
        }
    }

    /**
     * 获取首页数据
     */
	private final class LoadHomeTask extends AsyncTask {
		@Override
	    protected final void onPreExecute() {
	    	// The loading dialog is shown only when the load was not started by pulling the list.
	    	if(!AtyHome.this.listView.isRefreshing()){
	    		LoadingDialogUtil.showLoading(AtyHome.this);
	    	}
	    };
		
		@Override
		protected final Object doInBackground(Object... params) {
			return fetchHomeData((Integer[]) params);
		}

		private Map fetchHomeData(Integer integers[])
		{
			Map map = new HashMap();
	        try
	        {
	            // Any exception leaves the empty map, which onPostExecute reports through its
	            // empty-map branch.
	            map = homeRepository.queryTodayArticles(integers[0]);	          
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        return map;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object obj) {
			Map map = (Map) obj;
			LoadingDialogUtil.dismissLoading();
			// A non-empty map that fails isResponseOk keeps the old rows and is not reported.
			if (!MapUtil.isEmpty(map)) {
				if (isResponseOk(map)) {
					items.clear();
					items.addAll((List) map.get("DATAS"));
					listView.getRefreshableView().requestLayout();
					listAdapter.notifyDataSetChanged();
				}
			}
			else {
				reportError("XXX=======>"+map.toString());
			}			
			reportError("隐藏加载更多圈 底部===个数===>" + items.size());
			// Called on every outcome, so the pull-to-refresh header always resets.
			listView.onRefreshComplete();
			super.onPostExecute(map);
		}

	}

	@Override
	public final int getLayoutId() {
		return R.layout.home;
	}

	@Override
	public final int getMenuIndex() {
		return 0;
	}

	@Override
	protected final String getPageName() {
		return "AtyHome-首页";
	}

	@Override
	public void onClick(View arg0) {
	}
	
    @Override
    public void onBackPressed()
    {
    	// Back leaves the whole app through the application object instead of finishing only this
    	// screen.
    	BGCloudsApp.getInstance().exitApp();
    }
	
	
	/**
	 * 版本检测线程
	 */
    public final class VersionCheckThread extends Thread
    {
        public final void run()
        {
            // Obtained before the network call, so every path below, exceptions included, ends in
            // one send with what 2.
            Message message = AtyHome.handler.obtainMessage(2);
            DeviceApi deviceApi = new DeviceApi();
            Map params = new HashMap();
            params.put("TYPE", "A");//固定
            params.put("VERSION", versionName);
            try {
            	Map map = deviceApi.checkVersion(params);
            	if(map != null) {
            		if("0".equals(map.get("STATE").toString())){
            			message.arg1 = 0;
            			// For flag A only the flag is sent; any other flag gets the five
            			// comma-joined fields that handleMessage splits.
            			if("A".equals(map.get("UPDATEFLG").toString())){
            				message.obj = map.get("UPDATEFLG").toString();
            			}else{
            				message.obj = map.get("UPDATEFLG").toString() + "," + map.get("UPDATELOG").toString()
            						+ "," + map.get("CURVER").toString() + "," + map.get("RELEASEDATE").toString()
            						+ "," + map.get("DOWNURL").toString();
            			}
            		}else{
            			message.arg1 = 1;
            			// On a non-zero STATE, obj carries the server's MSG when present and
            			// otherwise stays null.
            			if(map.containsKey("MSG") && map.get("MSG") != null){
            				message.obj = map.get("MSG");
            			}
            		}
            	}else{
            		// A null response also counts as failure, with no obj.
            		message.arg1 = 1;
            	}
            }catch (Exception e) {
                message.arg1 = 1;
                message.obj = e.getMessage();
                e.printStackTrace();
            }
            
            message.sendToTarget();
            return;
        }
    }

}
