/*
 * Holds one app-wide DownloadManager built from the application context. It is made by init, or
 * lazily on the first getDownloadManager call; calling init again replaces it.
 */
package com.quarilia.bgclouds.download;

import android.content.Context;

/**
 * 下载服务，持有全应用唯一的DownloadManager
 */
public final class DownloadService {

	private static DownloadManager downloadManager;

	public static void init(Context context) {
		downloadManager = new DownloadManager(context.getApplicationContext());
	}

	public static DownloadManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			init(context);
		}
		return downloadManager;
	}
}
