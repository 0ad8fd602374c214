/*
 * Parcelable creator for the process button's saved state. It rebuilds the state from a parcel and
 * allocates typed arrays of it.
 */
package com.quarilia.bgclouds.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class WdtProcessButtonSavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new WdtProcessButton.SavedState(in);
    }
    
    @Override
    public Object[] newArray(int size) {
        return new WdtProcessButton.SavedState[size];
    }
}
