/*
 * Parcelable creator that rebuilds LockPatternView.SavedState from a parcel and makes typed arrays
 * of it.
 */
package com.hi.locker.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	SavedStateCreator() {
	}

	public final Object createFromParcel(Parcel parcel) {
		return new LockPatternView.SavedState(parcel);
	}

	public final Object[] newArray(int size) {
		return new LockPatternView.SavedState[size];
	}
}
