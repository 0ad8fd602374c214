/*
 * Parcelable creator that rebuilds the tab strip's saved state from a parcel and makes typed
 * arrays of it when view state is restored.
 */
package com.quarilia.bgclouds.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class WdtPagerSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new WdtPagerSlidingTabStrip.SavedState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WdtPagerSlidingTabStrip.SavedState[size];
    }
}
