/*
 * Draws a horizontally scrolling row of tabs for a ViewPager, with an indicator bar under the
 * active tab, a full-width underline and dividers between tabs. setViewPager installs the internal
 * page listener and builds one tab per adapter page. Page-scroll callbacks then update
 * currentPosition and positionOffset, scroll the strip to keep the active tab in view, and redraw.
 * onDraw slides the indicator between the current and next tab by positionOffset. Text tabs are
 * kept in tabViews so the selected title can be recolored. Pager events are forwarded to
 * pageChangeListener when one is set.
 */
package com.quarilia.bgclouds.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.bgclouds.AttrIds;
import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 标题栏 Tab widget
 */
public class WdtPagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Counts indicator draws made while between two tabs. It is static, so all strips share it,
	 * and setViewPager resets it to zero. Until it reaches 2, onDraw interpolates only when both
	 * tabs share a left edge.
	 */
	private static int drawCount = 0;

	// Adapter 实现此接口时以图标显示Tab
	public interface TabIconProvider {
		// 获取Tab图标资源ID
		int getIconResId();
	}

	// @formatter:off
	private static final int[] textAttrs = { android.R.attr.textSize, android.R.attr.textColor };
	// @formatter:on

	// @formatter:off
	ViewPager viewPager;
	/**
	 * setViewPager puts this on the pager in place of any earlier listener, so outside code
	 * registers through pageChangeListener to keep getting pager events.
	 */
	private final InternalPageListener pageListener = new InternalPageListener();
	public ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Sole child of this scroll view; child i is the tab for page i, which onDraw and
	 * scrollToChild rely on.
	 */
	LinearLayout tabsContainer;
	// @formatter:on

	int tabCount;

	/**
	 * Page the indicator starts from; onPageScrolled sets it to the left-hand page of the current
	 * scroll, and save/restore keeps it.
	 */
	int currentPosition = 0;
	/**
	 * Fraction from 0 up to 1 of the way from currentPosition toward the next page; zero means the
	 * indicator sits exactly on currentPosition.
	 */
	private float positionOffset = 0.0F;

	private Paint indicatorPaint;
	private Paint dividerPaint;

	/**
	 * ARGB defaults, replaced by the matching tabAttrs colors when the layout supplies them.
	 */
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;

	private boolean shouldExpand = false;
	private boolean textAllCaps = true;

	/**
	 * Pixels left visible before the active tab when the strip scrolls; the 52 here is in dp, and
	 * the constructor swaps in its pixel value.
	 */
	int scrollOffset = 52;
	private int indicatorHeight = 4;
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int tabPaddingLeftRight = 24;
	private int dividerWidth = 1;

	/**
	 * Unless shouldExpand is set, each tab is the screen width divided by this. With a 1080-pixel
	 * screen and the default 3, each tab is 360 pixels wide.
	 */
	private int tabsPerScreen = 3;
	// 标题字体大小、颜色
	private int tabTextSize = 18;
	private int tabTextColor = 0xFF666666;
	// 标题字体
	private Typeface tabTypeface = null;
	private int tabTypefaceStyle = Typeface.ITALIC;

	/**
	 * Last X handed to scrollTo, so scrollToChild can skip scrolling to the same spot again.
	 */
	int lastScrollX = 0;

	private int tabBackgroundRes = R.drawable.background_tab;

	private LinearLayout.LayoutParams defaultTabLayoutParams;
	private LinearLayout.LayoutParams expandedTabLayoutParams;

	private Locale locale;

	/**
	 * Page index (Integer) to its TextView tab; icon tabs are never added, so updateTextColors
	 * recolors only text tabs.
	 */
	private Map tabViews = new HashMap();

	public WdtPagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public WdtPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WdtPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill-viewport stretches the container when the tabs are narrower than the strip.
		// Clearing will-not-draw is needed because a ViewGroup skips onDraw by default, and
		// without it no indicator, underline or divider would appear.
		setFillViewport(true);
		setWillNotDraw(false);

		this.tabsContainer = new LinearLayout(context);
		this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		this.tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(this.tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Defaults are converted from dp to pixels before the attributes are read. On a density of
		// 2.0, 52 dp becomes a scrollOffset of 104.
		this.scrollOffset = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52.0f, dm));
		this.indicatorHeight = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, dm));
		this.underlineHeight = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, dm));
		this.dividerPadding = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, dm));
		this.tabPaddingLeftRight = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, dm));
		this.dividerWidth = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm));
		// The sp value becomes pixels here, which is why updateTabStyles later applies it as
		// COMPLEX_UNIT_PX.
		this.tabTextSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.tabTextSize, dm));

		// Index 0 is the textSize and index 1 the textColor, in the order of textAttrs.
		TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);
		this.tabTextSize = a.getDimensionPixelSize(0, this.tabTextSize);
		this.tabTextColor = a.getColor(1, this.tabTextColor);

		a.recycle();

		// Each index follows the order of tabAttrs; any attribute the layout leaves out keeps the
		// pixel or color default set above.
		a = context.obtainStyledAttributes(attrs, AttrIds.Styleable.tabAttrs);
		this.indicatorColor = a.getColor(0, this.indicatorColor);
		this.underlineColor = a.getColor(1, this.underlineColor);
		this.dividerColor = a.getColor(2, this.dividerColor);
		this.indicatorHeight = a.getDimensionPixelSize(3, this.indicatorHeight);
		this.underlineHeight = a.getDimensionPixelSize(4, this.underlineHeight);
		this.dividerPadding = a.getDimensionPixelSize(5, this.dividerPadding);
		this.tabPaddingLeftRight = a.getDimensionPixelSize(6, this.tabPaddingLeftRight);
		this.tabBackgroundRes = a.getResourceId(8, this.tabBackgroundRes);
		this.shouldExpand = a.getBoolean(9, this.shouldExpand);
		this.scrollOffset = a.getDimensionPixelSize(7, this.scrollOffset);
		this.textAllCaps = a.getBoolean(10, this.textAllCaps);
		this.tabsPerScreen = a.getInt(11, this.tabsPerScreen);
		a.recycle();

		this.indicatorPaint = new Paint();
		this.indicatorPaint.setAntiAlias(true);
		this.indicatorPaint.setStyle(Paint.Style.FILL);

		this.dividerPaint = new Paint();
		this.dividerPaint.setAntiAlias(true);
		this.dividerPaint.setStrokeWidth(this.dividerWidth);

		// All text and icon tabs share these two params objects; they are computed once, so later
		// changes to tabsPerScreen or the screen width do not resize them.
		this.defaultTabLayoutParams = new LinearLayout.LayoutParams(BGCloudsApp.screenInfo.getWidth()
				/ this.tabsPerScreen, LayoutParams.MATCH_PARENT);
		this.expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);

		// Kept for upper-casing titles on releases without setAllCaps.
		if (this.locale == null)
			this.locale = getResources().getConfiguration().locale;
	}

	/**
	 * The pager must already have its adapter, or IllegalStateException is thrown; drawCount is
	 * reset so the first two in-between draws are handled again.
	 */
	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		drawCount = 0;
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		viewPager.setOnPageChangeListener(this.pageListener);

		populateTabStrip();
	}

	public final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	// 初始化标题栏的标题文字
	@SuppressWarnings("deprecation")
	private void populateTabStrip() {
		// Clearing first means a repeated setViewPager call rebuilds the row instead of appending
		// a second set of tabs.
		this.tabsContainer.removeAllViews();
		this.tabCount = this.viewPager.getAdapter().getCount();
		for (int i = 0; i < this.tabCount; i++) {
			// getIconResId takes no position, so with an icon adapter every tab shows the same
			// icon.
			if (this.viewPager.getAdapter() instanceof TabIconProvider) {
				int iconResId = ((TabIconProvider) this.viewPager.getAdapter()).getIconResId();
				ImageButton tab = new ImageButton(getContext());
				tab.setImageResource(iconResId);
				addTab(i, tab);
			} else {
				// The title is turned into a String, so a null page title throws
				// NullPointerException here.
				String title = this.viewPager.getAdapter().getPageTitle(i).toString();
				TextView tab = new TextView(getContext());
				tab.setText(title);
				tab.setGravity(Gravity.CENTER);
				tab.setSingleLine();
				addTab(i, tab);
				this.tabViews.put(i, tab);
			}

		}

		// Styles are applied only after every tab exists, because updateTabStyles walks children 0
		// to tabCount-1.
		updateTabStyles();

		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				// Ensure that this callback only happens once.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}

				// After the first layout, currentPosition is synced to the pager so the indicator
				// and the highlighted title start on the same page.
				currentPosition = viewPager.getCurrentItem();
				updateTextColors(viewPager.getCurrentItem());
			}
		});

		// Colors the titles at once, before the layout pass, so the selected one is not shown in
		// the plain color first.
		updateTextColors(this.viewPager.getCurrentItem());
	}

	// 添加标题栏的标题
	private void addTab(final int position, View tab) {
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting the page makes the pager send its scroll callbacks, and those move the
				// indicator and recolor the titles.
				viewPager.setCurrentItem(position);
			}
		});
		// Only horizontal padding is set, so tab height comes entirely from the MATCH_PARENT
		// params.
		tab.setPadding(this.tabPaddingLeftRight, 0, this.tabPaddingLeftRight, 0);
		this.tabsContainer.addView(tab, position, this.shouldExpand ? this.expandedTabLayoutParams
				: this.defaultTabLayoutParams);
	}

	/**
	 * 更新标题头
	 */
	private void updateTabStyles() {
		for (int i = 0; i < this.tabCount; i++) {
			View v = this.tabsContainer.getChildAt(i);

			v.setBackgroundResource(this.tabBackgroundRes);

			if ((v instanceof TextView)) {
				TextView tab = (TextView) v;
				// tabTextSize was already converted to pixels in the constructor.
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tabTextSize);
				tab.setTypeface(this.tabTypeface, this.tabTypefaceStyle);

				tab.setTextColor(this.tabTextColor);

				if (this.textAllCaps) {
					// API 14 and later uppercases at display time; older releases rewrite the text
					// itself in the stored locale.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						tab.setAllCaps(true);
					else {
						tab.setText(tab.getText().toString().toUpperCase(this.locale));
					}
				}
			}
		}
	}

	// 将标题栏滚动到指定Tab
	private void scrollToChild(int position, int offset) {
		// With no tabs there is no child to measure, so scrolling is skipped.
		if (this.tabCount == 0) {
			return;
		}

		// Example: for a tab whose left is 360 with an offset of 180, the target is 540, then 540
		// - 104 = 436 after the scrollOffset below.
		int newScrollX = this.tabsContainer.getChildAt(position).getLeft() + offset;

		// Only the first tab at rest skips the offset, so the strip settles at its start and never
		// at a negative scroll.
		if ((position > 0) || (offset > 0)) {
			newScrollX -= this.scrollOffset;
		}

		if (newScrollX != this.lastScrollX) {
			this.lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Edit mode and an empty row are skipped because the indicator needs a real child at
		// currentPosition.
		if (isInEditMode() || this.tabCount == 0) {
			return;
		}

		int height = getHeight();

		// 绘制 Indicator
		this.indicatorPaint.setColor(this.indicatorColor);

		// 始终在当前子项绘制 indicator
		View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
		float leftPos = currentTab.getLeft();
		float rightPos = currentTab.getRight();

		// The next tab is used only mid-scroll and when one exists, so the last tab never reads
		// past the end.
		if ((positionOffset > 0.0F) && (currentPosition < tabCount - 1)) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			final float nextTabLeft = nextTab.getLeft();
			final float nextTabRight = nextTab.getRight();

			// 前两次绘制中，两个Tab位置不同时不做插值
			if (leftPos == nextTabLeft || drawCount >= 2) {
				// Linear blend by positionOffset. Example: with an offset of 0.25, a current left
				// of 0 and a next left of 360, the left edge is 0.25*360 + 0.75*0 = 90.
				leftPos = (positionOffset * nextTabLeft + (1.0f - positionOffset) * leftPos);
				rightPos = (positionOffset * nextTabRight + (1.0f - positionOffset) * rightPos);
				drawCount++;
			} else {
				drawCount++;
			}
		}

		// Indicator bar, indicatorHeight tall, drawn along the bottom edge under the active tab.
		canvas.drawRect(leftPos, height - this.indicatorHeight, rightPos, height, this.indicatorPaint);

		// 绘制 underline
		this.indicatorPaint.setColor(this.underlineColor);
		// The underline spans the whole container, not just the visible part, so it scrolls with
		// the tabs.
		canvas.drawRect(0.0F, height - this.underlineHeight,this.tabsContainer.getWidth(), height, this.indicatorPaint);

		// 绘制 divider
		this.dividerPaint.setColor(this.dividerColor);
		// One divider at the right edge of each tab except the last, inset by dividerPadding at
		// top and bottom.
		for (int i = 0; i < this.tabCount - 1; i++) {
			View tab = this.tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), this.dividerPadding, tab.getRight(),height - this.dividerPadding, this.dividerPaint);
		}
	}

	public final void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		// Only onDraw reads the color, so invalidating is enough and no new layout is needed.
		invalidate();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		WdtPagerSlidingTabStrip.SavedState savedState = (WdtPagerSlidingTabStrip.SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());

		// Only currentPosition is restored; positionOffset stays at its current value until the
		// pager scrolls again.
		this.currentPosition = savedState.currentPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		WdtPagerSlidingTabStrip.SavedState savedState = new WdtPagerSlidingTabStrip.SavedState(superState);
		savedState.currentPosition = this.currentPosition;
		return savedState;
	}

	/**
	 * Carries currentPosition across save and restore. writeToParcel writes it after the
	 * superclass state, and the Parcel constructor reads it back in that same order.
	 */
	static class SavedState extends View.BaseSavedState {
		int currentPosition;

		public static final Parcelable.Creator CREATOR = new WdtPagerSavedStateCreator();

		SavedState(Parcel in) {
			super(in);
			this.currentPosition = in.readInt();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.currentPosition);
		}
	}
	
	private final class InternalPageListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			WdtPagerSlidingTabStrip.this.currentPosition = position;
			WdtPagerSlidingTabStrip.this.positionOffset = positionOffset;
			// The pixel offset into the current tab. Example: 0.5 of a 360-pixel tab is 180.
			int offset = (int) (positionOffset * WdtPagerSlidingTabStrip.this.tabsContainer.getChildAt(position).getWidth());

			WdtPagerSlidingTabStrip.this.scrollToChild(position, offset);

			// Redraws so the indicator follows the new currentPosition and positionOffset.
			invalidate();

			if (WdtPagerSlidingTabStrip.this.pageChangeListener != null)
				WdtPagerSlidingTabStrip.this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public final void onPageScrollStateChanged(int state) {
			// Once scrolling stops, the strip snaps to the pager's final page with zero offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// 滑动翻页结束后，需要重新定向标题栏
				WdtPagerSlidingTabStrip.this.scrollToChild(WdtPagerSlidingTabStrip.this.viewPager.getCurrentItem(), 0);
			}

			if(WdtPagerSlidingTabStrip.this.pageChangeListener != null) {
				WdtPagerSlidingTabStrip.this.pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public final void onPageSelected(int position) {

			if (WdtPagerSlidingTabStrip.this.pageChangeListener != null) {
				WdtPagerSlidingTabStrip.this.pageChangeListener.onPageSelected(position);
			}

			// Reads the pager's current item rather than the callback argument when choosing the
			// highlighted title.
			WdtPagerSlidingTabStrip.this.updateTextColors(WdtPagerSlidingTabStrip.this.viewPager.getCurrentItem());
		}
	}

	/**
	 * 更新所有Tab的字体颜色
	 * 
	 * @param position
	 *            选中的Tab位置，其余Tab使用普通标题颜色
	 * */
	private void updateTextColors(int position) {
		if (this.tabViews.size() > 0) {
			for (int i = 0; i < this.tabViews.size(); i++)
				;

			// Walks the map keys, so pages without a text tab are never touched.
			for (Iterator iterator = this.tabViews.keySet().iterator(); iterator.hasNext();) {
				int key = ((Integer) iterator.next()).intValue();
				if (key != position)
					((TextView) this.tabViews.get(Integer.valueOf(key))).setTextColor(getResources().getColor(R.color.topTitle));
				else
					((TextView) this.tabViews.get(Integer.valueOf(key))).setTextColor(getResources().getColor(R.color.topfontblue));
			}
		}
	}
}
