/*
 * Shows one app's store page and lets the user download, install, open, review, share or favourite
 * it. The app id comes from the launching intent, and a background task reloads the detail map on
 * every resume. The loaded fields fill the header, feed both tab fragments and set appNo and
 * versionCode. refreshDownloadState uses those two values together with the matching download
 * record to label the progress button. A download listener keeps that label current, and the
 * scroll callbacks from both tabs slide the shared header up to a minimum height.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.a.a.a_2;
import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.user.BusinessApi;
import com.quarilia.bgclouds.download.DownloadListener;
import com.quarilia.bgclouds.download.DownloadManager;
import com.quarilia.bgclouds.download.DownloadService;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.BitmapDownloader;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.MapUtil;
import com.quarilia.bgclouds.util.NetUtil;
import com.quarilia.bgclouds.util.ResultUtil;
import com.quarilia.bgclouds.util.StringUtils;
import com.quarilia.bgclouds.ui.widget.WdtAppsDetailsLFragment;
import com.quarilia.bgclouds.ui.widget.WdtAppsDetailsRFragment;
import com.quarilia.bgclouds.ui.widget.WdtPagerSlidingTabStrip;
import com.quarilia.bgclouds.ui.widget.WdtProcessButton;
import com.quarilia.bgclouds.ui.widget.WdtScrollListener;
import com.quarilia.bgclouds.ui.widget.WdtScrollTabHolderFragment;

import de.greenrobot.sqlite.DownloadApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity acts as its own click handler, page-change listener and scroll listener. Its scroll
 * callbacks are handed to each tab fragment through the pager adapter.
 */
public class AtyAppsDetails extends FragmentActivity implements ViewPager.OnPageChangeListener,
		WdtScrollListener, View.OnClickListener {
	// 本页面常用变量参数
	Context context;

	// 本页模块属性
	private View headerView;
	/**
	 * Pixel sizes are read from dimension resources in onCreate. The header may slide up by at
	 * most minHeaderHeight, and headerHeight is added to the scroll offset once the list's first
	 * row is off screen.
	 */
	private int minHeaderHeight;
	private int headerHeight;
	/**
	 * This is the lower bound for the header's translation, so it is negative: -minHeaderHeight.
	 */
	private int minHeaderOffset;

	private ImageButton backButton;
	private ImageView searchButton;
	private ImageButton moreButton;

	private ImageView appLogoView;
	private TextView appNameView;
	private RatingBar scoreBar;
	private TextView commentCountView;
	private TextView downloadCountView;
	private TextView sizeView;
	private TextView sourceView;
	RelativeLayout downloadLayout;
	private WdtProcessButton downloadButton;
	private WdtProcessButton commentButton;
	private WdtPagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;

	// 评论模块
	RelativeLayout reviewLayout;
	RatingBar commentRatingBar;
	TextView commentResultView;
	EditText commentEditText;
	private Button negativeButton;
	private Button positiveButton;

	// Tasks
	private AppDetailsLoadTask detailsLoadTask;
	private CommentSubmitTask commentTask;
	/**
	 * Index 1 holds the typed review text, written when the user confirms. Index 0 holds the
	 * score, which the submit task fills in from the rating bar.
	 */
	private String[] commentParams = new String[2];

	// Repositories
	private BusinessApi appRepository;
	private a_2 imageLoader;

	/**
	 * The id comes from the "intent_key_appid" extra. It keys the detail query, the download
	 * record lookup, the comment request and the share link.
	 */
	String appId;
	// 应用其他参数
	private String appName;
	private String appDesc;
	private String twoDimensionCode;
	private String appUrl;
	private String appNo;
	/**
	 * This holds the last detail map whose STATE was "0". It is replaced on each successful
	 * reload.
	 */
	Map appDetailsMap;
	private String versionCode;
	float lastTouchX;

	DownloadManager downloadManager;
	/**
	 * This is the download record for appId, or a fresh empty record when the manager has none.
	 * refreshDownloadState re-reads it on every call, so the field always reflects the latest
	 * lookup.
	 */
	private DownloadApp downloadApp;

	/**
	 * These are static, so they are shared by every instance of this screen. The share dialog
	 * reads them after the tap handler and the image-saving thread write them.
	 */
	public static String shareImagePath;
	public static String shareImageUrl;
	public static HashMap shareTextParams;
	private boolean qqAuthEnabled = false;
	/**
	 * This is set to true when the details report FAVORITE_STATUS "A". It is flipped after each
	 * successful toggle and decides whether the next toggle request sends "A" or "B".
	 */
	private Boolean isFavorite = false;

	FavoriteToggleTask favoriteTask;

	/**
	 * The pager adapter writes the fragment it most recently created into this field.
	 */
	WdtScrollTabHolderFragment currentFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// The header slides up by at most minHeaderHeight pixels, so minHeaderOffset is the most
		// negative translation onScroll2 allows.
		minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		minHeaderOffset = -minHeaderHeight;

		setContentView(R.layout.apps_details);
		backButton = (ImageButton) findViewById(R.id.ibtnBack);
		searchButton = (ImageView) findViewById(R.id.apps_search_img);

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		moreButton = (ImageButton) findViewById(R.id.tvMoreOperate);
		moreButton.setOnClickListener(this);

		appRepository = new BusinessApi();
		imageLoader = new a_2(context);
		downloadManager = DownloadService.getDownloadManager(context);

		Intent intent = getIntent();
		appId = intent.getStringExtra("intent_key_appid");
		headerView = findViewById(R.id.apps_details_header);
		appLogoView = (ImageView) findViewById(R.id.apps_item_img);
		appNameView = (TextView) findViewById(R.id.apps_item_app_name_tv);
		scoreBar = (RatingBar) findViewById(R.id.apps_item_score_rb);
		commentCountView = (TextView) findViewById(R.id.apps_item_comment_count_tv);
		downloadCountView = (TextView) findViewById(R.id.apps_item_download_count_tv);
		sizeView = (TextView) findViewById(R.id.apps_item_size_tv);
		sourceView = (TextView) findViewById(R.id.apps_item_source_tv);
		downloadLayout = (RelativeLayout) findViewById(R.id.apps_details_download_layout);
		downloadButton = (WdtProcessButton) findViewById(R.id.apps_details_download_bt);
		commentButton = (WdtProcessButton) findViewById(R.id.apps_details_comment_bt);
		commentButton.setOnClickListener(new DetailsCommentClickListener(this));

		reviewLayout = (RelativeLayout) findViewById(R.id.rlytReviewApp);
		commentRatingBar = (RatingBar) findViewById(R.id.ratBarCommentApp);
		// 默认评级为5
		commentRatingBar.setRating(5.0F);
		// 评分不少于一星
		commentRatingBar.setOnTouchListener(new DetailsRatingTouchListener(this));
		commentResultView = (TextView) findViewById(R.id.tvCommentResult);
		commentEditText = (EditText) findViewById(R.id.etCommentContent);
		negativeButton = (Button) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(this);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(this);

		downloadButton.setOnClickListener(new DetailsDownloadClickListener(this));
		tabStrip = (WdtPagerSlidingTabStrip) findViewById(R.id.apps_details_tabs);
		viewPager = (ViewPager) findViewById(R.id.apps_details_viewpager);
		// With two tabs, a limit of 2 keeps both fragments alive. That keeps both in the adapter
		// cache, which onPageSelected and the details task index into directly.
		viewPager.setOffscreenPageLimit(2);
		pagerAdapter = new PagerAdapter(getSupportFragmentManager());

		// The scroll holder must be set before setAdapter so that fragments created during adapter
		// setup already get the listener.
		pagerAdapter.setScrollHolder(this);
		viewPager.setAdapter(pagerAdapter);

		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(this);

		// At this point appNo and versionCode are still unset, so the button only shows "loading".
		// A listener is attached, though, if a download for this app is already running.
		refreshDownloadState();
	}

	@Override
	protected void onResume() {
		// Details are reloaded on every resume, so counts and install state refresh after the user
		// returns from installing or commenting.
		loadDetails();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放下载监听器
		com.a.a.d.c handler = downloadApp.getHandler();
		// If a progress listener of type 2 (the tag DownloadProgressCallback uses) is registered,
		// removeDoneListener is called on the dispatcher. That stops download events from reaching
		// this screen after it is destroyed.
		if (handler != null) {
			com.a.a.d.a.d downloadDispatcher = handler.c();
			if (downloadDispatcher instanceof DownloadManager.ListenerDispatcher) {
				DownloadListener progressCallback = ((DownloadManager.ListenerDispatcher) downloadDispatcher)
						.findListener(2);// 删除类型为2的listener
				if (progressCallback != null) {
					DownloadManager.ListenerDispatcher listenerDispatcher = (DownloadManager.ListenerDispatcher) downloadDispatcher;
					listenerDispatcher.removeDoneListener();
				}
			}
		}
	}

	/**
	 * new Handler() binds to the calling thread's looper, so this must be called on the main
	 * thread. The runnable receives the view after 100 ms.
	 */
	public void showWindowSoftInput(final View v) {
		new Handler().postDelayed(new DetailsShowKeyboardRunnable(this, v), 100L);
	}

	/**
	 * Recomputes the download button's text and progress from install status and the stored
	 * download record. Every download event and every successful detail load calls it.
	 */
	public final void refreshDownloadState() {
		downloadApp = downloadManager.findByAppId(appId);
		if (downloadApp == null) {
			downloadApp = new DownloadApp();
		}

		// A progress listener is added only when none of type 2 is attached yet, so repeated
		// refreshes don't stack listeners on the same download.
		com.a.a.d.c handler = downloadApp.getHandler();
		if (handler != null) {
			com.a.a.d.a.d downloadDispatcher = handler.c();
			if (downloadDispatcher instanceof DownloadManager.ListenerDispatcher) {
				DownloadListener progressCallback = ((DownloadManager.ListenerDispatcher) downloadDispatcher)
						.findListener(2);
				if (progressCallback == null) {
					DownloadManager.ListenerDispatcher listenerDispatcher = (DownloadManager.ListenerDispatcher) downloadDispatcher;
					listenerDispatcher.addListener(new DownloadProgressCallback());
				}
			}
		}
		// 应用编号为空或版本号为空，不能正常显示下载/更新按钮
		if (StringUtils.isEmpty(appNo) || StringUtils.isEmpty(versionCode)) {
			// Until details load, the label stays "loading" and no install or download decision is
			// made.
			downloadButton.setText("loading");
			return;
		}
		// 判断是否已安装，如果已安装且不存在可升级数据，显示“打开”
		if (AppUtil.isInstalled(context, appNo) && !downloadApp.getIsDoUpdate()) {
			// This branch applies only when the app is installed and the record isn't flagged for
			// update. Without a newer version the label is "open"; with one and no download state
			// it is "upgrade". Otherwise control falls through to the download-state labels.
			if (!AppUtil.isUpdateAvailable(context, appNo, versionCode)) {
				downloadButton.setText("打开");
				downloadButton.setProgress(100); // 100表示全部完成
				return;
			} else if (downloadApp.getState() == null) {
				// 版本不一致且没有新版数据
				downloadButton.setText("升级");
				downloadButton.setProgress(100);
				return;
			}
		}

		// A record without an id was never stored by the manager, so the button offers a fresh
		// download labelled with the size text from the details.
		if (downloadApp.getId() == null) {
			downloadButton.setProgress(0);
			downloadButton.setText("下载 " + sizeView.getText().toString());
			return;
		}

		// The stored state number is mapped back to a state constant. Each constant picks the
		// label for the action a tap would take next: pause while loading, retry after failure,
		// continue after cancel, install on success.
		com.a.a.d.c.b state = com.a.a.d.c.b.a(downloadApp
				.getState().intValue());
		switch (state) {
		case WAITING:
			downloadButton.setText("等待");
			// A waiting download with no known size returns at 0% here, because the progress
			// division below needs a size above zero.
			if (downloadApp.getSize() == 0) {
				downloadButton.setProgress(0);
				downloadButton.setText("等待");
				return;
			}
			break;
		case STARTED:
			downloadButton.setText("请稍后");
			break;
		case LOADING:
			downloadButton.setText("暂停");
			break;
		case FAILURE:
			downloadButton.setText("重试");
			break;
		case CANCELLED:
			downloadButton.setText("继续");
			break;
		case SUCCESS:
			downloadButton.setText("安装");
			// Once the file is downloaded, the in-memory update flag is cleared, so the install
			// check above can show "open" again after installing.
			if (downloadApp.getIsDoUpdate()) {
				downloadApp.setIsDoUpdate(false);
			}
			break;
		default:
			break;
		}

		// Progress is a whole percentage. For example, 512 of 2048 bytes gives 512*100/2048 = 25.
		// The multiply happens before the divide so that integer division keeps the precision.
		if (downloadApp.getSize() > 0) {
			downloadButton.setProgress((int) (downloadApp.getDonesize() * 100 / downloadApp.getSize()));
		}

	}

	/**
	 * An AsyncTask instance can execute only once. A load still running makes a second call a
	 * logged no-op, so resume and post-comment reloads never overlap.
	 */
	void loadDetails() {
		if (detailsLoadTask == null) {
			detailsLoadTask = new AppDetailsLoadTask();
		}

		if (detailsLoadTask.getStatus() == AsyncTask.Status.PENDING) {
			detailsLoadTask.execute();
		} else if (detailsLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
			AppUtil.log("AtyAppsDetails", "正在更新数据......", 901);
		} else if (detailsLoadTask.getStatus() == AsyncTask.Status.FINISHED) {
			// 一个task实例，执行一次
			detailsLoadTask = new AppDetailsLoadTask();
			detailsLoadTask.execute();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// valueAt takes an index, not a key. It matches the page position here because keys 0 and
		// 1 are both in the cache. The header's visible height (its height plus its current,
		// zero-or-negative translation) is passed so the newly shown list can line up with the
		// header.
		WdtScrollListener scrollTabHolder = (WdtScrollListener) pagerAdapter
				.getFragmentCache().valueAt(position);
		float value = (float) headerView.getHeight()
				+ (com.b.a.a.a.a ? com.b.a.a.a.a(headerView).a() : headerView.getTranslationY());
		scrollTabHolder.onScrollStateChanged2((int) value);
		// The details tab shows the download button and the reviews tab shows the comment button.
		// Both reset the bottom bar and close an open review panel.
		switch (position) {
		case 0:
			downloadButton.setVisibility(View.VISIBLE);
			commentButton.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
			reviewLayout.setVisibility(View.GONE);
			break;
		case 1:
			downloadButton.setVisibility(View.GONE);
			commentButton.setVisibility(View.VISIBLE);
			downloadLayout.setVisibility(View.VISIBLE);
			reviewLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onScroll2(AbsListView view, int nSelectPage) {
		int offset = 0;
		// Only the list of the currently shown page moves the header. Scrolling on an offscreen
		// tab is ignored.
		if (viewPager.getCurrentItem() == nSelectPage) {
			View child = view.getChildAt(0);
			if (child != null) {
				int firstVisibleItem = view.getFirstVisiblePosition();
				// The scrolled distance is estimated from the first visible row. It is the amount
				// that row is cut off, plus headerHeight once row 0 is gone, plus rows above times
				// the row height. With top -20, first row 2 and row height 100, that is 20 +
				// headerHeight + 200.
				offset = -child.getTop();
				if (firstVisibleItem > 0) {
					offset += headerHeight;
				}
				offset += firstVisibleItem * child.getHeight();
			}

			// The header follows the list up by the offset but stops at minHeaderOffset. For
			// example, an offset of 30 gives -30, while any offset beyond minHeaderHeight pins the
			// header at -minHeaderHeight.
			float headerTranslation = Math.max(-offset, minHeaderOffset);

			// 需要时通过代理设置头部位移
			if (com.b.a.a.a.a) {
				com.b.a.a.a.a(headerView).a(headerTranslation);
			} else {
				headerView.setTranslationY(headerTranslation);
			}
		}
	}

	@Override
	public final void onScrollStateChanged2(int scrollY) {
	}

	private View.OnClickListener commentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			downloadLayout.setVisibility(View.GONE);
			reviewLayout.setVisibility(View.VISIBLE);
			showWindowSoftInput(commentEditText);
		}
	};

	private View.OnClickListener downloadClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!StringUtils.isEmpty(appNo)) {
				// 判断是否已安装，如果已安装且不存在可升级数据，直接运行
				if (AppUtil.isInstalled(context, appNo) && !downloadApp.getIsDoUpdate()) {
					if (!AppUtil.isUpdateAvailable(context, appNo, versionCode)) {
						AppUtil.launchApp(context, appNo);
						return;
					}
				}

				com.a.a.d.c.b state = null;
				if (downloadApp.getState() != null) {
					state = com.a.a.d.c.b.a(downloadApp
							.getState().intValue());
				}

				if (state == null || state == com.a.a.d.c.b.CANCELLED) {
					// 未下载和继续下载
					if (NetUtil.getConnectivityType(context) == ConnectivityManager.TYPE_WIFI) {
						downloadManager.startDownload(downloadApp, new DownloadProgressCallback());
					} else {
						AppUtil.displayAlert("请在Wifi情况下下载", context);
					}

				} else if (state == com.a.a.d.c.b.STARTED
						|| state == com.a.a.d.c.b.LOADING
						|| state == com.a.a.d.c.b.WAITING) {
					downloadManager.stop(downloadApp);
				} else if (state == com.a.a.d.c.b.FAILURE) {
					// 重试
					if (NetUtil.getConnectivityType(context) == ConnectivityManager.TYPE_WIFI) {
						downloadManager.resume(downloadApp, new DownloadProgressCallback());
					} else {
						AppUtil.displayAlert("请在Wifi情况下下载", context);
					}
				} else if (state == com.a.a.d.c.b.SUCCESS) {
					// 安装
					AppUtil.installApk(context, downloadApp.getPath());
				}
			}
		}

	};

	/**
	 * Returns false instead of crashing when the target activity can't be started. The exception
	 * is only printed.
	 */
	protected final boolean startActivitySafely(Class<?> clazz) {
		Intent myIntent = new Intent();
		myIntent.setClass(AtyAppsDetails.this, clazz);

		try {
			startActivity(myIntent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		// Every click on the back, search, more and review-panel buttons is routed here by view
		// id.
		switch (v.getId()) {
		case R.id.ibtnBack:
			AtyAppsDetails.this.onBackPressed();
			// The keyboard is hidden after onBackPressed, and only if some view still has focus.
			AtyAppsDetails.this.hideSoftInput();
			break;
		case R.id.tvMoreOperate:										// 关注、分享、打分等
			// The share image URL is the two-dimension code loaded with the details. The share
			// text combines the app name with a link built from the server URL,
			// /appShareAction?id= and the app id.
			AtyAppsDetails.shareImageUrl = AtyAppsDetails.this.twoDimensionCode;
			AtyAppsDetails.shareTextParams = new HashMap();
			AtyAppsDetails.shareTextParams.put(0, "我在云商汇上发现了" + appName
					+ "可以来这里下载：" + BGCloudsApp.apiConfig.getServerUrl() + "/appShareAction?id="
					+ appId);
			// The image is fetched and saved on its own thread because it downloads over the
			// network. The dialog setup below runs without waiting for it.
			new Thread() {
				public void run() {
					createShareImage();
				}
			}.start();

			final OnekeyShare oks = new OnekeyShare();
			AppUtil.log("AtyAppsDetails", "分享点击关注=======>", 901);
			// The first custom share-panel entry shows either an "unfavourite" or a "favourite"
			// action, depending on the current favourite state.
			if (AtyAppsDetails.this.isFavorite.equals(true)) {
				oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(),
						R.drawable.shouchang_nomal), "取消收藏",
						new DetailsShareClickListener(this, oks));
			} else {
				oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(),
						R.drawable.shouchang_select), "收藏", new DetailsShareConfirmListener(this, oks));
			}
			oks.setNotification(R.drawable.share_logo, AtyAppsDetails.this.appName
					+ AtyAppsDetails.this.appDesc);
			oks.setAddress("12345678901");
			oks.setTitle(AtyAppsDetails.this.appName + AtyAppsDetails.this.appDesc);
			// The same share link (server URL, /appShareAction?id= and the app id) is set as the
			// title URL, the URL and the site URL.
			oks.setTitleUrl(BGCloudsApp.apiConfig.getServerUrl()
					+ "/appShareAction?id=" + appId);
			// The prepared share text is used when it is present. Otherwise the text falls back to
			// the name plus the description.
			if (AtyAppsDetails.shareTextParams != null
					&& AtyAppsDetails.shareTextParams.containsKey(0)) {
				oks.setText((String) AtyAppsDetails.shareTextParams.get(0));
			} else {
				oks.setText(AtyAppsDetails.this.appName + AtyAppsDetails.this.appDesc);
			}
			oks.setImagePath(AtyAppsDetails.shareImagePath);
			oks.setImageUrl(AtyAppsDetails.shareImageUrl);
			oks.setUrl(BGCloudsApp.apiConfig.getServerUrl()
					+ "/appShareAction?id=" + appId);
			oks.setFilePath(AtyAppsDetails.shareImagePath);
			oks.setComment("我在云商汇上发现了" + appName + "可以来这里下载："
					+ BGCloudsApp.apiConfig.getServerUrl() + "/appShareAction?id="
					+ appId);
			oks.setSite(AtyAppsDetails.this.appName);
			oks.setSiteUrl(BGCloudsApp.apiConfig.getServerUrl()
					+ "/appShareAction?id=" + appId);
			oks.setVenueName("YSHANGHUI");
			oks.setVenueDescription("This is a beautiful place!");
			oks.setSilent(false);
			oks.setShareFromQQAuthSupport(AtyAppsDetails.this.qqAuthEnabled);
			oks.setDialogMode();
			oks.setEditPageBackground(LayoutInflater.from(this).inflate(
					R.layout.infor_details, null));
			oks.setInstallUrl("http://installer.example");
			oks.setExecuteUrl("kakaoTalkTest://starActivity");
			oks.show(AtyAppsDetails.this);
			break;
		case R.id.apps_search_img:
			AtyAppsDetails.this.startActivitySafely(AtyAppsSearch.class);
			break;
		case R.id.negativeButton:
			downloadLayout.setVisibility(View.VISIBLE);
			reviewLayout.setVisibility(View.GONE);
			AtyAppsDetails.this.hideSoftInput();
			break;
		case R.id.positiveButton:
			// Only the text is copied now. The score goes into index 0 inside the task's
			// background step, so both values are sent together.
			commentParams[1] = commentEditText.getText().toString();
			if (commentTask == null) {
				commentTask = new CommentSubmitTask();
			}
			// This uses the same run-once AsyncTask pattern as loadDetails: a running submit is
			// only logged, and a finished one is replaced by a new instance.
			if (commentTask.getStatus() == AsyncTask.Status.PENDING) {
				if (commentParams.length > 0) {
					commentTask.execute(commentParams);
				}
			} else if (commentTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppUtil.log("AtyAppsDetails", "正在评论应用......", 901);
			} else if (commentTask.getStatus() == AsyncTask.Status.FINISHED) {
				commentTask = new CommentSubmitTask();
				if (commentParams.length > 0) {
					commentTask.execute(commentParams);
				}
			}
			// The review panel closes right after the tap, while the submit still runs in the
			// background.
			downloadLayout.setVisibility(View.VISIBLE);
			reviewLayout.setVisibility(View.GONE);
			AtyAppsDetails.this.hideSoftInput();
			break;
		default:
			break;
		}
	}

	// 将分享用的二维码图片保存到分享缓存目录，失败时不使用本地图片
	private void createShareImage() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			// The file name in the cache directory is fixed, so each share overwrites the previous
			// image.
			shareImagePath = cachePath + "app_intro.jpg";
			File file = new File(shareImagePath);
			// Any earlier file is deleted first, so the exists check below is false and a new
			// image is always downloaded and written.
			if (file.exists()) {
				file.delete();
				file = new File(shareImagePath);
			}
			if (!file.exists()) {
				file.createNewFile();
				// The bitmap comes from shareImageUrl and is written as JPEG at quality 100.
				Bitmap bitmap = BitmapDownloader.downloadBitmap(shareImageUrl);
				FileOutputStream stream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
				stream.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// On any failure, the path is cleared so the share dialog gets no local image. It
			// still has shareImageUrl.
			shareImagePath = null;
		}
	}

	/**
	 * Toggles the favourite state for the given app id. Without a network it only shows a toast;
	 * otherwise it uses the same one-run-per-instance task handling as the other tasks.
	 */
	void toggleFavorite(String id) {
		if (favoriteTask == null) {
			favoriteTask = new FavoriteToggleTask();
		}
		if (AppUtil.isNetworkAvailable(getApplicationContext())) {
			if (favoriteTask.getStatus() == AsyncTask.Status.PENDING) {
				favoriteTask.execute(id);
			} else if (favoriteTask.getStatus() == AsyncTask.Status.RUNNING) {
				ResultUtil.log("AtyAppsDetails", "正在努力中，请稍等......", 901);
			} else if (favoriteTask.getStatus() == AsyncTask.Status.FINISHED) {
				favoriteTask = new FavoriteToggleTask();
				favoriteTask.execute(id);
			}
		} else {
			Toast.makeText(getApplicationContext(), R.string.networkExcept, Toast.LENGTH_LONG).show();
		}
	}
	

	/*******************************************************************************
	 * 嵌套函数
	 *******************************************************************************/
	public class PagerAdapter extends FragmentPagerAdapter {

		/**
		 * The position of each title is the tab index: 0 is details and 1 is reviews. The title
		 * count is also the page count.
		 */
		private final String[] tabTitles = {
		"详情", "评价" };
		private WdtScrollListener scrollHolder;
		/**
		 * The cache maps page position to fragment. The details task casts entry 0 to the details
		 * fragment and entry 1 to the reviews fragment.
		 */
		private SparseArray fragmentCache = new SparseArray();

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public final void setScrollHolder(WdtScrollListener sl) {
			scrollHolder = sl;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gets the details fragment; every other position gets the reviews
			// fragment.
			if (position == 0) {
				currentFragment = WdtAppsDetailsLFragment.getInstance(position);
			} else {
				currentFragment = WdtAppsDetailsRFragment.getInstance(position);
			}

			// Each newly created fragment is cached and given the scroll holder, so its list can
			// drive the shared header.
			fragmentCache.put(position, currentFragment);
			if (scrollHolder != null) {
				currentFragment.setScrollTabHolder(scrollHolder);
			}
			return currentFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fragment restored when the screen is rebuilt skips getItem, so it is recorded here.
			WdtScrollTabHolderFragment fragment = (WdtScrollTabHolderFragment) super.instantiateItem(container, position);
			fragmentCache.put(position, fragment);
			if (scrollHolder != null) {
				fragment.setScrollTabHolder(scrollHolder);
			}
			return fragment;
		}

		public final SparseArray getFragmentCache() {
			return fragmentCache;
		}

	}

	/**
	 * Every download event just recomputes the button from the current record, so the label and
	 * progress follow the download without any state of their own.
	 */
	final class DownloadProgressCallback extends DownloadListener {
		public DownloadProgressCallback() {
			// The tag 2 marks this listener type. refreshDownloadState and onDestroy use it to
			// find the listener and avoid duplicating it.
			super(2);
		}

		@Override
		public final void onStart() {
			refreshDownloadState();
		}

		@Override
		public final void onProgress(long total, long current, boolean isUploading) {
			refreshDownloadState();
		}

		@Override
		public final void onError(com.a.a.c.b ex, String errMsg) {
			refreshDownloadState();
		}

		@Override
		public final void onStateChanged(com.a.a.d.d newState) {
			refreshDownloadState();
		}

		@Override
		public final void onComplete() {
			refreshDownloadState();
		}
	}

	/**
	 * Shows a loading dialog, queries the app details off the main thread, then applies the result
	 * to the views on the main thread.
	 */
	private final class AppDetailsLoadTask extends AsyncTask<Integer, Integer, Map> {
		@Override
		protected final Map doInBackground(final Integer... params) {
			return fetchAppDetails();
		}

		@Override
		protected final void onPostExecute(final Map resMap) {
			// The loading dialog is dismissed for every result. The views are filled only when
			// STATE is "0".
			LoadingDialogUtil.dismissLoading();
			if (!MapUtil.isEmpty(resMap) && resMap.containsKey("STATE") && "0".equals(resMap.get("STATE").toString())) {
				appDetailsMap = resMap;
				scoreBar.setVisibility(View.VISIBLE);
				commentCountView.setVisibility(View.VISIBLE);

				String logo = (String) resMap.get("LOGO");
				// A logo value containing "://" is used as-is. Any other non-blank value is
				// treated as a server path and prefixed with the server URL.
				if (logo != null && !"".equals(logo.trim())) {
					if (logo.contains("://")) {
						imageLoader.a(appLogoView, logo);
					} else {
						imageLoader.a(appLogoView, BGCloudsApp.apiConfig.getServerUrl() + logo);
					}
				}

				String app_name = (String) resMap.get("APP_NAME");
				// A blank or missing APP_NAME is treated as bad data: the user sees a toast and
				// the screen closes.
				boolean isNotNull = app_name != null && !"".equals(app_name.trim()) ? true : false;
				if (!isNotNull) {
					Toast.makeText(context, "详情数据有误", Toast.LENGTH_SHORT).show();
					AtyAppsDetails.this.finish();
				} else {
					appNameView.setText((CharSequence) resMap.get("APP_NAME"));
					appName = resMap.get("APP_NAME").toString().trim();
					appDesc = resMap.get("DESC").toString().trim();
					twoDimensionCode = resMap.get("TWO_DIMENSION_CODE").toString().trim();
					appUrl = resMap.get("URL").toString().trim();
					String score = (String) resMap.get("SCORE");
					// SCORE is on a 0–10 scale and is halved for the five-star bar, so "7" shows
					// as 3.5 stars. A blank score counts as 0.
					float mark = Float.parseFloat(StringUtils.isBlank(score) ? "0" : score);
					scoreBar.setMax(10);
					scoreBar.setStepSize(0.5F);
					scoreBar.setRating(mark * 0.5F);
					commentCountView.setText((CharSequence) resMap.get("COMMENT_COUNT") + "人评论");
					downloadCountView.setText((CharSequence) resMap.get("DOWNLOAD_COUNT") + "人下载");
					sizeView.setText((CharSequence) resMap.get("SIZE"));
					sourceView.setText((CharSequence) resMap.get("SOURCE"));

					// Only "A" sets the favourite flag. Other values leave it as it was.
					if (resMap.containsKey("FAVORITE_STATUS") && resMap.get("FAVORITE_STATUS") != null) {
						if ("A".equals(resMap.get("FAVORITE_STATUS").toString())) {
							AtyAppsDetails.this.isFavorite = true;
						}
					}

					// appNo and versionCode are set before refreshDownloadState, which needs both.
					// The details map is then bound to the details fragment and, with appId, to
					// the reviews fragment.
					appNo = resMap.get("APP_NO").toString().trim();
					versionCode = resMap.get("VERSION_CODE").toString().trim();
					refreshDownloadState();

					((WdtAppsDetailsLFragment) pagerAdapter.getFragmentCache().get(0)).bindDetails(resMap);
					((WdtAppsDetailsRFragment) pagerAdapter.getFragmentCache().get(1)).bindComments(resMap, appId);
					
				}
			}
			super.onPostExecute(resMap);
		}

		private Map fetchAppDetails() {
			Map params = new HashMap();
			try {
				// If the query throws, the empty HashMap is returned. It has no STATE key, so
				// onPostExecute leaves the screen unchanged.
				params = appRepository.queryAppDetail(appId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return params;
		}

		@Override
		protected final void onPreExecute() {
			LoadingDialogUtil.showLoading(context);
		}
	}

	private final class CommentSubmitTask extends AsyncTask<String, Integer, Map> {
		@Override
		protected final Map doInBackground(final String... params) {
			Map map = new HashMap();
			// The score is the star rating doubled and truncated to match the server's 0–10 scale,
			// so 4.5 stars are sent as "9".
			params[0] = ((int) ((AtyAppsDetails.this.commentRatingBar.getRating()) * 2)) + "";
			map.put("OBJ_ID", appId);
			map.put("SCORE", params[0]);
			map.put("CONTENT", params[1]);
			return appRepository.commentApp(map);
		}

		@Override
		protected final void onPostExecute(final Map resultMap) {
			// A null result, or one without a state, shows nothing. Otherwise the server's MSG is
			// preferred over the default success or failure text.
			if (resultMap != null && ResultUtil.hasState(resultMap)) {
				if (ResultUtil.isStateSuccess(resultMap)) {
					if (ResultUtil.hasMsg(resultMap)) {
						Toast.makeText(AtyAppsDetails.this, resultMap.get("MSG").toString(),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(AtyAppsDetails.this, "评论成功", Toast.LENGTH_LONG).show();
					}
					// After a successful comment, the details are reloaded so the comment count
					// and score reflect the new review.
					loadDetails();
				} else {
					if (ResultUtil.hasMsg(resultMap)) {
						Toast.makeText(AtyAppsDetails.this, resultMap.get("MSG").toString(),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(AtyAppsDetails.this, "评论失败", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * The focused view's window token is needed to dismiss the keyboard, so nothing is done when
	 * no view has focus.
	 */
	private void hideSoftInput() {
		if (AtyAppsDetails.this.getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) AtyAppsDetails.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(AtyAppsDetails.this.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Sends the favourite toggle in the background. On success it flips the local flag and toasts
	 * either the server's message or a default text.
	 */
	private final class FavoriteToggleTask extends AsyncTask<String, Integer, Map> {
		@Override
		protected final Map doInBackground(final String... params) {
			return AtyAppsDetails.this.requestFavoriteToggle(params);
		}

		@Override
		protected final void onPostExecute(final Map resultMap) {
			if (ResultUtil.hasState(resultMap) && ResultUtil.isStateSuccess(resultMap)) {
				// The flag still holds the state from before the request, so it decides which way
				// the flip goes and which default message is shown.
				if (AtyAppsDetails.this.isFavorite == false) {
					AtyAppsDetails.this.isFavorite = true;
					if (ResultUtil.hasMsg(resultMap)) {
						Toast.makeText(AtyAppsDetails.this.getApplicationContext(),
								resultMap.get("MSG").toString(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(AtyAppsDetails.this.getApplicationContext(), "收藏成功",
								Toast.LENGTH_LONG).show();
					}
				} else {
					AtyAppsDetails.this.isFavorite = false;
					if (ResultUtil.hasMsg(resultMap)) {
						Toast.makeText(AtyAppsDetails.this.getApplicationContext(),
								resultMap.get("MSG").toString(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(AtyAppsDetails.this.getApplicationContext(), "取消收藏成功",
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// Failures are only logged together with the result map. The favourite flag stays
				// unchanged.
				ResultUtil.log("AtyAppsDetails", "收藏或取消收藏失败=======>" + resultMap.toString(),
						901);
			}
			super.onPostExecute(resultMap);
		}
	}

	/**
	 * Sends "A" to add the favourite when the app isn't one yet, and "B" to remove it. If the call
	 * throws, an empty map is returned.
	 */
	private Map requestFavoriteToggle(final String... params) {
		Map resultMap = new HashMap();
		try {
			if (!AtyAppsDetails.this.isFavorite) {
				resultMap = appRepository.favoriteApp(params[0], "A");
			} else {
				resultMap = appRepository.favoriteApp(params[0], "B");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;
	}

}
