/*
 * Tabbed news screen: the launching intent supplies the tab titles under tabArray and the start
 * tab under tabCode, and each page is a WdtFragment built from its position and the full title
 * array. The tab strip follows the ViewPager, and its indicator color can be changed by a view
 * whose tag holds a color string. That color is written to the saved instance state and reapplied
 * when the activity is recreated.
 */
package com.quarilia.bgclouds.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.quarilia.bgclouds.ui.widget.WdtFragment;
import com.quarilia.bgclouds.ui.widget.WdtPagerSlidingTabStrip;

public class AtyInforFragment extends FragmentActivity implements View.OnClickListener{
	/**
	 * Titles of the tabs
	 */

	public static String[] tabTitles;

	private WdtPagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private TextView titleText;
	private ImageButton backButton;
	private MyPagerAdapter adapter;
	private final Handler handler = new Handler();
	private Drawable indicatorDrawable = null;
	private int currentColor = 0xFF666666;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inforfragment);

		Intent intent = getIntent();
		this.tabTitles = intent.getStringArrayExtra("tabArray");
		this.tabStrip = (WdtPagerSlidingTabStrip) findViewById(R.id.tabs);
		this.pager = (ViewPager) findViewById(R.id.pager);


		this.titleText = (TextView) findViewById(R.id.topTitle_txt);
		this.titleText.setText("资讯");
		
		this.backButton = (ImageButton)findViewById(R.id.ibtnBack);
		this.backButton.setOnClickListener(this);

		adapter = new MyPagerAdapter(getSupportFragmentManager());

		// The limit equals the page count, so every tab stays loaded once created instead of being
		// destroyed when off screen.
		this.pager.setOffscreenPageLimit(adapter.getCount());// 预加载个数
		this.pager.setAdapter(adapter);

		// 4 dp converted to pixels for this screen, e.g. 8 px at density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		this.pager.setPageMargin(pageMargin);

		// Comes after setAdapter so the index can be applied; defaults to tab 0 when the extra is
		// absent.
		this.pager.setCurrentItem(intent.getIntExtra("tabCode", 0));// 设置选中值

		// Attached after the start page is chosen, so the strip starts on it.
		this.tabStrip.setViewPager(this.pager);
	
		setTabColor(currentColor);
	}


	private void setTabColor(final int color) {
		this.tabStrip.setIndicatorColor(color);
	}

	public void onColorClicked(final View v) {
		// The tag must be a string Color.parseColor accepts, such as "#FF666666"; anything else
		// throws IllegalArgumentException.
		final int color = Color.parseColor(v.getTag().toString());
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
		// Runs after onCreate, so the saved color overrides the default applied there.
		currentColor = savedInstanceState.getInt("currentColor");
		setTabColor(currentColor);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its own position plus the whole title array.
			return WdtFragment.newInstance(AtyInforFragment.this, position, tabTitles);
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ibtnBack:
			// The title bar's back button acts like the system back key.
			onBackPressed();
			break;
			default:
				break;
		}
		
	}
}
