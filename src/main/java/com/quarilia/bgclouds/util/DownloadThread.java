/*
 * Background worker that downloads the URL through ActivityHelper, waits two seconds and installs
 * the file. Exceptions are printed and swallowed.
 */
package com.quarilia.bgclouds.util;

import java.io.File;

final class DownloadThread extends Thread
{
	final ActivityHelper host;

	private final String url;

	DownloadThread(ActivityHelper host, String url)
	{
		this.host = host;
		this.url = url;
	}

	public final void run()
	{
		try
		{
			// The file name is the text after the last slash: "a/b/app.apk" gives "app.apk", and a
			// URL without a slash is used whole.
			String apkName = this.url.substring(this.url.lastIndexOf("/") + 1);
			File apkFile = this.host.downloadFile(this.url, apkName);
			sleep(2000l);
			this.host.installFile(apkFile);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
