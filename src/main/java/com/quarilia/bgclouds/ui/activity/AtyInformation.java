/*
 * News screen: a banner pager and channel tab bars sit above a pull-to-refresh article list that
 * accepts pulls from both ends. initViews starts LoadChannelsTask, whose result builds two
 * WdtTabBar instances from the channel names and then calls loadNewsList. loadNewsList starts
 * LoadNewsListTask with the page flag, search key and last create time held in static fields. A
 * page flag of "0" replaces the rows, any other value appends, and each load stores the last row's
 * CREATE_TIME in lastCreateTime. Banner result maps arriving as message 100000 rebuild the pager
 * and restart a 3-second auto-advance.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.AtyMenuBase;
import com.quarilia.bgclouds.ui.adapter.AdapterImage;
import com.quarilia.bgclouds.ui.adapter.InforWithIdAdapter;
import com.quarilia.bgclouds.ui.widget.WdtTabBar;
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

public class AtyInformation extends AtyMenuBase implements View.OnClickListener
{
    /**
     * Replaced by loadNewsList after each finished run, since an AsyncTask executes only once.
     */
    LoadNewsListTask newsListTask = null;
    
    private TextView titleText;
    static String lastCreateTime = "";//上次加载的最后创建时间
    static String searchKey = "";//搜索关键字
    static String pageFlag = "0";//页标记，0为第一页
    
    /**
     * 轮播条容器
     */
    ViewPager bannerPager;
    AdapterImage bannerAdapter;
    List bannerItems = new ArrayList();
    
    /**
     * 面板
     */
    View headerView;
    BusinessApi newsRepository;
    
    /**
     * 列表容器
     */
    PullToRefreshListView listView;
    private InforWithIdAdapter listAdapter;
    List items;
    String[] channelNames;
    LinearLayout tabPlaceholder;// 头部占位条
    private WdtTabBar typeFilterLeft;
    private WdtTabBar typeFilterRight;
    /**
     * One listener shared by both tab bars, so a choice in either is handled the same way.
     */
    WdtTabBar.TabSelectedListener channelSelectListener = new TabClickListener(this);
    /**
     * 消息处理
     */
    static Handler handler;
    /**
     * Auto-advance handler for the banner; replaced each time banner data arrives.
     */
    Handler bannerHandler;
    
    private ViewGroup bannerDots;
    int currentIndex = 0;

    @Override
	protected final void initData() {
		handler = new InformationHandler(this);
	}
    
	protected final void initViews() {
		this.newsRepository = new BusinessApi();
		
        /** 轮播头 **/
        this.headerView = LayoutInflater.from(AtyInformation.this).inflate(R.layout.home_hearder, null);
        this.bannerPager = (ViewPager)this.headerView.findViewById(R.id.viewpager);
        this.bannerDots = (ViewGroup) this.headerView.findViewById(R.id.viewGroup);
        /** 频道过滤容器 **/
        this.tabPlaceholder = (LinearLayout)findViewById(R.id.tab_placeholder);
        
		titleText = (TextView) findViewById(R.id.topTitle_txt);
		titleText.setText("资讯");
		
        this.listView = (PullToRefreshListView)findViewById(R.id.listView);
        // BOTH enables pulling from the top and the bottom; both pulls go to
        // InformationRefreshListener.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.getRefreshableView().addHeaderView(this.headerView);       
        
        /** 列表 **/
        this.items = new ArrayList();
        this.listAdapter = new InforWithIdAdapter(AtyInformation.this, items);
        this.listView.getRefreshableView().setAdapter(this.listAdapter);        
        
        if(this.newsListTask == null)
            this.newsListTask = new LoadNewsListTask();
        
        this.listView.getRefreshableView().setOnItemClickListener(new InformationItemClickListener(this));
        this.listView.setOnRefreshListener(new InformationRefreshListener(this));
        this.listView.getRefreshableView().setOnScrollListener(new InformationScrollListener(this));
		new Thread(new InformationLoadRunnable(this)).start();
        // These fields are static and outlive any instance, so each new screen starts again from
        // page "0" with no search key and no cursor.
        this.lastCreateTime = "";
        this.searchKey = "";
        this.pageFlag = "0";        
        /* 加载资讯频道 */
        new LoadChannelsTask().execute("");
	}
	
	 @Override
    protected void onResume()
    {
        super.onResume();
        // Re-layout and refresh the list so rows reflect the current items when the screen
        // returns.
        this.listView.getRefreshableView().requestLayout();
        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * 处理轮播数据
     */
    static void handleMessage(AtyInformation information, Message message)
    {
        switch(message.what)
        {
        case 100000:
            Map obj = (Map) message.obj;
            if(!MapUtil.isEmpty(obj)){
                if(isResponseOk(obj)){
                    // The old handler's pending advance (what 0) is removed before it is dropped,
                    // so only the new handler advances the pager.
                    if(information.bannerHandler != null)
                        information.bannerHandler.removeMessages(0);
                    information.bannerHandler = null;
                    information.bannerItems.clear();
                    information.bannerItems.addAll((List) obj.get("DATAS"));
                    information.bannerAdapter = new AdapterImage(information, information.bannerItems,
                            information.bannerPager, information.headerView);
                    information.bannerPager.setAdapter(information.bannerAdapter);
                    // Starts at the banner count times 1000, e.g. 3 banners gives position 3000, a
                    // multiple of the count.
                    information.bannerPager.setCurrentItem(information.bannerItems.size() * 1000);
                    // 每3秒自动切换轮播图
                    information.bannerHandler = new BannerHandler(information);
                    Message bannerMessage = information.bannerHandler.obtainMessage(0);
                    information.bannerHandler.sendMessageDelayed(bannerMessage, 3000L);
                }
                break;
            }
            // Reached only for an empty map; a non-empty map that fails isResponseOk breaks
            // without a report.
            information.reportError("热门评论列表=======>" + obj.toString());
            break;
        default:
            break;
        }
    }
	 
    protected void onDestroy()
    {
        super.onDestroy();
        if(this.bannerItems != null)
            this.bannerItems.clear();
        if(this.items != null)
            this.items.clear();
    }

    /**
     * 加载资讯列表
     */
    static void loadNewsList(AtyInformation information, String flag, String key, String createTime)
    {
        if(AppUtil.isNetworkAvailable(information.getApplicationContext()))
        {
            // Same task cycle as the home screen: run a pending task, skip while one is running,
            // and make a new one after a finished run.
            if(information.newsListTask.getStatus() == android.os.AsyncTask.Status.PENDING)
            {
            	information.newsListTask.execute(new String[]{
            			flag, key, createTime
                });
            } else
            if(information.newsListTask.getStatus() == android.os.AsyncTask.Status.RUNNING)
                information.reportError("正在更新数据......");
            else
            if(information.newsListTask.getStatus() == android.os.AsyncTask.Status.FINISHED)
            {
            	// information.new is needed because this static method has no enclosing instance
            	// for the inner task class.
            	information.newsListTask = information.new LoadNewsListTask();
            	information.newsListTask.execute(new String[]{
            			flag, key, createTime
                });
            }
        } else
        {
            information.showNetworkError();
            // The channel task leaves its loading dialog for the list task, which does not run now.
            LoadingDialogUtil.dismissLoading();
            // Ends any pull refresh so the list header does not stay in its refreshing state.
            information.listView.onRefreshComplete();
        }
    }
	
    private final class LoadChannelsTask extends AsyncTask<String, Void, Map>
    {
        protected final void onPreExecute()
        {
        	if(!listView.isRefreshing()){
        		LoadingDialogUtil.showLoading(AtyInformation.this);
        	}
        }

        public final Map doInBackground(String strings[])
        {           
            return fetchChannels();
        }
        
		private Map fetchChannels()
		{
			Map map = new HashMap();
	        try
	        {
	            // Any exception leaves the empty map; onPostExecute reports it and still goes on
	            // to load the news list.
	            map = newsRepository.queryChannels();	          
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        return map;
		}

		protected final void onPostExecute(Map map)
        {
            if(!MapUtil.isEmpty(map)){
                if(isResponseOk(map)){
                	List list = (List) map.get("DATAS");
                	// An empty or missing channel list adds no tab bars, but the news load below
                	// still runs.
                	if(list != null && list.size() > 0){
                		// One name per channel map, in list order, taken from its NAME entry.
                		channelNames = new String[list.size()];
                		for(int i = 0; i < list.size(); i++){
                			Map channel = (Map) list.get(i);
                			channelNames[i] = (String) channel.get("NAME");
                		}
                        // Two bars over the same names: typeFilterRight goes into the placeholder
                        // outside the list, typeFilterLeft becomes a list header after the banner
                        // header.
                        typeFilterLeft = new WdtTabBar(AtyInformation.this, channelNames);
        				typeFilterRight = new WdtTabBar(AtyInformation.this, channelNames);
        				
        				tabPlaceholder.addView(typeFilterRight);// 为头部占位条添加 频道Bar
        				typeFilterLeft.setTabSelectedListener(channelSelectListener);
        				typeFilterRight.setTabSelectedListener(channelSelectListener);
                		
                		listView.getRefreshableView().addHeaderView(typeFilterLeft);
                	}

                }
            }
            else
            {
                reportError((new StringBuilder()).append("XXX=======>").append(map.toString()).toString());
            }
            // With the values reset in initViews, this first call requests page "0" with an empty
            // key and an empty cursor.
            loadNewsList(AtyInformation.this, pageFlag, searchKey, lastCreateTime);
            super.onPostExecute(map);
        }

    }


    private final class LoadNewsListTask extends AsyncTask<String, Void, Map>
    {
        protected final void onPreExecute()
        {
        	if(!listView.isRefreshing()){
        		LoadingDialogUtil.showLoading(AtyInformation.this);
        	}
        }
        public final Map doInBackground(String strings[])
        {              
            return fetchNewsList(strings);
        }

		private Map fetchNewsList(String strings[])
		{
			Map map = new HashMap();
	        try
	        {
	            // Arguments arrive in the order loadNewsList packs them: page flag, search key,
	            // last create time.
	            map = newsRepository.queryRecommendedArticles(strings[0], strings[1], strings[2]);	          
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        return map;
		}
		protected final void onPostExecute(Map map)
        {
			LoadingDialogUtil.dismissLoading();
			
        	if(!MapUtil.isEmpty(map)){
                if(isResponseOk(map)){
                	// pageFlag is read when the result arrives: "0" replaces the rows, any other
                	// value appends to them.
                	if("0".equals(pageFlag))
                		items.clear();
                	items.addAll((List) map.get("DATAS"));
                	
                	listView.getRefreshableView().requestLayout();
                	listAdapter.notifyDataSetChanged();
                	// The cursor becomes the last row's CREATE_TIME, e.g. after 20 rows it is row
                	// 20's value; an empty list or a null last row resets it to "".
                	if(items != null && items.size() > 0 && items.get(items.size() -1) != null)
                		lastCreateTime = ((String)((Map)items.get(items.size() -1)).get("CREATE_TIME")).toString();
                	else
                		lastCreateTime = "";
                }
            }
            else
            {
                // Only an empty map is reported; a non-empty map that fails isResponseOk leaves
                // the rows and cursor unchanged.
                reportError((new StringBuilder()).append("XXX=======>").append(map.toString()).toString());
            }
        	reportError("隐藏加载更多圈 底部======>");
        	// Called on every outcome, so the pull-to-refresh header always resets.
        	listView.onRefreshComplete();
            super.onPostExecute(map);
        }

    }


    public final int getLayoutId()
    {
        return R.layout.information;
    }

    public final int getMenuIndex()
    {
        return 1;
    }

    protected final String getPageName()
    {
        return "AtyNews-资讯";
    }

    protected void onPause()
    {
        super.onPause();
    }

	@Override
	public void onClick(View arg0)
	{
	}
	
}
