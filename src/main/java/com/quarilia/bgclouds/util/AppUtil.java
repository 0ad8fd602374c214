/*
 * Android helper routines for the app: debug-gated logging, connectivity and phone-number checks,
 * keyboard hiding, package queries, APK install and app launch intents, and short toasts. Every
 * method is static and keeps no state. isInstalled and isUpdateAvailable both go through
 * getPackageInfo, which turns a package that is not installed into null.
 */
package com.quarilia.bgclouds.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.quarilia.bgclouds.BGCloudsApp;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用相关工具类
 * 
 */
public final class AppUtil {

	/**
	 * Writes only when BGCloudsApp.debugMode is the string "true"; any type other than 901 or 902
	 * writes nothing.
	 */
	public static void log(String tag, String msg, int type) {
		if("true".equals(BGCloudsApp.debugMode)){
			switch (type) {
			case 901:// info
				Log.i(tag, msg);
				break;
			case 902:// error
				Log.e(tag, msg);
				break;
			}
		}
	}

	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo info1 = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A null Wi-Fi NetworkInfo gives false even when mobile is connected. Otherwise the result
		// needs some network available and some network connected: for example, Wi-Fi present but
		// unavailable, plus mobile available and connected, gives true.
		if (info != null) {
			if (info.isAvailable() || (info1 != null && info1.isAvailable())) {
				if (info.isConnected() || (info1 != null && info1.isConnected())) {
					return true;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return false;
	}

	public static boolean isPhoneNumber(String phone) {
		boolean isPhone = false;
		// Accepts exactly 11 digits that start with 1 and have 3, 4, 5 or 8 as the second digit.
		// "13812345678" matches, but "12812345678" and "1381234567" do not. phone must be
		// non-null, since Pattern.matcher rejects null.
		Pattern p = Pattern.compile("^1[3458]\\d{9}$");
		Matcher m = p.matcher(phone);
		// This Log.i call runs whatever the debug flag says.
		Log.i("UtilApp", m.matches() + "---");
		isPhone = m.matches();
		return isPhone;
	}

	public static void hideKeyboard(Context context, EditText edit) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	/**
	 * 根据包名判断应用是否安装
	 */
	public static boolean isInstalled(Context context, String packageName) {
		boolean installed = false;
		// A null or empty name returns false without asking the package manager.
		if (!StringUtils.isEmpty(packageName)) {
			installed = null != getPackageInfo(context, packageName);
		}
		return installed;
	}

	/**
	 * 根据包名和版本号判断已安装应用是否低于指定版本
	 */
	public static boolean isUpdateAvailable(Context context,
			String packageName,String versionCode) {
		boolean updateAvailable = false;
		if (!StringUtils.isEmpty(packageName) && !StringUtils.isEmpty(versionCode)) {
			PackageInfo packageInfo = getPackageInfo(context, packageName);
			if (packageInfo != null) {
				// Throws NumberFormatException when versionCode is not an integer. For example,
				// installed version 5 with "6" gives true and with "5" gives false; a package that
				// is not installed also gives false.
				updateAvailable = packageInfo.versionCode<Integer.parseInt(versionCode);
			}
		}
		return updateAvailable;
	}
	
	private static PackageInfo getPackageInfo(Context context,
			String packageName){
		PackageInfo packageInfo = null;
		if (!StringUtils.isEmpty(packageName)) {
			PackageManager pm = context.getPackageManager();
			try {
				 packageInfo = pm.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				// A package that is not installed ends here and null is returned, which the
				// callers read as "not installed".
				e.printStackTrace();
			}
		}
		return packageInfo;
	}
	
	/**
	 * 安装应用
	 */
	public static void installApk(Context context, String path){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive"); 
		// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	
	/**
	 * 提示信息
	 */
	public static void displayAlert(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 启动应用
	 * @param packageName 应用包名
	 */
	public static boolean launchApp(Context context,String packageName){
		boolean r = true;
		Intent appIntent = new Intent();
		if(packageName == null || StringUtils.isEmpty(packageName)) {
			return false;
		}else if(packageName.equals(context.getPackageName())){
			Toast.makeText(context, "云商汇已经在运行中", Toast.LENGTH_SHORT).show();
		}else{
			try{
			 PackageManager packageManager = context.getPackageManager();
			 appIntent = packageManager.getLaunchIntentForPackage(packageName);
			 context.startActivity(appIntent);
			}catch(Exception e){
				// Any exception while looking up or starting the launch intent makes the method
				// return false after a toast.
				r=false;
				Toast.makeText(context, "打开应用失败", Toast.LENGTH_SHORT).show();
			}
		}
		return r;
	}
}
