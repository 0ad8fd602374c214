/*
 * Shows the app catalogue as swipeable pages under a tab strip, with a back button in the title
 * bar. onCreate reads two intent extras: "tabCode" picks the page shown first, and
 * "searchClassifyType" goes only to the classify page at position 3. MyPagerAdapter takes its page
 * count and titles from AtyApps.TAB_TITLES. The tab indicator color is kept in currentColor, which
 * onColorClicked changes and the instance-state callbacks save and reapply.
 */
package com.quarilia.bgclouds.ui.activity.apps;

import android.content.Intent;
import android.graphics.Color;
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
import com.quarilia.bgclouds.ui.widget.WdtAppsClassifyFragment;
import com.quarilia.bgclouds.ui.widget.WdtAppsListFragment;
import com.quarilia.bgclouds.ui.widget.WdtPagerSlidingTabStrip;

/**
 *
 * 应用列表Fragment类
 *
 */
public class AtyAppsListFragment extends FragmentActivity implements View.OnClickListener {
	private TextView titleText;// 标题
	private ImageButton backButton;
	private WdtPagerSlidingTabStrip tabStrip;// 页签

	private ViewPager viewPager;

	private MyPagerAdapter pagerAdapter;

	/**
	 * Indicator color applied at the end of onCreate and written to the saved state under
	 * "currentColor".
	 */
	private int currentColor = 0xFF666666;// 页签文字默认颜色

	/**
	 * Set to -1 when the extra is missing; SearchClassifyItemClickListener sends 0 or 1.
	 */
	private int classifyType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_fragment);
		titleText = (TextView) findViewById(R.id.topTitle_txt);
		titleText.setText("应用");
		backButton = (ImageButton) findViewById(R.id.ibtnBack);
		backButton.setOnClickListener(this);
		tabStrip = (WdtPagerSlidingTabStrip) findViewById(R.id.apps_fragment_tabs);

		viewPager = (ViewPager) findViewById(R.id.apps_fragment_viewpager);

		Intent intent = getIntent();
		classifyType = intent.getIntExtra("searchClassifyType", -1);

		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

		// A limit equal to the page count keeps every page's fragment alive once it is built, so
		// swiping back does not recreate it.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setAdapter(pagerAdapter);

		final int pageMargin = (int)
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());

		viewPager.setPageMargin(pageMargin);
		// Defaults to page 0; the classify rows on the search screen send 3 to open the classify
		// page directly.
		int tabCode = intent.getIntExtra("tabCode", 0);
		viewPager.setCurrentItem(tabCode);
		tabStrip.setViewPager(viewPager);

		setTabColor(currentColor);
	}

	private void setTabColor(int color) {
		tabStrip.setIndicatorColor(color);
	}

	public void onColorClicked(View v) {
		// The clicked view's tag must hold a color string that Color.parseColor accepts, such as
		// "#FF0000"; any other string throws.
		int color = Color.parseColor(v.getTag().toString());
		currentColor = color;
		setTabColor(color);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentColor", currentColor);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate has applied the default, so the saved color replaces it.
		currentColor = savedInstanceState.getInt("currentColor");
		setTabColor(currentColor);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return AtyApps.TAB_TITLES[position];
		}

		@Override
		public int getCount() {
			return AtyApps.TAB_TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Pages 0 to 2 are the same list fragment, told apart by the position passed in; page
			// 3 lists apps by classifyType.
			switch (position) {
				case 0:
				case 1:
				case 2:
					fragment = WdtAppsListFragment.newInstance(AtyAppsListFragment.this, position);
					break;
				case 3:
					fragment = WdtAppsClassifyFragment.newInstance(AtyAppsListFragment.this, classifyType);
					break;
				default:
					break;
			}
			return fragment;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtnBack:
				onBackPressed();
				break;
			default:
				break;
		}
	}
}
