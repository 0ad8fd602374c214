/*
 * Renders app list rows from maps keyed by "ID", "APP_NAME", "LOGO", "URL" and similar, and drives
 * each row's download button from DownloadManager's stored record for that app. getView pairs a
 * row with that record and lets a ViewHolder set the button text and progress. It then attaches a
 * DownloadCallback so that download events redraw the row. Button clicks return through
 * DownloadClickListener to onDownloadButtonClick, which chooses its action from the current button
 * text. For that reason, the labels set in refreshButton and the labels compared there must stay
 * identical.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.download.DownloadListener;
import com.quarilia.bgclouds.download.DownloadManager;
import com.quarilia.bgclouds.download.DownloadPaths;
import com.quarilia.bgclouds.download.DownloadService;
import com.quarilia.bgclouds.ui.widget.WdtProcessButton;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.util.StringUtils;

import de.greenrobot.sqlite.DownloadApp;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementation of {@link MapListAdapter} for presenting list of apps.
 */
public final class AppListAdapter extends MapListAdapter {

    /**
     * This field is static and reassigned by every constructor, so all adapters and their
     * listeners use the activity of the most recently created adapter.
     */
    static Activity contextActivity;
    private boolean showTradeNames = true;
    private DownloadManager downloadManager;
    /**
     * listType selects the row variant: "0" or "1", "2", or "3". Any other value leaves the
     * inflated layout unchanged.
     */
    private String listType;


    private com.a.a.a_2 imageLoader;


    public AppListAdapter(Activity parentContext, List listData, String type) {
        super(parentContext, listData);

        contextActivity = parentContext;
        listType = type;
        this.downloadManager = DownloadService.getDownloadManager(parentContext);

        imageLoader = new com.a.a.a_2(parentContext);
    }

    /**
     * Disables display of trade names.
     */

    public final void disableTradeNames() {
        showTradeNames = false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // When the manager has no record for the item's ID, an empty DownloadApp is used so the
        // holder can still be bound.
        DownloadApp downloadApp = downloadManager.findByAppId((String) ((Map) items.get(position)).get("ID"));

        if (downloadApp == null)
            downloadApp = new DownloadApp();

        ViewHolder holder;
        // A new row builds its holder and draws the button directly. A recycled row is rebound
        // instead, and bind also calls refreshButton, so both paths end with a current button.
        if (convertView == null) {
            convertView = contextActivity.getLayoutInflater().inflate(R.layout.apps_listview_item, null);
            holder = new ViewHolder(downloadApp, convertView, (Map) items.get(position));
            convertView.setTag(holder);
            holder.refreshButton();
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.bind(downloadApp, (Map) items.get(position));
        }

        WdtProcessButton downloadButton = holder.downloadButton;
        // A new listener is set on every call, because recycling changes which position a row view
        // shows.
        downloadButton.setOnClickListener(new DownloadClickListener(this, position));


        // Only one DownloadCallback is kept per record: the one found with findListener(0), which
        // is the same 0 that DownloadCallback passes to its superclass. Reusing it and only
        // re-pointing its holder avoids adding a listener on every getView.
        com.a.a.d.c handler = downloadApp.getHandler();
        if (handler != null) {
            com.a.a.d.a.d callBack = handler.c();
            if (callBack instanceof DownloadManager.ListenerDispatcher) {
                DownloadManager.ListenerDispatcher dispatcher = (DownloadManager.ListenerDispatcher) callBack;
                if (dispatcher.findListener(0) == null) {
                    DownloadCallback downloadCallback = new DownloadCallback();
                    // The WeakReference lets a discarded holder be garbage-collected while the
                    // download still holds its listener.
                    downloadCallback.setHolder(new WeakReference(holder));
                    dispatcher.addListener(downloadCallback);
                } else {
                    dispatcher.findListener(0).setHolder(new WeakReference(holder));
                }
            }
        }

        // listType is set once in the constructor, so these one-way visibility changes never need
        // undoing for this adapter's recycled rows.
        if (listType.equals("0") || listType.equals("1")) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.commentCountView.setVisibility(View.VISIBLE);
        } else if (listType.equals("2")) {
            holder.sizeView.setVisibility(View.GONE);
            holder.midLayout.setVisibility(View.GONE);
            holder.descLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.nameView.getLayoutParams();
            params.topMargin = 20;
            holder.nameView.setLayoutParams(params);
            LinearLayout.LayoutParams downloadParams = (LinearLayout.LayoutParams) holder.downloadCountView.getLayoutParams();
            downloadParams.topMargin = 10;
            holder.downloadCountView.setLayoutParams(downloadParams);
        } else if (listType.equals("3")) {
            holder.timeView.setVisibility(View.VISIBLE);
        }

        if (items != null && items.size() > 0 && items.get(position) != null) {
            String logoUrl = (String) ((Map) items.get(position)).get("LOGO");
            // A null or empty LOGO hides the image. A value containing "://" is used as it is, and
            // any other value is appended to the configured server URL, so "/img/a.png" becomes
            // getServerUrl() + "/img/a.png".
            if (logoUrl == null || "".equals(logoUrl)) {
                holder.logoView.setVisibility(View.GONE);
            } else {
                holder.logoView.setVisibility(View.VISIBLE);
                if (logoUrl.contains("://")) {
                    imageLoader.a(holder.logoView, logoUrl);
                } else {
                    imageLoader.a(holder.logoView, BGCloudsApp.apiConfig.getServerUrl() + logoUrl);
                }

            }

            holder.nameView.setText((CharSequence) ((Map) items.get(position)).get("APP_NAME"));
            RatingBar ratingBar = holder.ratingBar;
            String score = (String) ((Map) items.get(position)).get("SCORE");
            // SCORE is parsed and halved for the bar, so "7" gives a rating of 3.5. A null or
            // empty score gives 0.
            float num = Float.parseFloat(StringUtils.isEmpty(score) ? "0" : score);
            int max = 10;
            ratingBar.setMax(max);
            ratingBar.setStepSize(0.5f);
            ratingBar.setRating(num * 0.5f);
            holder.commentCountView.setText((String) ((Map) items.get(position)).get("COMMENT_COUNT") + "人评论");
            holder.timeView.setText("更新：" + (String) ((Map) items.get(position)).get("TIME"));
            holder.downloadCountView.setText((String) ((Map) items.get(position)).get("DOWNLOAD_COUNT") + "人下载");
            holder.sizeView.setText((CharSequence) ((Map) items.get(position)).get("SIZE"));
            holder.descView.setText((CharSequence) ((Map) items.get(position)).get("DESC"));

            String tradesJson = (String) ((Map) items.get(position)).get("TRADES");
            // Only the first trade is shown. The label is hidden when there is no trade or when
            // disableTradeNames was called.
            String trade = parseFirstTrade(tradesJson);
            if (!"".equals(trade) && showTradeNames) {
                holder.tradesView.setVisibility(View.VISIBLE);
                holder.tradesView.setText(trade);
            } else {
                holder.tradesView.setVisibility(View.GONE);
            }

        }
        holder.tradesView.setOnClickListener(new TradeClickListener(this));

        convertView.setOnClickListener(new AppClickListener(this, position));

        return convertView;
    }

    /**
     * Returns first trade name from the specified list of trades.
     *
     * @param tradesJson
     *            List of trades in JSON representation.
     * @return Trade name of the first trade in the trades. Or an empty string
     *         if the trade wasn't found.
     */

    private static String parseFirstTrade(String tradesJson) {
        // Returns "" for null or empty input, an empty array, or text that is not a JSON array.
        // For example, ["Retail","Finance"] gives "Retail".
        if (tradesJson != null && !tradesJson.equals("")) {
            try {
                JSONArray tradesJsonArray = new JSONArray(tradesJson);
                if (tradesJsonArray.length() > 0)
                    return tradesJsonArray.getString(0);
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        return "";
    }


    /**
     * A new DownloadApp is built from the item map on every click instead of reusing the stored
     * record. Actions that need stored state therefore look the record up again by app id.
     */
    protected final void onDownloadButtonClick(WdtProcessButton downloadButton, List items, int position) {
        DownloadApp downloadApp = new DownloadApp();
        downloadApp.setAppid((String) ((Map) items.get(position)).get("ID"));
        downloadApp.setPkgname((String) ((Map) items.get(position)).get("APP_NO"));
        downloadApp.setFileName((String) ((Map) items.get(position)).get("FILE_NAME"));
        downloadApp.setAppname((String) ((Map) items.get(position)).get("APP_NAME"));
        downloadApp.setVersion((String) ((Map) items.get(position)).get("VERSION_CODE"));
        downloadApp.setImgurl((String) ((Map) items.get(position)).get("LOGO"));

        String url = (String) ((Map) items.get(position)).get("URL");
        // A URL containing "://" is kept as it is; any other value is appended to the configured
        // server URL, the same way as logos.
        url = ((String) ((Map) items.get(position)).get("URL")).contains("://") ? (String) ((Map) items.get(position)).get("URL") : BGCloudsApp.apiConfig.getServerUrl() + url;

        downloadApp.setUrl(url);
        // The file name has the form appname_version.apk, with path separators in either part
        // replaced by "_". For example, "Foo/Bar" and "3" give Foo_Bar_3.apk.
        downloadApp.setPath(DownloadPaths.getDownloadDir(contextActivity) + fileNamePart(downloadApp.getAppname()) + "_" + fileNamePart(downloadApp.getVersion()) + ".apk");
        downloadApp.setAutoResume(true);
        downloadApp.setAutoRename(true);

        String buttonText = downloadButton.getText().toString();
        // "下载" (download) and "升级" (upgrade) both start a download. The upgrade sets
        // setIsDoUpdate(true), which makes refreshButton skip its installed-app check for a record
        // that carries the flag.
        if (buttonText.equals("下载")) {
            startDownload(downloadApp);
        } else if (buttonText.equals("升级")) {
            downloadApp.setIsDoUpdate(true);
            startDownload(downloadApp);
        } else if (buttonText.equals("暂停")) {
            // "暂停" (pause), "继续" (continue) and "重试" (retry) act on the stored record found by app
            // id, because the freshly built object has none of its download state.
            downloadManager.stop(downloadManager.findByAppId(downloadApp.getAppid()));
        } else if (buttonText.equals("继续") || buttonText.equals("重试")) {
            downloadManager.resume(downloadManager.findByAppId(downloadApp.getAppid()), new DownloadCallback());
            notifyDataSetChanged();
        } else if (buttonText.equals("安装")) {
            // "安装" (install) uses the path rebuilt above from the current name and version. It
            // only finds the file if these match the values used when the file was downloaded.
            installApk(downloadApp);

        } else if (buttonText.equals("打开")) {
            // When AppUtil.launchApp returns false, the list is redrawn so the button label is
            // worked out again.
            if (!AppUtil.launchApp(contextActivity, downloadApp.getPkgname())) {
                notifyDataSetChanged();
            }
        } else if (buttonText.equals("升级")) {
            installApk(downloadApp);
        }

    }

    /**
     * Extension of {@link DownloadListener} for updating
     * download button after download progress/status change.
     */
    private final class DownloadCallback extends DownloadListener {

        /**
         * The 0 passed to the superclass is the value getView uses to look the callback up with
         * findListener(0).
         */
        public DownloadCallback() {
            super(0);
        }

        /**
         * Every event only redraws the holder's button. The holder is held weakly, so nothing
         * happens when none was set or when it has already been collected.
         */
        private void notifyHolder() {
            if (this.holder != null) {
                ViewHolder holder = (ViewHolder) ((WeakReference) this.holder).get();
                if (holder != null) {
                    holder.refreshButton();
                }
            }
        }

        @Override
        public final void b() {
            notifyHolder();
        }

        @Override
        public final void a(long total, long current, boolean isUploading) {
            notifyHolder();
        }

        @Override
        public final void a(com.a.a.c.b error, String errorAsString) {
            notifyHolder();
        }

        @Override
        public final void a(com.a.a.d.d responseInfo) {
            notifyHolder();
        }

        @Override
        public final void c() {
            notifyHolder();
        }
    }

    /**
     * UI holder for {@link AppListAdapter} views.
     */
    private static final class ViewHolder {
        /**
         * These are the record and item map that the button state is computed from; bind replaces
         * both when a row view is recycled.
         */
        private DownloadApp downloadApp;
        private Map data;
        ImageView logoView;
        WdtProcessButton downloadButton;
        TextView nameView;
        RatingBar ratingBar;
        TextView commentCountView, timeView, downloadCountView, sizeView, descView, tradesView;
        LinearLayout midLayout, descLayout;

        public ViewHolder(DownloadApp downloadApp, View convertView, Map map) {
            this.downloadApp = downloadApp;
            this.data = map;
            logoView = (ImageView) convertView.findViewById(R.id.apps_item_img);
            downloadButton = (WdtProcessButton) convertView.findViewById(R.id.apps_item_down_bt);
            nameView = (TextView) convertView.findViewById(R.id.apps_item_app_name_tv);
            ratingBar = (RatingBar) convertView.findViewById(R.id.apps_item_score_rb);
            commentCountView = (TextView) convertView.findViewById(R.id.apps_item_comment_count_tv);
            timeView = (TextView) convertView.findViewById(R.id.apps_item_time_tv);
            downloadCountView = (TextView) convertView.findViewById(R.id.apps_item_download_count_tv);
            sizeView = (TextView) convertView.findViewById(R.id.apps_item_size_tv);
            descView = (TextView) convertView.findViewById(R.id.apps_item_desc_tv);
            tradesView = (TextView) convertView.findViewById(R.id.apps_item_catagory_tv);
            midLayout = (LinearLayout) convertView.findViewById(R.id.apps_item_mid_layout);
            descLayout = (LinearLayout) convertView.findViewById(R.id.apps_item_desc_layout);
        }

        public final void bind(DownloadApp downloadApp, Map data) {
            this.downloadApp = downloadApp;
            this.data = data;
            refreshButton();
        }


        /**
         * An installed app that is not being updated shows "打开" (open) when it is current. It
         * shows "升级" (upgrade) when a newer VERSION_CODE exists and the record has no state; with
         * a state, it falls through to show that state instead. In all other cases, a record
         * without an id shows "下载" at 0%, and a stored record's state chooses the label.
         */
        public final void refreshButton() {
            if (AppUtil.isInstalled(contextActivity, (String) data.get("APP_NO")) && !downloadApp.getIsDoUpdate()) {
                if (AppUtil.isUpdateAvailable(contextActivity, (String) data.get("APP_NO"), (String) data.get("VERSION_CODE"))) {
                    if (downloadApp.getState() == null) {
                        downloadButton.setText("升级");
                        downloadButton.setProgress(100);
                        return ;
                    }
                } else {
                    downloadButton.setText( "打开");
                    downloadButton.setProgress(100);
                    return ;
                }
            }

            if (downloadApp.getId() == null) {
                downloadButton.setProgress(0);
                downloadButton.setText("下载");
            } else {

                com.a.a.d.c.b state = com.a.a.d.c.b.a(downloadApp.getState());
                switch (state) {
                    case WAITING:
                        downloadButton.setText("等待");
                        // A waiting record with size 0 is shown at 0% and returns early. Other
                        // sizes continue to the progress calculation below.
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
                        downloadButton.setText( "暂停");
                        break;
                    case FAILURE:
                        downloadButton.setText("重试");
                        break;
                    case CANCELLED:
                        downloadButton.setText("继续");
                        break;
                    case SUCCESS:
                        downloadButton.setText("安装");
                        // A finished update download clears the update flag on this record, so the
                        // installed-app check applies to it again.
                        if (downloadApp.getIsDoUpdate())
                            downloadApp.setIsDoUpdate(false);
                        break;
                }

                // Progress is the done size as a percentage; for example, 512 of 2048 gives 25.
                // Multiplying before dividing keeps integer division from truncating the result to
                // 0.
                if (downloadApp.getSize() > 0) {
                    downloadButton.setProgress((int) (downloadApp.getDonesize() * 100 / downloadApp.getSize()));
                }
            }
        }
    }

    /**
     * Registers a new DownloadCallback and redraws the list, so the row picks up the new record
     * from DownloadManager.
     */
    private void startDownload(DownloadApp downloadApp) {
        downloadManager.startDownload(downloadApp, new DownloadCallback());
        notifyDataSetChanged();
    }

    private static void installApk(DownloadApp downloadApp) {
        AppUtil.installApk(contextActivity, downloadApp.getPath());
    }

    /**
     * String.valueOf turns null into "null". Both the platform separator and '/' become '_', so
     * the value stays a single path segment.
     */
    private static String fileNamePart(String value) {
        return String.valueOf(value).replace(File.separatorChar, '_').replace('/', '_');
    }
}
