/*
 * Android Parcelable creator for MessageParcel, reached through MessageParcel.CREATOR to rebuild
 * single instances and arrays from a Parcel.
 */
package com.elnotec.sdk.messages;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageParcelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		// The byte argument only selects the package-visible constructor, which delegates to the
		// private one that reads the UUID string.
		return new MessageParcel(in, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MessageParcel[size];
	}
}
