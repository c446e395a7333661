/*
 * A Parcelable creator that rebuilds IconListPreference.SavedState from a Parcel and makes typed
 * arrays of it.
 */
package com.hi.locker.setting;

import android.os.Parcel;
import android.os.Parcelable;

final class IconListSavedStateCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new IconListPreference.SavedState(parcel);
    }

    public final Object[] newArray(int i) {
        return new IconListPreference.SavedState[i];
    }
}
