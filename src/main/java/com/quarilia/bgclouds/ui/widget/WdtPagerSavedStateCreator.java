package com.quarilia.bgclouds.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the tab strip's SavedState from a Parcel; newArray returns an array of the requested
 * size.
 */
final class WdtPagerSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel arg1) {
        return new WdtPagerSlidingTabStrip.SavedState(arg1);
    }

    @Override
    public final Object[] newArray(int paramInt) {
        return new WdtPagerSlidingTabStrip.SavedState[paramInt];
    }
}
