/*
 * Favorites screen built from a ViewPager with a sliding tab strip. One pager adapter supplies the
 * tab titles and count from AtyApps.TYPE_TITLES and a fragment for each position. The starting tab
 * comes from the intent's tabCode extra, and the tab indicator color is saved across state
 * restores.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.ui.activity.AtyApps;
import com.quarilia.bgclouds.ui.widget.WdtMineFavoAppsFragment;
import com.quarilia.bgclouds.ui.widget.WdtMineFavoInfoFragment;
import com.quarilia.bgclouds.ui.widget.WdtPagerSlidingTabStrip;

/**
 * 我的收藏（我的模块）
 * 
 */
public class AtyMineFavoFragment extends FragmentActivity implements View.OnClickListener {

	/**
	 * An opaque gray in ARGB form, used as the tab indicator color.
	 */
	private int currentColor = 0xFF666666;
	private MyPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private WdtPagerSlidingTabStrip tabStrip;
	private ImageButton backButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载主布局
		setContentView(R.layout.favo_fragment);
		// 加载顶部控件
		this.titleView = (TextView) findViewById(R.id.topTitle_txt);
		this.titleView.setText("我的收藏");
		this.backButton = (ImageButton) findViewById(R.id.ibtnBack);
		this.backButton.setOnClickListener(this);
		// tab及viewpager
		tabStrip = (WdtPagerSlidingTabStrip) findViewById(R.id.favo_fragment_tabs);
		viewPager = (ViewPager) findViewById(R.id.favo_fragment_viewpager);
		Intent intent = this.getIntent();
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		// The off-screen limit equals the page count, so every tab's fragment is kept alive rather
		// than destroyed when swiped away.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setAdapter(pagerAdapter);
		// Converts 2dp to whole pixels for the current density. At density 2.0 this gives 4, and
		// any fraction is truncated by the cast.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
				.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		// When the tabCode extra is absent, the first tab is selected.
		viewPager.setCurrentItem(intent.getIntExtra("tabCode", 0));
		tabStrip.setViewPager(viewPager);
		setIndicatorColor(currentColor);
	}

	private void setIndicatorColor(int color) {
		tabStrip.setIndicatorColor(color);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The titles and the count both come from the same array, so tabs and pages stay
			// aligned.
			return AtyApps.TYPE_TITLES[position];
		}

		@Override
		public int getCount() {
			return AtyApps.TYPE_TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Only positions 0 and 1 produce a fragment, so TYPE_TITLES must keep those two
			// entries in this order.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = WdtMineFavoInfoFragment.newInstance(AtyMineFavoFragment.this);
				break;
			case 1:
				fragment = WdtMineFavoAppsFragment.newInstance(AtyMineFavoFragment.this);
				break;
			default:
				break;
			}
			return fragment;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The color is saved under a key that onRestoreInstanceState reads back.
		outState.putInt("currentColor", currentColor);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentColor = savedInstanceState.getInt("currentColor");
		// The restored color is reapplied because the tab strip does not keep it itself.
		setIndicatorColor(currentColor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnBack:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}
}
