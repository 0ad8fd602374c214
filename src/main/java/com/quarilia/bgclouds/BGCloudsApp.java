/*
 * Application subclass that, on start, builds the process-wide server settings, preference stores,
 * weak cache and screen info and starts the download service, then exposes them through static
 * fields and getters. Login state lives in static strings, with a non-null loginAccount meaning
 * logged in; isLoggedIn, isAutoLogin and logout read and clear it together with the user data
 * preferences. Activities register themselves so that exitApp can stop downloads, finish them all,
 * delete the web view databases and cache folders, and then end the process.
 */
package com.quarilia.bgclouds;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.quarilia.bgclouds.model.Constants;
import com.quarilia.bgclouds.model.Session;
import com.quarilia.bgclouds.model.WeakCache;
import com.quarilia.bgclouds.download.DownloadService;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.ScreenInfo;
import com.quarilia.bgclouds.util.PrefsStore;

import de.greenrobot.sqlite.DaoMaster;
import de.greenrobot.sqlite.DaoSession;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 应用外壳，维护整个应用的生命周期和上下文。
 * */
public class BGCloudsApp extends Application {

	/**
	 * Set in onCreate; the static getters below dereference it, so they must not be called before
	 * the application has been created.
	 */
	private static BGCloudsApp instance;
	/**
	 * daoSession and daoMaster start null and are filled in by getDaoSession on first use, then
	 * shared for the life of the process.
	 */
	private static DaoSession daoSession;
	private static DaoMaster daoMaster;
	public static int portraitWidth;
	
	public static ScreenInfo screenInfo = null;
	
	//非空表示已经登录
	public static String loginAccount = null;
	
	public static String nickName = null;
	public static String loginPassword = null;
	//调试模式
	public static String debugMode = null;
	
	/**
	 * Filled in onCreate with a server URL built by putting the http scheme in front of the server
	 * string resource, plus the version name resource.
	 */
	public static Session apiConfig;
	private WeakCache sessionCache;
	private Constants clientHolder;
	/**
	 * Holds every activity passed to registerActivity; entries are only appended here, and exitApp
	 * walks the list once to finish each one.
	 */
	private LinkedList activityStack = new LinkedList();
	private PrefsStore appConfigPrefs = null;
	private PrefsStore userDataPrefs = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that the static getters, and DownloadService.init, which receives this
		// same object, see a live instance.
		instance = this;
		Context ctx = getApplicationContext();
		debugMode = ctx.getResources().getString(R.string.debug);
		apiConfig = new Session();
		clientHolder = new Constants();
		apiConfig.setServerUrl("http://" + ctx.getString(R.string.server));
		apiConfig.setVersionName(ctx.getString(R.string.versionName));
		// appConfig与userData
		appConfigPrefs = new PrefsStore(ctx, "appConfig");
		userDataPrefs = new PrefsStore(ctx, "initUserData");
		sessionCache = new WeakCache();
		screenInfo = ScreenInfo.getInstance((WindowManager) getSystemService(WINDOW_SERVICE));
		//初始化“下载服务”
		DownloadService.init(instance);
	}

	/**
	 * 获取应用上下文对象
	 * */
	public static BGCloudsApp getInstance() {
		return instance;
	}
	
	/**
	 * 获取客户端配置信息
	 * */
	public static PrefsStore getAppConfig() {
		return instance.appConfigPrefs;
	}

	/**
	 * 获取用户数据信息
	 * */
	public static PrefsStore getUserDataPrefs() {
		return instance.userDataPrefs;
	}

	public final WeakCache getSessionCache() {
		return sessionCache;
	}
	
	/**
	 * Opens the helper and its writable database only on the first call; later calls return the
	 * same session and do not use the context argument.
	 */
	public static DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			if (daoMaster == null) {
				DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "daoInforDetails_db", null);
				daoMaster= new DaoMaster(helper.getWritableDatabase());
			}
			daoSession = daoMaster.newSession();
		}
		return daoSession;
	}
	
	/**
	 * 判断是否已经登录
	 * @return 是否已经登录的标识
	 * */
	public static boolean isLoggedIn(){
		boolean isLoggedIn =false;
		if (BGCloudsApp.loginAccount != null){//已经登录
			AppUtil.log("BGCloudsApp", "已经登录", 901);
			isLoggedIn = true;
		}
		return isLoggedIn;
	}
	
	/**
	 * 判断是否自动登录
	 * @return 是否自动登录的标识
	 * */
	public static boolean isAutoLogin(){
		// getBoolean returns a Boolean that may be null, so it is checked before unboxing; a
		// missing store or a missing flag both count as no auto login.
		return instance.userDataPrefs != null && 
				instance.userDataPrefs.getBoolean("AutoLogin") != null && 
				instance.userDataPrefs.getBoolean("AutoLogin");
	}
	
	/**
	 * 退出登录，清除登录信息和用户数据
	 * */
	public static void logout(){
		loginAccount = null;
		nickName = null;
		loginPassword = null;
		if (instance.userDataPrefs != null){
			instance.userDataPrefs.clear();
		}
	}

	/**
	 * 迭代删除文件
	 * @param file
	 */
	private void deleteRecursively(File file) {
		Log.i("BGCloudsApp", "delete file path="+file.getAbsolutePath());
		if(file.exists()){//判断文件是否存在
			if(file.isFile()){//判断是否是文件
				file.delete();//删除文件
			}else if(file.isDirectory()){//否则如果它是一个目录
				File[] files = file.listFiles();//声明目录下所有的文件 files[];
                for(int i=0;i<files.length;i++){//遍历目录下所有的文件
                	deleteRecursively(files[i]);//把每个文件用这个方法进行迭代
                }
			}
			// Runs for files and directories alike; for a directory it can succeed only because
			// the loop above has already removed its children, since File.delete does not remove a
			// directory that still has entries.
			file.delete();//删除文件
		} else {
			Log.e("BGCloudsApp", "delete file no exists "+ file.getAbsolutePath());
		}
	}

	/**
	 * 加入到stack内
	 * @param activity 要加入的Activity
	 */
	public final void registerActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 退出应用程序
	 */
	public final void exitApp() {
		DownloadService.getDownloadManager(this).stopAll();
		// When auto login is set, logout is skipped, so the user data preferences, including the
		// AutoLogin flag itself, are kept for the next launch.
		if (!BGCloudsApp.isAutoLogin()) {//如果没有标记为自动登陆
			//退出登陆
			BGCloudsApp.logout();
		}
		// 结束所有已加入的Activity
		Iterator it = activityStack.iterator();
		while (it.hasNext()) {
			((Activity) it.next()).finish();
		}

		// 删除数据库
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 本地缓存目录
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ "android/com.quarilia");
		Log.e("BGCloudsApp", "appCacheDir path=" + appCacheDir.getAbsolutePath());
		// webView 产生的缓存文件
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		Log.e("BGCloudsApp", "webviewCacheDir path="
				+ webviewCacheDir.getAbsolutePath());

		// 删除缓存文件夹
		if (webviewCacheDir.exists()) {
			deleteRecursively(webviewCacheDir);
		}
		// 删除缓存文件夹
		if (appCacheDir.exists()) {
			deleteRecursively(appCacheDir);
		}

		// Must stay last: it ends the process, so any cleanup placed after it would never run.
		System.exit(0);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
