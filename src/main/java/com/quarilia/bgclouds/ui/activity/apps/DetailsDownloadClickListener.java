/*
 * Handles the action button on the app details screen. Each click builds a new DownloadApp from
 * the entries of activity.appDetailsMap, with a full URL and an .apk path in the download
 * directory. It then picks an action by the button's current label: start a download, start an
 * update download, stop, resume or retry, install the saved file, or launch the installed app.
 * Downloads and resumes report their progress to a new DownloadProgressCallback of the activity.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.view.View;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.download.DownloadPaths;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.ui.widget.WdtProcessButton;

import de.greenrobot.sqlite.DownloadApp;

/**
 * 详情下载点击事件
 */
final class DetailsDownloadClickListener implements View.OnClickListener {

    final AtyAppsDetails activity;

    DetailsDownloadClickListener(AtyAppsDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WdtProcessButton actionView = (WdtProcessButton) v;
        DownloadApp downloadApp = new DownloadApp();
        downloadApp.setAppid((String) activity.appDetailsMap
                .get("ID"));
        downloadApp
                .setPkgname((String) activity.appDetailsMap
                        .get("APP_NO"));
        downloadApp.setFileName((String) activity.appDetailsMap
                .get("FILE_NAME"));
        downloadApp
                .setAppname((String) activity.appDetailsMap
                        .get("APP_NAME"));
        downloadApp.setVersion((String) activity.appDetailsMap
                .get("VERSION_CODE"));
        downloadApp.setImgurl((String) activity.appDetailsMap
                .get("LOGO"));

        String url = (String) activity.appDetailsMap
                .get("URL");
        // A URL without "://" is taken as relative to the server; for example, "/f/a.apk" becomes
        // the configured server URL followed by "/f/a.apk".
        if (!url.contains("://"))
            url = BGCloudsApp.apiConfig.getServerUrl() + url;

        downloadApp.setUrl(url);

        String downloadPath = DownloadPaths.getDownloadDir(activity.context);

        // Example: app name "Maps" with version "3" gives the download directory followed by
        // "Maps_3.apk".
        downloadApp.setPath(downloadPath + downloadApp.getAppname() + "_" + downloadApp.getVersion() + ".apk");
        downloadApp.setAutoResume(true);
        downloadApp.setAutoRename(true);

        String actionText = actionView.getText().toString();

        //下载
        if (actionText.startsWith("下载")) {
            startDownload(downloadApp);

            //升级
        } else if (actionText.equals("升级")) {
            downloadApp.setIsDoUpdate(true);
            startDownload(downloadApp);

            //暂停下载
        } else if (actionText.equals("暂停")) {
            // Stop and resume act on the manager's stored entry, looked up by app id, not on the
            // object freshly built above.
            activity.downloadManager.stop(activity.downloadManager.findByAppId(downloadApp.getAppid()));

            //继续下载，重试
        } else if (actionText.equals("继续") || actionText.equals("重试")) {
            activity.downloadManager.resume(activity.downloadManager.findByAppId(downloadApp.getAppid()),
                    activity.new DownloadProgressCallback());
            activity.refreshDownloadState();

            //安装
        } else if (actionText.equals("安装")) {
            installApp(downloadApp);

            //打开
        } else if (actionText.equals("打开")) {
            boolean isOpen = AppUtil.launchApp(activity.context, downloadApp.getPkgname());
            if (!isOpen) { //打开失败
                // When the launch fails, the button state is recomputed; no error is reported.
                activity.refreshDownloadState();
            }

            //安装
        } else if (actionText.equals("升级")) {
            installApp(downloadApp);
        }
    }

    private void startDownload(DownloadApp downloadApp) {
        activity.downloadManager.startDownload(downloadApp,
                activity.new DownloadProgressCallback());
    }

    private void installApp(DownloadApp downloadApp) {
        AppUtil.installApk(activity.context, downloadApp.getPath());
    }
}
