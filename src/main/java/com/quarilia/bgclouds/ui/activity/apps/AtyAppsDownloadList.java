/*
 * Lists the apps held by the shared DownloadManager and lets the user download, pause, resume,
 * retry, install, open, update or delete each one. The adapter reads rows from the manager by
 * position, so the list shows the manager's current contents whenever notifyDataSetChanged runs,
 * as on resume and after most actions. Each row's DownloadItemHolder turns an app's state into
 * button and status text, and its click handler branches on that same button text. While a
 * download has a handler, the row's holder is attached by weak reference to a type-1 listener on
 * the dispatcher, so callbacks redraw the row.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.a.a_2;
import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.download.DownloadListener;
import com.quarilia.bgclouds.download.DownloadManager;
import com.quarilia.bgclouds.download.DownloadService;
import com.quarilia.bgclouds.util.AppUtil;
import com.quarilia.bgclouds.ui.AtyBase;
import com.quarilia.bgclouds.ui.widget.WdtProcessButton;
import com.quarilia.bgclouds.ui.widget.WdtSubmitProcessButton;

import de.greenrobot.sqlite.DownloadApp;

import java.io.File;
import java.lang.ref.WeakReference;

public class AtyAppsDownloadList extends AtyBase {

	private a_2 imageLoader;
	private Context context;
	private ListView downloadListView;
	private ImageButton backButton;
	private DownloadListAdapter listAdapter;

	private DownloadManager downloadManager;

	// 返回
	View.OnClickListener backClickListener = new DownloadListBackClickListener(
			this);

	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_download_list);
		this.context = this;
		imageLoader = new a_2(context);
		// 初始化下载管理
		this.downloadManager = DownloadService.getDownloadManager(context);
		this.backButton = (ImageButton) findViewById(R.id.ibtnBack);
		TextView topTitle = (TextView) findViewById(R.id.topTitle_txt);
		topTitle.setText("我的下载");
		this.downloadListView = (ListView) findViewById(R.id.download_list);
		this.listAdapter = new DownloadListAdapter(context);
		this.downloadListView.setAdapter(listAdapter);
		this.backButton.setOnClickListener(backClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		if (listAdapter != null) {
			if (downloadManager != null) {
				downloadManager.refreshStates();
			}
		}
		super.onDestroy();
	}

	private final class DownloadListAdapter extends BaseAdapter {
		private final Context context;
		private final LayoutInflater inflater;

		private DownloadListAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public final int getCount() {
			// A null manager gives an empty list instead of failing.
			return downloadManager == null ? 0 : downloadManager.count();
		}

		@Override
		public final Object getItem(int position) {
			return downloadManager.getDownload(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			DownloadApp app = downloadManager.getDownload(position);

			DownloadItemHolder holder;
			// A new row gets a new holder tagged on the view; a recycled row reuses its holder and
			// is rebound to this position's app. Both paths end in updateView.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.apps_download_item,
						null);

				holder = new DownloadItemHolder(app, convertView);
				convertView.setTag(holder);
				holder.updateView();

			} else {
				holder = (DownloadItemHolder) convertView.getTag();
				holder.bind(app);
			}
			com.a.a.d.c handler = app.getHandler();
			// Apps without a handler get no callback, so their row changes only when the adapter
			// is refreshed.
			if (handler != null) {
				// 下载进行中时，把当前条目的回调绑定到下载的回调分发器上
				com.a.a.d.a.d downloadDispatcher = handler.c();
				if (downloadDispatcher instanceof DownloadManager.ListenerDispatcher) {
					DownloadManager.ListenerDispatcher listenerDispatcher = (DownloadManager.ListenerDispatcher) downloadDispatcher;
					// One type-1 listener is kept per dispatcher. It is created once, and later
					// calls only point its weak holder reference at the row now showing this app,
					// since recycling moves apps between rows.
					if (listenerDispatcher.findListener(1) == null) {
						DownloadItemCallback itemCallback = new DownloadItemCallback(
								1);
						itemCallback.setHolder(new WeakReference(holder));
						listenerDispatcher.addListener(itemCallback);
					} else {
						listenerDispatcher.findListener(1).setHolder(
								new WeakReference(holder));
					}
				}
			}
			
			String iconUrl = app.getImgurl();
			// An empty image URL hides the icon; a URL without a scheme separator is treated as
			// relative and prefixed with the configured server URL.
			if("".equals(iconUrl)){
				holder.icon.setVisibility(View.GONE);
			}else{
				holder.icon.setVisibility(View.VISIBLE);
				if(iconUrl.contains("://")){
					imageLoader.a(holder.icon, iconUrl);
				}else{
					imageLoader.a(holder.icon,
							BGCloudsApp.apiConfig.getServerUrl() + iconUrl);
				}
			}
			return convertView;
		}
	}

	/**
	 * 下载列表视图 ，自定义ViewHolder
	 * 
	 * 
	 */
	public final class DownloadItemHolder {
		private DownloadApp app;

		ImageView icon;
		TextView nameText;
		TextView stateText;
		ProgressBar progressBar;
		ImageView deleteButton;
		WdtSubmitProcessButton actionButton;

		/**
		 * One listener per holder serves both the action button and the delete button.
		 */
		View.OnClickListener clickListener = new DownloadListItemClickListener(this);

		public DownloadItemHolder(DownloadApp downloadApp,
				View convertView) {

			this.app = downloadApp;

			this.icon = (ImageView) convertView
					.findViewById(R.id.apps_item_img);
			this.nameText = (TextView) convertView
					.findViewById(R.id.apps_item_app_name_tv);
			this.stateText = (TextView) convertView
					.findViewById(R.id.apps_item_state_tv);
			this.progressBar = (ProgressBar) convertView
					.findViewById(R.id.apps_item_pb);
			this.deleteButton = (ImageView) convertView
					.findViewById(R.id.apps_item_delete_bt);
			this.actionButton = (WdtSubmitProcessButton) convertView
					.findViewById(R.id.apps_item_down_bt);
			// 设置监听器
			this.actionButton.setOnClickListener(clickListener);
			this.deleteButton.setOnClickListener(clickListener);
		}

		/**
		 * The action is chosen from the button's visible text, which updateView sets, so the
		 * labels in both methods must match exactly.
		 */
		public final void handleActionClick(WdtProcessButton btn) {

			String btnText = btn.getText().toString();

			if (btnText.equals("下载")) {
				// 开始下载
				startDownload(app);
			} else if (btnText.equals("升级")) {
				// 升级
				app.setIsDoUpdate(true);
				startDownload(app);
			} else if (btnText.equals("暂停")) {
				// 暂停
				downloadManager.stop(downloadManager
						.findByAppId(app.getAppid()));
			} else if (btnText.equals("继续") || btnText.equals("重试")) {
				// 继续下载或重试
				downloadManager.resume(
						downloadManager.findByAppId(app.getAppid()),
						new DownloadItemCallback(1));
				listAdapter.notifyDataSetChanged();
			} else if (btnText.equals("安装")) {
				// 安装
				installApp(app);
			} else if (btnText.equals("打开")) {
				// 打开
				if (!AppUtil.launchApp(context, app.getPkgname())) {
					listAdapter.notifyDataSetChanged();
				}
			} else if (btnText.equals("升级")) {
				// 安装升级包
				installApp(app);
			}

		}

		private void startDownload(DownloadApp downloadApp) {
			downloadManager.startDownload(downloadApp, new DownloadItemCallback(
					1));
			listAdapter.notifyDataSetChanged();
		}

		private void installApp(DownloadApp downloadApp) {
			AppUtil.installApk(context, downloadApp.getPath());
		}

		/**
		 * Removes the manager entry first, then deletes the downloaded file if it exists, then
		 * redraws the list.
		 */
		public final void deleteApp() {

			// 删除下载列表名中的数据
			downloadManager.remove(app);
			// 删除本地下载的文件
			File apkFile = new File(app.getPath());
			if (apkFile.exists()) {
				apkFile.delete();
			}
			listAdapter.notifyDataSetChanged();
		}

		/**
		 * 绑定数据
		 * 
		 * @param downloadApp
		 */
		public final void bind(DownloadApp downloadApp) {
			// 绑定新的
			this.app = downloadApp;
			updateView();
		}

		/**
		 * 根据app的内容，刷新该item视图
		 */
		public final void updateView() {
			this.nameText.setText(app.getAppname());
			// A recycled row still shows the last app's state and progress until they are set below.
			this.stateText.setText("");
			this.progressBar.setProgress(0);

			// An installed app with no newer version shows open at full progress and returns. An
			// installed app that needs an update and has no recorded state shows update. Otherwise
			// the download record decides the labels below.
			if (AppUtil.isInstalled(context, app.getPkgname())) {
				// 是否有新版本需要安装
				if (!AppUtil.isUpdateAvailable(context, app.getPkgname(), app.getVersion())) {
					// 不需要升级，显示打开
					this.actionButton.setText("打开");
					this.actionButton.setProgress(100);
					return;
				} else {
					// 需要升级
					if(app.getState() == null){
						// 没下载过，直接显示升级
						this.actionButton.setText("升级");
						this.actionButton.setProgress(100);
						return;
					}
				}
			}
			
			// 没有下载过这个应用
			if (app.getId() == null) {
				// 没下载过，进度为0，并显示下载
				this.actionButton.setProgress(0);
				this.actionButton.setText("下载");

			} else {
				// 下载过，更新进度
				if (app.getSize() > 0) {
					this.progressBar.setProgress((int) (100 * app.getDonesize()
							/ app.getSize()));
				}

				// The switch sets the status and action labels for each download state. The action
				// labels are the ones handleActionClick matches; for example, LOADING shows pause
				// and CANCELLED shows continue.
				com.a.a.d.c.b taskStatus = com.a.a.d.c.b
						.a(app.getState());

				switch (taskStatus) {
				case WAITING:
					// 等待下载，大小未知时进度为0
					this.stateText.setText("等待");
					this.actionButton.setText("等待");
					if (app.getSize() == 0) {
						this.actionButton.setProgress(0);
						this.actionButton.setText("等待");
					}
					break;
				case STARTED:
					// 开始下载
					this.stateText.setText("正在下载");
					// While starting, the button shows a please-wait label that handleActionClick
					// does not match, so clicks do nothing.
					this.actionButton.setText("请稍后");
					break;
				case LOADING:
					this.stateText.setText("正在下载");
					this.actionButton.setText("暂停");
					break;
				case FAILURE:
					// 下载失败，显示重试
					this.stateText.setText("请重试");
					this.actionButton.setText("重试");
					break;
				case CANCELLED:
					// 暂停，显示继续
					this.stateText.setText("已暂停");
					this.actionButton.setText("继续");
					break;
				case SUCCESS:
					// 下载完毕，显示安装
					this.stateText.setText("已下载");
					this.actionButton.setText("安装");
					// Clears the update mark that the update action set.
					if(app.getIsDoUpdate()){
						app.setIsDoUpdate(false);
					}
					break;
				}
			}

		}
	}

	/**
	 * 下载回调，刷新所绑定条目的视图
	 * 
	 * 
	 */
	private final class DownloadItemCallback extends DownloadListener {

		/**
		 * The listener type goes to the superclass; type 1 is the value getView looks up on the
		 * dispatcher.
		 */
		public DownloadItemCallback(int listenerType) {
			super(listenerType);
		}

		/**
		 * Does nothing until a holder reference is set, or after the referenced holder has been
		 * collected.
		 */
		private void refreshHolder() {
			if (holder != null) {
				DownloadItemHolder holder = (DownloadItemHolder) ((WeakReference) this.holder)
						.get();
				if (holder != null) {
					holder.updateView();
				}
			}
		}

		/**
		 * Each callback only redraws the bound row from the app's current fields; error and state
		 * changes run the superclass handling first.
		 */
		@Override
		public final void onStart() {
			refreshHolder();
		}

		@Override
		public final void onProgress(long total, long current,
				boolean isUploading) {
			refreshHolder();
		}

		@Override
		public final void onError(com.a.a.c.b error, String message) {
			super.onError(error, message);
			refreshHolder();
		}

		@Override
		public final void onStateChanged(com.a.a.d.d state) {
			super.onStateChanged(state);
			refreshHolder();
		}

		@Override
		public final void onComplete() {
			refreshHolder();
		}
	}


}
