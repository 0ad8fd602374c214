/*
 * Shows one article, found by the ID intent extra, in a WebView on the first page of a two-page
 * ViewFlipper; the second page holds the comment list and the support and trample buttons.
 * onCreate reads intent extras into fields, several of them static so they outlive the instance,
 * sets the first vote-button state and loads the article page. handleDetailMessage applies Message
 * objects carrying result maps to the comment list, the vote counts and the article status, while
 * onResume restores a guest's local vote record. Taps go through onClick and swipes through the
 * GestureDetector into onFling. Network actions run on four AsyncTask subclasses, each replaced by
 * a fresh instance once FINISHED because an AsyncTask executes only once.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.database.InforDetailService;
import com.quarilia.bgclouds.ui.AtyBase;
import com.quarilia.bgclouds.ui.adapter.InforDetailAdapter;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;
import com.quarilia.bgclouds.user.BusinessApi;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.BitmapDownloader;
import com.quarilia.bgclouds.util.LoadingDialogUtil;
import com.quarilia.bgclouds.util.MapUtil;
import com.quarilia.bgclouds.util.ResultUtil;

import de.greenrobot.sqlite.InforDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：资讯详情界面
 * 功能描述：显示资讯详情，支持评论、关注、收藏、分享功能，左右滑动变化显示页面
 */
public class AtyInforDetails extends AtyBase implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener {

    /** 关注/取消关注异步任务 */
    private AttentionTask attentionTask;
    /** 显示资讯详情、评论列表 */
	private ViewFlipper flipper;
    /** 新闻web */
	private WebView webView;
    /** 更多操作 */
	private ImageButton moreButton;
    /** 顶部标题 */
	TextView titleText;
    /** 评论计数 */
	TextView readCountText;
    /** 阅读内容 */
	private TextView readContentText;
    /** 判断当前是否在内容页面 */
	private static Boolean contentPageShown = false;
    /** 判断当前是否在评论列表页面 */
	private static Boolean countPageShown = false;
    /** 返回 */
	private ImageButton backButton;
    /** 评论列表 */
	private PullToRefreshListView pullListView;
    /** 评论 */
	private Button commentButton;
    /** 底部评论布局 */
	private RelativeLayout commentLayout;
    /** 底部评论按键布局 */
	private LinearLayout bottomLayout;
    /** 评论输入框 */
	private EditText commentEdit;
    /** 取消评论 */
	private Button cancelButton;
    /** 提交评论 */
	private Button submitButton;
    /** 展示资讯内容页 */
	private View leftPage;
    /** 展示评论列表页 */
	private View rightPage;
    /** 支持操作 */
	Button supportButton;
    /** 踩操作 */
	Button trampleButton;
    /** 收藏 */
    FavoriteTask favoriteTask;
    /** 支持/踩 状态 */
    private static String supportStatus = "";
    /** 关注/取消 */
    static String focusStatus = "";
    /** 显示资讯评论界面的适配器 */
    InforDetailAdapter commentAdapter;
    /** 评论列表 */
    List comments;
    /** 资讯收藏状态 */
    static Boolean favorited = false;
    /** 资讯是否支持评论 */
    static Boolean commentsAllowed = true;
    /** 资讯类型：新闻、招聘等 */
    static String articleType = "";
    /** 资讯id */
	String articleId;
    /** 资讯标题 */
	private String articleTitle;
    /** 资讯副标题 */
	private String subTitle = "";
    /** 内容图片url */
	private String imageUrl;
    /** 用于判断所有的触屏动作 */
	private GestureDetector gestureDetector = null;
    /** 是否支持QQ授权分享 */
	private boolean shareFromQq = false;
    /** 分享替代的文本 */
	public static HashMap shareTexts;
    /** 分享的缩略图的路径 */
	public static String imagePath;
    /** 分享的图片url */
	public static String shareImageUrl;

    /**
     * Static, so each onCreate replaces it with a handler built around the newest instance; code
     * holding the old reference keeps reaching the old activity.
     */
    static Handler handler;

    /**
     * Shared by all four tasks and called only from their doInBackground, off the UI thread.
     */
    BusinessApi newsApi;

    /**
     * Starts PENDING; vote() executes it the first time and swaps in a new SupportTask once it is
     * FINISHED.
     */
    private SupportTask supportTask;

    /**
     * Same lifecycle as supportTask; the btnSubmit branch of onClick replaces it after it
     * finishes.
     */
    private CommentTask commentTask;

    /** 供外部监听器打开界面 */
    boolean openPage(Class activityClass) {
        // Delegates to the base class's openActivity with false and returns its result unchanged.
        return openActivity(activityClass, false);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.infor_details);

        handler = new AtyInforDetailsHandler(this);

        newsApi = new BusinessApi();
        // All four tasks start PENDING; the click paths check getStatus before executing them.
        this.supportTask = new SupportTask();
        commentTask = new CommentTask();
        favoriteTask = new FavoriteTask();
        attentionTask = new AttentionTask();
        // ========================================= 初始化参数 ===========================================
        comments = new ArrayList();
		// ===========================更多操作======================================
		moreButton = (ImageButton) this.findViewById(R.id.tvMoreOperate);
		moreButton.setOnClickListener(this);
        // =====================================
        backButton = (ImageButton) this.findViewById(R.id.ibtnBack);
        commentButton = (Button) this.findViewById(R.id.btnComment);
        commentLayout = (RelativeLayout) this.findViewById(R.id.rlytComment); // 底部评论布局
        bottomLayout = (LinearLayout) this.findViewById(R.id.lytbot);

        cancelButton = (Button) this.findViewById(R.id.btnCancel);
        submitButton = (Button) this.findViewById(R.id.btnSubmit);
        readCountText = (TextView) this.findViewById(R.id.tvReadCount); // 评论计数
        titleText = (TextView) this.findViewById(R.id.topTitle_txt); // 顶部标题
        readContentText = (TextView) this.findViewById(R.id.tvReadContent); // 阅读内容
        commentEdit = (EditText) this.findViewById(R.id.editComment);
        flipper = (ViewFlipper) this.findViewById(R.id.viewflipper);

        // =========添加两个子界面布局,由资讯内容页和评论列表页构成=============
        rightPage = LayoutInflater.from(this).inflate(R.layout.infor_details_right, null);
        // These views come from the inflated right page, not the activity layout, because that
        // page is not yet attached when they are looked up.
        trampleButton = (Button) rightPage.findViewById(R.id.caiBtn);
        supportButton = (Button) rightPage.findViewById(R.id.zanBtn);
        pullListView = (PullToRefreshListView) rightPage.findViewById(R.id.listView);

        leftPage = LayoutInflater.from(this).inflate(R.layout.infor_details_left, null);
        webView = (WebView) leftPage.findViewById(R.id.show_news_webView); // 资讯内容

        // Adding the content page first makes it child 0 and the comment page child 1, so showNext
        // moves to comments and showPrevious returns to the article.
        flipper.addView(leftPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        flipper.addView(rightPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Every touch source is routed to gestureDetector, so a fling is seen whether it starts on
        // the WebView, the list, its inner ListView or the flipper.
        webView.setOnTouchListener(this);
        pullListView.setOnTouchListener(this);
        pullListView.getRefreshableView().setOnTouchListener(this);
        flipper.setOnTouchListener(this);

        // The adapter shares the comments list object; handleDetailMessage clears and refills that
        // same list, so the field must never be reassigned.
        commentAdapter = new InforDetailAdapter(this, comments);
        pullListView.setAdapter(this.commentAdapter);
		// ====================按键事件监听===================
		trampleButton.setOnClickListener(this);
		supportButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		readCountText.setOnClickListener(this);
		readContentText.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
        // ===================列表初始化====================
        pullListView.setMode(com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase.Mode.DISABLED);
        pullListView.setOnRefreshListener(new InforDetailsRefreshListener(this));
		//===================手势初始化======================
		gestureDetector = new GestureDetector(this);// 用于判断所有的触屏动作
        // Only these two page flags and the subtitle are reset here; the other static fields keep
        // earlier values until the extras below or a status message overwrite them.
        subTitle = "";
		contentPageShown = false;
		countPageShown = false;
		// At start neither page flag is true, although the article page is the one showing;
		// onFling relies on that state.
		if (commentEdit != null)
			commentEdit.setText("");
		// =========================根据传入id查询资讯内容===============================
		if (getIntent() != null && getIntent().hasExtra("ID")) {
            articleId = getIntent().getStringExtra("ID");
            AppUtil.log(AtyInforDetails.class.getSimpleName(), "资讯详情id======>" + articleId,
                    901);
			if (getIntent().hasExtra("TITLE") && getIntent().getStringExtra("TITLE") != null) {
                articleTitle = getIntent().getStringExtra("TITLE");
			}
			if (getIntent().hasExtra("TYPE") && getIntent().getStringExtra("TYPE") != null) {
                articleType = getIntent().getStringExtra("TYPE");
				// The article type doubles as the top bar title.
				titleText.setText(articleType);
			}
			if (getIntent().hasExtra("SUB_TITLE") && getIntent().getStringExtra("SUB_TITLE") != null) {
                subTitle = getIntent().getStringExtra("SUB_TITLE");
			}
			if (getIntent().hasExtra("IMAGE_URL") && getIntent().getStringExtra("IMAGE_URL") != null) {
                imageUrl = getIntent().getStringExtra("IMAGE_URL");
			}
			// Server values "Y" and "N" map to the internal "A" (followed) and "B" (not followed);
			// any other value leaves focusStatus as it was.
			if (getIntent().hasExtra("FOCUS") && getIntent().getStringExtra("FOCUS") != null) {
				if (getIntent().getStringExtra("FOCUS").equals("Y")) {
                    focusStatus = "A";
				} else if (getIntent().getStringExtra("FOCUS").equals("N")) {
                    focusStatus = "B";
				}
			}
			// Any value other than "A" or "B" leaves the static favorited flag unchanged.
			if (getIntent().hasExtra("FAVORITE_STATUS") && getIntent().getStringExtra("FAVORITE_STATUS") != null) {
				if (getIntent().getStringExtra("FAVORITE_STATUS").equals("A")) {
                    favorited = true;
				} else if (getIntent().getStringExtra("FAVORITE_STATUS").equals("B")) {
                    favorited = false;
				}
			}
			// The mapping is inverted: "0" allows comments and "1" forbids them; btnComment checks
			// this flag.
			if (getIntent().hasExtra("HAS_COMMENTS") && getIntent().getStringExtra("HAS_COMMENTS") != null) {
				if (getIntent().getStringExtra("HAS_COMMENTS").equals("0")) {
                    commentsAllowed = true;
				} else if (getIntent().getStringExtra("HAS_COMMENTS").equals("1")) {
                    commentsAllowed = false;
				}
			}
			/** =======踩和赞的状态==========*/
            AppUtil.log(AtyInforDetails.class.getSimpleName(), "踩和赞的状态====>" + getIntent()
                    .getStringExtra("SUPPORT_STATUS"), 901);
			// "A" highlights the support icon and "B" the trample icon, and both disable both
			// buttons; any other non-null value resets icons and enables both. If the extra is
			// absent, the buttons keep their layout state.
			if (getIntent().hasExtra("SUPPORT_STATUS") && getIntent().getStringExtra("SUPPORT_STATUS") != null) {
				if (getIntent().getStringExtra("SUPPORT_STATUS").equals("A")) {
                    supportStatus = "A";
					supportButton.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.zan1), null, null);
					supportButton.setEnabled(false);
					trampleButton.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.cai), null, null);
					trampleButton.setEnabled(false);
				} else if (getIntent().getStringExtra("SUPPORT_STATUS").equals("B")) {
                    supportStatus = "B";
					trampleButton.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.cai1), null, null);
					trampleButton.setEnabled(false);
					supportButton.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.zan), null, null);
					supportButton.setEnabled(false);
				} else {
					trampleButton.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.cai), null, null);
					trampleButton.setEnabled(true);
					supportButton.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.zan), null, null);
					supportButton.setEnabled(true);
				}
			}

			// Sets up the share image in the background now, so it is ready when the panel opens.
			shareImageUrl = imageUrl;
			// The thread is given this activity after shareImageUrl and the other fields above
			// have been assigned.
			new InforDetailsLoadThread(this).start();

			/* 加载WebView的过程 */
			String url = BGCloudsApp.apiConfig.getServerUrl() + "/article_view?id="
					+ articleId; // 从服务器上读取数据
			// Settings are applied before loadUrl so the first load already uses them.
			WebSettings webSettings = webView.getSettings();
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕大小
			webSettings.setJavaScriptEnabled(true);// 设置支持js脚本
			webView.requestFocus();// 获得焦点
			webSettings.setSupportZoom(false);// 不支持Zoom 缩放
			webSettings.setDefaultTextEncodingName("utf-8");// 默认编码方式
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置 缓存模式
			webSettings.setDomStorageEnabled(true); // 开启 DOM storage API
													// 功能
			webSettings.setDatabaseEnabled(true); // 开启 database storage API
													// 功能
			String databasePath = this.getFilesDir().getAbsolutePath();
			// The suffix is appended directly to the files directory path, and the result serves
			// as both database path and app cache path.
			databasePath = databasePath + "android/com.quarilia";
			Log.i("AtyInforDetails", "cacheDirPath=" + databasePath);
			webSettings.setDatabasePath(databasePath);
			// 设置 Application Caches 缓存目录
			webSettings.setAppCachePath(databasePath);
			// 开启 Application Cached 功能
			webSettings.setAppCacheEnabled(true);
			// The URL is the configured server address plus /article_view?id= and the article id,
			// the same base the share links use.
			webView.loadUrl(url);
			webView.setWebViewClient(new InforDetailsWebViewClient(this));
		} else {
			// showToast and the rest of the page still work, but the click handlers use the null
			// articleId.
			showToast("发生异常——传入参数为空！");
		}
	}

	/** 处理评论列表、踩赞次数和资讯状态的消息 */
	void handleDetailMessage(Message message) {
		// Codes other than the three handled here are ignored.
		switch (message.what) {
		case 11111: {
			// message.obj must be a Map; anything else throws ClassCastException here.
			Map result = (Map) message.obj;
			if (!MapUtil.isEmpty(result)) {
				if (isResponseOk(result)) {
					try {
						if (comments != null) {
							// The list is emptied and refilled in place so the adapter keeps
							// seeing the same object.
							comments.clear();
						}
						comments.addAll((List) result.get("DATAS"));
						// The label shows the count when there are comments and the word 评论 when
						// there are none, e.g. three entries in DATAS display "3".
						if (comments.size() == 0) {
							readCountText.setText("评论");
						} else {
							readCountText.setText("" + comments.size());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after the try block, so even when addAll throws the list shows whatever
					// remains.
					commentAdapter.notifyDataSetChanged();
				} else {
					readCountText.setText("评论");
				}
			} else {
				readCountText.setText("评论");
				reportError("热门评论列表=======>" + result.toString());
			}
			break;
		}
		case 22222: {
			Map result = (Map) message.obj;
			if (!MapUtil.isEmpty(result)) {
				if (isResponseOk(result)) {
					try {
						// Counts are copied as text; a missing key throws NullPointerException,
						// caught below, which leaves the earlier text. SupportTask later parses
						// this text as an integer.
						trampleButton.setText(result.get("TRAMPLE_COUNT").toString());
						supportButton.setText(result.get("SUPPORT_COUNT").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				reportError("踩次数、赞次数、评论次数=======>" + result.toString());
			}
			break;
		}
		// Refreshes the status fields with the same mappings as the intent extras in onCreate,
		// each key applied only when present and not empty.
		case 44444: {
			Map result = (Map) message.obj;
			if (!MapUtil.isEmpty(result)) {
				if (isResponseOk(result)) {
					try {
						if (result.containsKey("TYPE") && result.get("TYPE") != null
								&& !"".equals(result.get("TYPE"))) {
							articleType = result.get("TYPE").toString();
							titleText.setText(articleType);
						}
						if (result.containsKey("FOCUS") && result.get("FOCUS") != null
								&& !"".equals(result.get("FOCUS"))) {
							if (result.get("FOCUS").toString().equals("Y")) {
								focusStatus = "A";
							} else if (result.get("FOCUS").toString().equals("N")) {
								focusStatus = "B";
							}
						}
						if (result.containsKey("HAS_COMMENTS") && result.get("HAS_COMMENTS") != null
								&& !"".equals(result.get("HAS_COMMENTS").toString())) {
							if (result.get("HAS_COMMENTS").toString().equals("0")) {
								commentsAllowed = true;
							} else if (result.get("HAS_COMMENTS").toString().equals("1")) {
								commentsAllowed = false;
							}
						}
						if (result.containsKey("FAVORITE_STATUS") && result.get("FAVORITE_STATUS") != null
								&& !"".equals(result.get("FAVORITE_STATUS").toString())) {
							if (result.get("FAVORITE_STATUS").toString().equals("A")) {
								favorited = true;
							} else if (result.get("FAVORITE_STATUS").toString().equals("B")) {
								favorited = false;
							}
						}
						AppUtil.log(AtyInforDetails.class.getSimpleName(),
								"SUPPORT_STATUS=======>" + result.get("SUPPORT_STATUS"), 901);
						// Unlike the other keys, an empty SUPPORT_STATUS is not skipped; it falls
						// into the final branch and re-enables both buttons.
						if (result.containsKey("SUPPORT_STATUS") && result.get("SUPPORT_STATUS") != null) {
							if (result.get("SUPPORT_STATUS").toString().equals("A")) {
								supportButton.setCompoundDrawablesWithIntrinsicBounds(null,
										getResources().getDrawable(R.drawable.zan1), null, null);
								supportButton.setEnabled(false);
								trampleButton.setCompoundDrawablesWithIntrinsicBounds(null,
										getResources().getDrawable(R.drawable.cai), null, null);
								trampleButton.setEnabled(false);
							} else if (result.get("SUPPORT_STATUS").toString().equals("B")) {
								trampleButton.setCompoundDrawablesWithIntrinsicBounds(null,
										getResources().getDrawable(R.drawable.cai1), null, null);
								trampleButton.setEnabled(false);
								supportButton.setCompoundDrawablesWithIntrinsicBounds(null,
										getResources().getDrawable(R.drawable.zan), null, null);
								supportButton.setEnabled(false);
							} else {
								trampleButton.setCompoundDrawablesWithIntrinsicBounds(null,
										getResources().getDrawable(R.drawable.cai), null, null);
								trampleButton.setEnabled(true);
								supportButton.setCompoundDrawablesWithIntrinsicBounds(null,
										getResources().getDrawable(R.drawable.zan), null, null);
								supportButton.setEnabled(true);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				reportError("踩次数、赞次数、评论次数=======>" + result.toString());
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * params[0] is the id sent to followChannel and params[1] the requested status; the result Map
	 * reaches onPostExecute on the UI thread.
	 */
	private final class AttentionTask extends
			AsyncTask<String, String, Map> {
		@Override
		protected final Map doInBackground(
				String... params) {
			return request(params);
		}

		private Map request(String... params) {
			Map result = new HashMap();
			try {
				// "A" asks to follow and every other value sends "B"; any exception leaves the
				// empty map, which onPostExecute treats as failure.
				if (params[1].equals("A"))// 关注
				{
					result = newsApi.followChannel(
							params[0], "A");
				} else {
					result = newsApi.followChannel(
							params[0], "B");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected final void onPostExecute(Map result) {
			// The result text is passed to reportError on every completion, success included.
			reportError("result关注/取消关注=======>"
					+ result.toString());
			// On success focusStatus is flipped locally rather than read from the request, e.g.
			// "A" becomes "B" with the unfollow toast.
			if (!MapUtil.isEmpty(result) && isResponseOk(result)) {
				if ("A".equals(focusStatus)) {
					focusStatus = "B";
					showToast("取消关注成功！");
				} else {
					focusStatus = "A";
					showToast("关注成功！");
				}
			} else {
				reportError("关注/取消关注失败=======>" + result.toString());
			}
			super.onPostExecute(result);
		}
	}

	/** 提交评论异步任务 */
	final class CommentTask extends AsyncTask<String, Integer, Map> {
		final AtyInforDetails details = AtyInforDetails.this;

		/**
		 * Runs on the UI thread before the request; onPostExecute dismisses the dialog.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
            LoadingDialogUtil.showLoading(AtyInforDetails.this);
		}
		@Override
		protected final Map doInBackground(String... params) {
			return request(params);
		}
		private Map request(String... params) {
			Map result = new HashMap();
			try {
				// params[0] is the article id and params[1] the trimmed comment text from
				// btnSubmit.
				result = newsApi.commentArticle(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		protected final void onPostExecute(Map result) {
            LoadingDialogUtil.dismissLoading();
			// The input is cleared on failure as well, so a failed comment must be typed again.
			commentEdit.setText(""); // 清空评论编辑框
			if (!MapUtil.isEmpty(result) && isResponseOk(result)) {
				// Only success closes the comment box and shows the bottom bar again.
				commentLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				AppUtil.hideKeyboard(AtyInforDetails.this,
						commentEdit);
				showToast("评论成功！");
			} else {
				reportError("评论失败=======>" + result.toString());
			}
            // Passes the task itself, not the activity, to DetailDataRunnable and starts it on a
            // new thread whether the comment succeeded or failed.
            new Thread(new DetailDataRunnable(this)).start();
			super.onPostExecute(result);
		}
	}

	/** 收藏异步任务 */
	private final class FavoriteTask extends AsyncTask<String, String, Map> {
		@Override
		protected final Map doInBackground(String... params) {
			return request(params);
		}
		private Map request(String... params) {
			Map result = new HashMap();
			try {
				// The direction is read from the static favorited flag at send time: "A" adds the
				// favorite, "B" removes it.
				if (!favorited) {
					result = newsApi.favoriteArticle(params[0], "A");
				} else {
					result = newsApi.favoriteArticle(params[0], "B");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		protected final void onPostExecute(Map result) {
			if (!MapUtil.isEmpty(result) && isResponseOk(result)) {
				// The flag is flipped only after a successful response, so the next tap sends the
				// opposite request.
				if (!favorited) {
					favorited = true;
					showToast("收藏成功！");
				} else {
					favorited = false;
					showToast("取消收藏成功！");
				}
			}else {
				reportError("收藏或取消收藏失败=======>" + result.toString());
			}
			super.onPostExecute(result);
		}
	}

	/** 支持/踩异步任务 */
	private final class SupportTask extends AsyncTask<String, String, Map> {
		// The kind this task sent; a tap refused while it runs still changes supportStatus.
		private String kind;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected final Map doInBackground(String... params) {
			return request(params);
		}
		private Map request(String... params) {
            // supportStatus is written here on the background thread, overwriting whatever the
            // click set.
            supportStatus = params[1];
            kind = params[1];
			Map result = new HashMap();
			try {
				result = newsApi.voteArticle(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		protected final void onPostExecute(Map result) {
			reportError("点击=======>" + supportStatus);
			if (!MapUtil.isEmpty(result)
					&& isResponseOk(result)) {
				// Only the count of the kind sent goes up, e.g. support text "12" becomes "13";
				// the new number is computed from the button text, not read back from the result.
				if (kind != null && !"".equals(kind)) {
					if ("A".equals(kind)) {
						Integer likes = Integer
								.valueOf(supportButton.getText().toString()) + 1;
						supportButton.setText(likes.toString());// 显示点赞数目
						supportButton.setCompoundDrawablesWithIntrinsicBounds(
								null, getResources().getDrawable(
										R.drawable.zan1), null, null);
					} else {
						Integer tramples = Integer
								.valueOf(trampleButton.getText().toString()) + 1;
						trampleButton.setText(tramples.toString());
						trampleButton
								.setCompoundDrawablesWithIntrinsicBounds(null,
										getResources().getDrawable(
												R.drawable.cai1), null, null);
					}
				}
			} else {
				// A failure shows the server's MSG when ResultUtil.hasMsg finds one, otherwise a
				// generic network message.
				if (ResultUtil.hasMsg(result)) {
					showToast(result.get("MSG").toString());
				} else {
					showToast("网络不稳定，请稍后尝试！");
				}
				reportError("点击=======>"
						+ result.toString());
			}
			super.onPostExecute(result);
		}
	}

    @Override
    protected final String getPageName() {
        // The char '-' joins as a character, giving 资讯内容页-AtyInforDetails.
        return "资讯内容页"+ '-' + AtyInforDetails.class.getSimpleName();
    }

    // 添加按键事件监听器
    @Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ibtnBack: // 返回
			this.onBackPressed();
			break;
		case R.id.tvMoreOperate:// 更多操作,分享
            // Rebuilt on each tap; key 0 holds the subtitle directly followed by the share link,
            // e.g. subtitle "X" and id 42 give "X" + server +
            // "/article_view?id=42&share=Y&source=android".
            shareTexts = new HashMap();
            shareTexts.put(0, subTitle + BGCloudsApp.apiConfig.getServerUrl() + "/article_view?id=" +
					articleId + "&share=Y&source=android");
            // imagePath and shareImageUrl are read below from the static fields; onCreate has set
            // them up.

            OnekeyShare oks = new OnekeyShare();

			// ==========根据资讯的关注、收藏状态加载选择界面的图片======================
			AppUtil.log(AtyInforDetails.class.getSimpleName(),"分享点击关注=======>", 901);
			// "A" means followed, so the panel offers unfollow; otherwise it offers follow.
			if ("A".equals(focusStatus)) {
				oks.setCustomerLogo(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.guanzhu_nomal), "取消关注", new CancelAttentionListener(this,oks));
			} else {
				oks.setCustomerLogo(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.guanzhu_select), "关注", new ShareClickListener(this,oks));
			}

			// The Boolean is compared with an autoboxed true, so only a favorited article offers
			// 取消收藏.
			if (favorited.equals(true)) {
				oks.setCustomerLogo(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.shouchang_nomal), "取消收藏", new DetailClickListener(this,oks));
			} else {
				oks.setCustomerLogo(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.shouchang_select), "收藏", new InforDetailsShareListener(this,oks));
			}
			// =============================================================
			// 分享时Notification的图标和文字
            oks.setNotification(R.drawable.share_logo,getResources().getString(R.string.app_name));
			oks.setAddress("12345678901"); // 地址，是在信息和邮箱用使用
			oks.setTitle(articleTitle); // 分享标题
			oks.setTitleUrl(BGCloudsApp.apiConfig.getServerUrl() + "/article_view?id="
					+ articleId + "&share=Y&source=android"); // 分享标题的超链接
			// shareTexts was filled with key 0 a few lines above, so the app name is used only if
			// that entry is missing.
			if (shareTexts != null && shareTexts.containsKey(0)) {
				oks.setText((String) shareTexts.get(0)); // 分享文本
			} else {
				oks.setText(getResources().getString(R.string.app_name)); // 分享文本
			}
			// imagePath is the static value from the last saveShareImage call and is null if that
			// call failed or has not run.
			oks.setImagePath(AtyInforDetails.imagePath);// 本地图片地址
			oks.setImageUrl(AtyInforDetails.shareImageUrl);// 网络图片地址
			oks.setUrl(BGCloudsApp.apiConfig.getServerUrl() + "/article_view?id=" +
					articleId + "&share=Y&source=android");
			oks.setFilePath(AtyInforDetails.imagePath); // 分享本地的图片
			oks.setComment(subTitle); // 评论
			oks.setSite(articleTitle); // 站点名字
			oks.setSiteUrl(BGCloudsApp.apiConfig.getServerUrl() + "/article_view?id=" +
					articleId + "&share=Y&source=android");// 站点地址
			oks.setVenueName("EXAMPLEVENUE"); // Foursquare使用
			oks.setVenueDescription("This is a beautiful place!"); // Foursquare使用
			oks.setSilent(false); // 静默分享使用
			oks.setShareFromQQAuthSupport(shareFromQq);
			oks.setDialogMode(); // 对话框模式
			// A fresh copy of this activity's layout is inflated as the edit page background.
			oks.setEditPageBackground(LayoutInflater.from(this).inflate(R.layout.infor_details,null));
			oks.setInstallUrl("http://software.example");
			oks.setExecuteUrl("kakaoTalkTest://starActivity");
			// 启动分享GUI
			oks.show(this);
			break;
		case R.id.tvReadCount:// 显示评论
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_left_out));
			// The tap works like a leftward fling: it moves to the comment page, sets the page
			// flags and swaps which toggle label is visible.
			flipper.showNext();
			countPageShown = true;
			contentPageShown = false;
			readContentText.setVisibility(View.VISIBLE);
			readCountText.setVisibility(View.GONE);
			break;
		case R.id.tvReadContent: // 显示内容
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_out));
			// The reverse of the tvReadCount branch, returning to the article page.
			flipper.showPrevious();
			contentPageShown = true;
			countPageShown = false;
			readContentText.setVisibility(View.GONE);
			readCountText.setVisibility(View.VISIBLE);
			break;
		case R.id.btnComment:// 加载评论区域
			// Comments are blocked before the login check, so guests see the same toast on
			// articles that forbid comments.
			if (commentsAllowed) {
				if (BGCloudsApp.isLoggedIn()) {
					commentLayout.setVisibility(View.VISIBLE); // 显示输入框
					bottomLayout.setVisibility(View.GONE); // 隐藏底部评论按键
					commentEdit.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 立刻显示输入法
					// SHOW_FORCED opens the keyboard right away for the focused input.
					inputManager.showSoftInput(commentEdit,
							InputMethodManager.SHOW_FORCED);
				} else {
					openActivity(AtyLogin.class, null, false); // 展示登录界面
				}
			} else {
				showToast("该资讯不支持评论");
			}

			break;
		case R.id.btnCancel:// 取消
			commentLayout.setVisibility(View.GONE); // 隐藏评论区域
			bottomLayout.setVisibility(View.VISIBLE); // 显示底部评论按扭
			AppUtil.hideKeyboard(this, commentEdit);
			break;
		case R.id.btnSubmit:// 提交评论
			// Trimmed first, so input of only spaces counts as empty and triggers the toast below.
			String commentStr = commentEdit.getText().toString().trim();
			if (BGCloudsApp.isLoggedIn()) {
				if (!"".equals(commentStr)) {
					if (AppUtil.isNetworkAvailable(getApplicationContext())) {
						// A RUNNING task is left alone and the tap is only logged; a FINISHED one
						// is replaced because an AsyncTask cannot execute twice.
						if (commentTask.getStatus() == AsyncTask.Status.PENDING) {
							commentTask.execute(articleId, commentStr);
						} else if (commentTask.getStatus() == AsyncTask.Status.RUNNING) {
							reportError("正在更新数据......");
						} else if (commentTask.getStatus() == AsyncTask.Status.FINISHED) {
                            commentTask = new CommentTask();
							commentTask.execute(articleId, commentStr);
						}
					} else {
						showNetworkError();
					}

				} else {
					showToast("评论不能为空");
				}
			} else {
				openActivity(AtyLogin.class, false); // 展示登录界面
				// Returning here skips the hideKeyboard call below for guests sent to login.
				return;
			}
			AppUtil.hideKeyboard(this, commentEdit);
			break;
		case R.id.zanBtn: // 赞
            // supportStatus is set before any check, even when the vote is later refused.
            supportStatus = "A";
			// Logged-in votes are not recorded locally; their state comes from the status result
			// handled in handleDetailMessage.
			if(BGCloudsApp.isLoggedIn()) {
				vote(articleId, "A");
			} else {
				// A guest may vote once per article on this device. A local record, written once the
				// vote is sent, blocks a second support or trample.
				InforDetailService service = InforDetailService
						.getInstance(this);
				if (!service.isVoted(articleId)) {
					// The record is written as soon as vote() reports the task started, before the
					// server answers, and a later server failure does not remove it.
					if (vote(articleId, "A")) {
						// Support writes the flags as "0","1" and trample as "1","0"; onResume
						// reads them back through getIscai and getIszan to pick the icon.
						InforDetail inforDetail = new InforDetail(null, articleId,
								"0", "1");
						service.replace(articleId, inforDetail);
						showToast("谢谢您的参与！");
					}
				} else {
					showToast("谢谢您的参与！您已经踩/赞过一次");
				}
			}
			break;
		case R.id.caiBtn: // 踩
            supportStatus = "B";
			if(BGCloudsApp.isLoggedIn()) {
				vote(articleId, "B");
			} else {
				InforDetailService service = InforDetailService
						.getInstance(this);
				if (!service.isVoted(articleId)) {
					if (vote(articleId, "B")) {
						InforDetail inforDetail = new InforDetail(null, articleId,
								"1", "0");
						service.replace(articleId, inforDetail);
						showToast("谢谢您的参与！");
					}
				} else {
					showToast("谢谢您的参与！您已经踩/赞过一次");
				}
			}
			break;
		default:
			break;
		}
	}

	/** Returns whether the vote was sent. */
	private boolean vote(String id, String vote) {
		// True means a SupportTask was started; false comes from no network or a task still
		// RUNNING, each with a toast.
		if (AppUtil.isNetworkAvailable(
				getApplicationContext())) {
			// Only the instance made in onCreate is ever PENDING; later votes replace the finished
			// task.
			if (supportTask.getStatus() == AsyncTask.Status.PENDING) {
				supportTask.execute(id, vote);
			} else if (supportTask.getStatus() == AsyncTask.Status.RUNNING) {
				reportError("正在更新数据......");
				showToast("踩赞进行中，请稍后重试");
				return false;
			} else if (supportTask.getStatus() == AsyncTask.Status.FINISHED) {
                supportTask = new SupportTask();
				supportTask.execute(id, vote);
			}
			return true;
		} else {
			showNetworkError();
			return false;
		}
	}

	/** 收藏/取消收藏 */
	void toggleFavorite(String id) {
		// Only the id is sent; FavoriteTask decides between adding and removing from favorited. A
		// tap while a request runs is only logged.
		if (AppUtil.isNetworkAvailable(getApplicationContext())) {
			if (favoriteTask.getStatus() == AsyncTask.Status.PENDING) {
				favoriteTask.execute(id);
			} else if (favoriteTask.getStatus() == AsyncTask.Status.RUNNING) {
				reportError("正在努力中，请稍等......");
			} else if (favoriteTask.getStatus() == AsyncTask.Status.FINISHED) {
				favoriteTask = new FavoriteTask();
				favoriteTask.execute(id);
			}
		} else {
			showNetworkError();
		}
	}

	/** 关注/取消关注 */
	void toggleAttention(String id, String status) {
		// status "A" asks to follow and is passed straight to AttentionTask; a tap while a request
		// runs is only logged.
		if (AppUtil.isNetworkAvailable(getApplicationContext())) {
			if (attentionTask.getStatus() == AsyncTask.Status.PENDING) {
				attentionTask.execute(id, status);
			} else if (attentionTask.getStatus() == AsyncTask.Status.RUNNING) {
				reportError("正在更新数据......");
			} else if (attentionTask.getStatus() == AsyncTask.Status.FINISHED) {
				attentionTask = new AttentionTask();
				attentionTask.execute(id, status);
			}
		} else {
			showNetworkError();
		}
	}

	/** 下载分享图片并保存到分享缓存目录，失败时不使用本地图片 */
	void saveShareImage() {
		try {
			// The image is stored in the share SDK's cache directory.
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			// The file name is fixed, so each call replaces the image saved by the previous call.
			imagePath = cachePath + "pic_beauty_on_sofa.jpg";
			File file = new File(imagePath);
			// Deleting first makes the !exists branch below run after a successful delete, so a
			// fresh download is written each time.
			if (file.exists()) {
				file.delete();
				file = new File(imagePath);
			}
			if (!file.exists()) {
				file.createNewFile();
				// If downloadBitmap returns null, compress throws a NullPointerException, which
				// the catch below turns into a null imagePath.
				Bitmap bitmap = BitmapDownloader.downloadBitmap(shareImageUrl);
				FileOutputStream stream = new FileOutputStream(file);
				// JPEG quality 100, the highest setting.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
				stream.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// A null imagePath makes later shares pass null as the local image and file paths.
			imagePath = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first after onCreate and the return from the login
		// screen.
		new Thread(new InforDetailsDataRunnable(this)).start();
		// Logged-in users get the extra server runnable; guests' vote icons come from the local
		// record instead.
		if (BGCloudsApp.isLoggedIn()) {
			new Thread(new InforDetailsExtraRunnable(this)).start();
		} else {
			/*
			 * 本地的资讯踩赞状态
			 */
			InforDetailService service = InforDetailService
					.getInstance(AtyInforDetails.this);
			// The local record is keyed by articleId, which is null when no ID extra was given.
			if (service.isVoted(articleId)) {
				AppUtil.log(AtyInforDetails.class.getSimpleName(), "历史踩赞状态：踩赞过",
						902);
				int yesOrNo = -1; // 0踩、1赞

				// Only the first record is read; the log line reports how many were found.
				List<InforDetail> inforDetails = service.queryByInforId(articleId);
				if (inforDetails != null && inforDetails.size() > 0) {
					Log.i("DbService", "根据资讯id查询资讯踩赞状态，大于1就是错误=========>"+inforDetails.size());
					// The trample flag is checked first, so a record with both flags "1" shows as
					// trampled.
					if ("1".equals(inforDetails.get(0).getIscai())) {
						yesOrNo = 0;
					} else if ("1".equals(inforDetails.get(0).getIszan())) {
						yesOrNo = 1;
					} else {
						yesOrNo = -1;
					}
				}

				// 根据查询到的踩赞状态显示图标
				switch (yesOrNo) {
				case 0: // 已踩
					AppUtil.log(AtyInforDetails.class.getSimpleName(), "已踩",
							902);
					// Only the icons change here; the enabled state of both buttons stays as
					// onCreate left it.
					trampleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
							null,
                            getResources().getDrawable(R.drawable.cai1),
							null, null);
					supportButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
							null,
                            getResources().getDrawable(R.drawable.zan),
							null, null);
					break;
				case 1: // 已赞
					AppUtil.log(AtyInforDetails.class.getSimpleName(), "已赞",
							902);
					supportButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
							null,
                            getResources().getDrawable(R.drawable.zan1),
							null, null);
					trampleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
							null,
                            getResources().getDrawable(R.drawable.cai),
							null, null);
					break;
				default:
					AppUtil.log(AtyInforDetails.class.getSimpleName(), "踩和赞====>2222",
							902);
					break;
				}
			} else {
				AppUtil.log(AtyInforDetails.class.getSimpleName(), "历史踩赞状态为空",
						902);
				// With no local record both buttons are re-enabled with plain icons, undoing any
				// disabled state from onCreate.
				trampleButton.setEnabled(true);
				trampleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
						null, getResources().getDrawable(R.drawable.cai), null,
						null);
				supportButton.setEnabled(true);
				supportButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
						null, getResources().getDrawable(R.drawable.zan), null,
						null);
			}
		}
	}

	// ****************************手势事件监听器***************************************
	@Override
	public boolean onDown(final MotionEvent arg0) {
		// Returning false lets the touched view keep handling the gesture, so the WebView and list
		// still scroll.
		return false;
	}

	// 根据首次触碰的点和抬起的点之间的差距切换页面或返回
	@Override
	public boolean onFling(final MotionEvent e1,final MotionEvent e2,final float velocityX,
			final float velocityY) {
		AppUtil.log(AtyInforDetails.class.getSimpleName(), "xxx====>",
				901);
		// Only mostly horizontal flings act; when vertical travel is at least as large, the fling
		// is just logged.
		if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {// 是否是横向滑动
			AppUtil.log(AtyInforDetails.class.getSimpleName(), "yyy====>",
					901);
			// A leftward swipe of more than 160 pixels opens the comments unless they are already
			// shown, e.g. from x 500 to x 300 gives 200.
			if (e1.getX() - e2.getX() > 160 && !countPageShown) {
				AppUtil.log(AtyInforDetails.class.getSimpleName(),
						"右---->左滑==DDDDDDDDDDDDDD==>", 901);
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.push_left_out));
				flipper.showNext();
				countPageShown = true;
				contentPageShown = false;

				readContentText.setVisibility(View.VISIBLE);
				readCountText.setVisibility(View.GONE);
			} else {
				// A rightward swipe of more than 160 pixels goes back from comments to the
				// article. In the start state, where both flags are false, it leaves the activity
				// instead.
				if (e1.getX() - e2.getX() < -160 && !contentPageShown) {// 足够的移动
					AppUtil.log(AtyInforDetails.class.getSimpleName(),
							"左---->右滑==GGGGGGGGGGG==>", 901);
					if (countPageShown) {
						flipper.setInAnimation(AnimationUtils.loadAnimation(
								this, R.anim.push_right_in));
						flipper.setOutAnimation(AnimationUtils.loadAnimation(
								this, R.anim.push_right_out));
						flipper.showPrevious();
						contentPageShown = true;
						countPageShown = false;

						readContentText.setVisibility(View.GONE);
						readCountText.setVisibility(View.VISIBLE);
					} else {
						onBackPressed();
						overridePendingTransition(R.anim.fade_in,
                                R.anim.push_right_out);
					}
				} else if (e1.getX() - e2.getX() < -160 && !countPageShown) {
					onBackPressed();
					overridePendingTransition(R.anim.fade_in,
                            R.anim.push_right_out);
				}
			}

		} else {
			AppUtil.log(AtyInforDetails.class.getSimpleName(), "zzzz====>",
					901);
		}
		// Every fling is reported as handled, including vertical ones that did nothing.
		return true;
	}

	@Override
	public void onLongPress(final MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(final MotionEvent arg0, final MotionEvent arg1,
			final float arg2, final float arg3) {
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Touches that reach the activity itself are fed to the same detector as the views'
		// touches.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// The detector's result decides whether the view still handles the event; since onDown
		// returns false, the view keeps receiving the gesture until a fling is reported handled.
		return gestureDetector.onTouchEvent(event);
	}
}
