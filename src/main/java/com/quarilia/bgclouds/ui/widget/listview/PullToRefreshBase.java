/*
 * A vertical LinearLayout stacks a hidden header bar, the subclass's content view and a hidden
 * footer bar. onInterceptTouchEvent compares each move with the down point. Once the drag passes
 * the touch slop while the subclass reports the content at its top (or, in BOTH mode, at its
 * bottom), it takes over the gesture. onTouchEvent then shows the chosen bar and sets its text
 * against the trigger distance. On release it either calls the listener or hides the bar again.
 * The refreshing flag blocks new pulls until onRefreshComplete clears it.
 */
package com.quarilia.bgclouds.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载更多的容器。内含一个可刷新的视图，上方与下方各有一个提示条，拉动时才显示。
 * 在顶部下拉调用onRefresh()，在底部上拉(BOTH模式)调用onLoadMore()，直到onRefreshComplete()为止都处于刷新中。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * DISABLED不响应拉动；PULL_FROM_START只能下拉刷新；BOTH还能上拉加载更多
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, BOTH
	}

	public interface ListLoadListener {
		void onRefresh();

		void onLoadMore();
	}

	private final T refreshableView;
	private final TextView headerView;
	private final TextView footerView;
	private final int touchSlop;
	/**
	 * Release distance in pixels, 60dp scaled by density: at density 2.0 this is 120px, so a pull
	 * released at 100px is dropped and one released at 150px triggers.
	 */
	private final int triggerDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private ListLoadListener listener;
	private boolean refreshing = false;
	private float downY;
	/** 当前拉动的提示条，null表示没有在拉动 */
	private TextView pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerView = createBar(context);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context);
		// The content gets height 0 with weight 1, so it fills whatever the bars leave; showing a
		// bar shrinks the content rather than pushing it off screen.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		footerView = createBar(context);
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView createBar(Context context) {
		TextView bar = new TextView(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		bar.setPadding(0, padding, 0, padding);
		bar.setGravity(Gravity.CENTER);
		bar.setVisibility(GONE);
		return bar;
	}

	protected abstract T createRefreshableView(Context context);

	/**
	 * 内容是否已在顶部
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * 内容是否已在底部
	 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(ListLoadListener listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * 结束刷新，隐藏提示条；没有在刷新时什么也不做
	 */
	public final void onRefreshComplete() {
		refreshing = false;
		pulling = null;
		headerView.setVisibility(GONE);
		footerView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// Each gesture starts unclaimed, so the down event itself always returns false and
			// reaches the child.
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float distance = event.getY() - downY;
			// The header is tested first, and an upward drag has negative distance, so only it can
			// reach the footer branch. Returning true once pulling is set takes the rest of the
			// gesture from the child and routes it to onTouchEvent.
			if (distance > touchSlop && isReadyForPullStart()) {
				pulling = headerView;
			} else if (mode == Mode.BOTH && -distance > touchSlop && isReadyForPullEnd()) {
				pulling = footerView;
			}
			break;
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling == null) {
			return false;
		}
		// Direction is already fixed by which bar was chosen, so only the size of the drag matters
		// from here on.
		float distance = Math.abs(event.getY() - downY);
		boolean down = pulling == headerView;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			pulling.setVisibility(VISIBLE);
			if (distance < triggerDistance) {
				pulling.setText(down ? "下拉刷新" : "上拉加载更多");
			} else {
				pulling.setText(down ? "松开刷新" : "松开加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (distance < triggerDistance) {
				// A short release counts as cancelled: both bars hide and the listener is not
				// called.
				onRefreshComplete();
				return true;
			}
			// Set before the listener runs, so a listener that calls onRefreshComplete at once
			// leaves the view idle rather than stuck refreshing.
			refreshing = true;
			pulling.setText(down ? "正在刷新…" : "正在加载…");
			if (listener != null) {
				if (down) {
					listener.onRefresh();
				} else {
					listener.onLoadMore();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		}
		return true;
	}
}
