/*
 * Holds one key/value string pair from the manifest and passes it between Android components as a
 * Parcelable. The Parcel constructor reads the two strings back in the order writeToParcel writes
 * them: key first, then value.
 */
package com.sydania.news.model.manifest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ad-target element or attribute set of the client manifest: network-type (key) and target (value).
 */
public class AdTarget implements Parcelable {

	private String key;
	private String value;

	public AdTarget() {
	}

	protected AdTarget(Parcel in) {
		key = in.readString();
		value = in.readString();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor; swapping these two writes would swap key
		// and value on the receiving side.
		dest.writeString(key);
		dest.writeString(value);
	}

	public static final Creator<AdTarget> CREATOR = new Creator<AdTarget>() {
		@Override
		public AdTarget createFromParcel(Parcel in) {
			return new AdTarget(in);
		}

		@Override
		public AdTarget[] newArray(int size) {
			return new AdTarget[size];
		}
	};
}
