/*
 * Shows the user's push messages in two pull-to-refresh lists, unread and read, each filled from
 * MessageDao rows for one SUMMARY value. onCreate builds both lists and shows the unread one, and
 * the two buttons swap which list is visible and which rows listData points at. onResume reloads
 * both lists and starts listening for ACTION_UPDATE_LISTVIEW, which reloads only the unread list;
 * onPause stops listening.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.AtyBase;
import com.quarilia.bgclouds.ui.adapter.PushAdapter;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshBase;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;
import com.quarilia.bgclouds.util.MessageDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：未读与已读两个推送消息列表，收到新消息时刷新
 */
public class AtyMineMsgList extends AtyBase implements View.OnClickListener {

	/** MessageReceiver保存新消息后发出的广播 */
	static final String ACTION_UPDATE_LISTVIEW = "com.qq.xgdemo.activity.UPDATE_LISTVIEW";

	/** 当前显示的列表的数据 */
	List listData;
	MessageList unreadList;
	MessageList readList;

	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			unreadList.refresh();
		}
	};

	@Override
	protected final String getPageName() {
		return "我的消息-AtyMineMsgList";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BGCloudsApp.getInstance().registerActivity(this);
		setContentView(R.layout.mine_msg_list);
		((TextView) findViewById(R.id.topTitle_txt)).setText("我的消息");
		((ImageButton) findViewById(R.id.ibtnBack)).setOnClickListener(this);
		((Button) findViewById(R.id.btnUnread)).setOnClickListener(this);
		((Button) findViewById(R.id.btnRead)).setOnClickListener(this);
		// The lists are built after setContentView because MessageList looks up its view in its
		// constructor. The unread list gets a refresh listener and the read list a load-more
		// listener, each with its own item listener.
		unreadList = new MessageList(R.id.unread_list, "1", new MineMsgListRefreshListener(this),
				new MineMsgItemClickListener(this));
		readList = new MessageList(R.id.read_list, "2", new MineMsgListLoadMoreListener(this),
				new MineMsgItemOpenListener(this));
		show(unreadList, readList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		unreadList.refresh();
		readList.refresh();
		// Registered after the refresh and unregistered in onPause, so broadcasts are handled only
		// while the screen is resumed. Anything missed meanwhile is picked up by the refresh on
		// the next resume.
		registerReceiver(updateReceiver, new IntentFilter(ACTION_UPDATE_LISTVIEW));
	}

	@Override
	protected void onPause() {
		unregisterReceiver(updateReceiver);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnBack:
			onBackPressed();
			break;
		case R.id.btnUnread:
			show(unreadList, readList);
			break;
		case R.id.btnRead:
			show(readList, unreadList);
			break;
		default:
			break;
		}
	}

	private void show(MessageList shown, MessageList hidden) {
		hidden.view.setVisibility(View.GONE);
		shown.view.setVisibility(View.VISIBLE);
		// listData shares the shown list's rows object, so it keeps tracking that list across
		// refreshes, which change rows in place.
		listData = shown.rows;
	}

	/**
	 * 一个按已读状态列出的消息列表，SUMMARY为"1"未读，"2"已读
	 */
	final class MessageList {
		final PullToRefreshListView view;
		/**
		 * The same list object is handed to the adapter and, through show, to listData, so refresh
		 * must change it in place rather than replace it.
		 */
		final List rows = new ArrayList();
		private final String summary;
		private final PushAdapter adapter;

		MessageList(int viewId, String summary, PullToRefreshBase.ListLoadListener refreshListener,
				AdapterView.OnItemClickListener itemListener) {
			this.summary = summary;
			view = (PullToRefreshListView) findViewById(viewId);
			adapter = new PushAdapter(AtyMineMsgList.this, rows);
			view.setAdapter(adapter);
			view.setOnRefreshListener(refreshListener);
			view.setOnItemClickListener(itemListener);
		}

		void refresh() {
			rows.clear();
			// Clears and refills from the database, notifies the adapter, then ends the pull
			// indicator; this also runs when refresh is called without a pull.
			rows.addAll(MessageDao.getInstance(AtyMineMsgList.this).queryBySummary(summary));
			adapter.notifyDataSetChanged();
			view.onRefreshComplete();
		}
	}
}
