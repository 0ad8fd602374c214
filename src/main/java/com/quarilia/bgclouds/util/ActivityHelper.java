/*
 * Upgrade helper that keeps only the application context. download passes the URL to a new
 * DownloadThread built with this helper. downloadFile streams the URL's response into a file in
 * the DownloadPaths directory and returns it, and installFile hands that file's path to
 * AppUtil.installApk.
 */
package com.quarilia.bgclouds.util;

import android.app.Activity;
import android.content.Context;

import com.quarilia.bgclouds.download.DownloadPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件升级：下载新版本安装包并打开安装界面。
 * 调用者随后会关闭界面，所以下载与安装都使用应用上下文。
 */
public final class ActivityHelper {

	static volatile boolean blinking = false;
	static volatile boolean blinkVisible = false;

	private final Context context;

	public ActivityHelper(Activity activity) {
		this.context = activity.getApplicationContext();
	}

	/**
	 * 开始下载并在完成后安装
	 */
	public final void download(String url) {
		startDownload(url);
	}

	final void startDownload(String url) {
		new DownloadThread(this, url).start();
	}

	/**
	 * 下载文件到下载目录
	 */
	final File downloadFile(String url, String fileName) throws Exception {
		// The directory string and the name are joined without a separator, so the directory value
		// must already end with one.
		File file = new File(DownloadPaths.getDownloadDir(context) + fileName);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// The output is closed before the input, and both are closed even when reading or
			// writing throws.
			out.close();
			in.close();
		}
		return file;
	}

	final void installFile(File file) {
		AppUtil.installApk(context, file.getPath());
	}
}
