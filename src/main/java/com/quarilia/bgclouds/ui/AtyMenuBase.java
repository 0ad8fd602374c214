/*
 * Template for the tabbed screens. The final onCreate fixes the order: register with BGCloudsApp,
 * drop the title, make a vertical WdtBottomMenu the root, inflate the subclass layout from
 * getLayoutId into it, then run initData, build the tabs and run initViews. Subclasses supply only
 * these hooks and the selected tab index.
 */
package com.quarilia.bgclouds.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.widget.WdtBottomMenu;
import com.quarilia.bgclouds.ui.widget.WdtMenuItem;
import com.quarilia.bgclouds.util.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AtyMenuBase extends AtyBase
{
	private LayoutInflater inflater;
	
	protected WdtBottomMenu tabBar;
	
	protected View contentView;

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		BGCloudsApp.getInstance().registerActivity(this);
		// requestWindowFeature must run before any content is set, which happens further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Log.i("devlog", "BaseMenuActivity onCreate");
		// screenInfo is static, so the first menu activity creates it and later ones reuse it.
		if (BGCloudsApp.screenInfo == null)
		{
			BGCloudsApp.screenInfo = ScreenInfo.getInstance(this.getWindowManager());
		}
		tabBar = new WdtBottomMenu(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tabBar.setOrientation(LinearLayout.VERTICAL);
		tabBar.setLayoutParams(params);
		// This uses the View overload; the int overload is overridden below to do nothing.
		setContentView(tabBar);
		// 加载页面
		inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(this.getLayoutId(), null);
		tabBar.addView(contentView);
		
		// initData runs before the tabs are built and before any views are set up, so getMenuIndex
		// can depend on data prepared here.
		initData();
		tabBar.setItems(buildTabItems());
		tabBar.build();
		initViews();
	}

	// The content view is built in onCreate; layout resource ids are ignored
	@Override
	public void setContentView(int layoutResID)
	{
	}
	
	/**
	 * 初始化DATA，不允许涉及View
	 */
	protected abstract void initData();
	
	/**
	 * 初始化View
	 */
	protected abstract void initViews();
	
	/**
	 * 获取布局文件ID
	 * @return 布局文件ID
	 */
	public abstract int getLayoutId();
	
	/**
	 * 获取选中的SUB
	 * @return 选中的ID
	 */
	public abstract int getMenuIndex();
	
	/**
	 * 构造SUB
	 */
	private List buildTabItems()
	{
		List list = new ArrayList();
		// Compared with indexes 0 to 3. A value outside that range, such as -1, leaves all four
		// tabs black with normal icons.
		int selId = getMenuIndex();
		String[] titles = new String[] { getResources().getString(R.string.home),
				getResources().getString(R.string.news), getResources().getString(R.string.apps),
				getResources().getString(R.string.mine) };
		int[] iconids = new int[] { R.drawable.hbtm10, R.drawable.hbtm20, R.drawable.hbtm30, R.drawable.hbtm40 };
		int[] iconids_clicked = new int[] { R.drawable.hbtm11, R.drawable.hbtm21, R.drawable.hbtm31, R.drawable.hbtm41 };
		for (int i = 0; i < titles.length; i++)
		{
			WdtMenuItem item = new WdtMenuItem();
			if (selId == i)
			{
				// Only the local array changes. For example, selId 2 gives the third tab hbtm31
				// and blue text.
				iconids[i] = iconids_clicked[i];
				item.setTextColor(getResources().getColor(R.color.btfontBlue));

			}
			else
			{
				item.setTextColor(getResources().getColor(R.color.btfontblack));
			}
			item.setTitle(titles[i]);
			item.setIcon(iconids[i]);
			list.add(item);
		}
		return list;
	}

	@Override
	protected void onDestroy()
	{
		// References are dropped before the superclass teardown.
		if (inflater != null)
		{
			inflater = null;
		}
		if (tabBar != null)
		{
			tabBar = null;
		}
		if (contentView != null)
		{
			contentView = null;
		}
		super.onDestroy();
	}
}
