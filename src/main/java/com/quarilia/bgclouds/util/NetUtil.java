/*
 * Returns the active network's type, or -1 when there is none or it is not connected, so callers
 * can compare the result with ConnectivityManager constants.
 */
package com.quarilia.bgclouds.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public final class NetUtil {

	/**
	 * 当前连接的网络类型(ConnectivityManager.TYPE_WIFI为1)，无连接时为-1
	 */
	public static int getConnectivityType(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getType() : -1;
	}
}
