/*
 * Fragment base for pages under a scrolling tab holder. It stores the listener given to
 * setScrollTabHolder for subclasses to use. Its onScroll2 is final and empty, so subclasses cannot
 * react to that callback.
 */
package com.quarilia.bgclouds.ui.widget;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

public abstract class WdtScrollTabHolderFragment extends Fragment implements WdtScrollListener{

	protected WdtScrollListener scrollTabHolder;

	public final void setScrollTabHolder(WdtScrollListener scrollTabHolder) {
		this.scrollTabHolder = scrollTabHolder;
	}

	@Override
	public final void onScroll2(AbsListView view,
			int page) {
		
	}
}
