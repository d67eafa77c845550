/*
 * Parcelable that carries one action UUID as its string form; MessageParcelCreator rebuilds it by
 * reading that string back. writeToParcel writes nothing when the UUID is null, so the write and
 * the read agree only when a UUID is set.
 */
package com.elnotec.sdk.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnotec.system.logging.Logger;

import java.util.UUID;

public class MessageParcel implements Parcelable
{
	public static final Creator CREATOR = new MessageParcelCreator();
	private UUID actionUuid = null;

	// Used by MessageParcelCreator
	MessageParcel(Parcel in, byte unused)
	{
		this(in);
	}
	
	private MessageParcel(Parcel in)
	{
		// UUID.fromString expects the canonical 8-4-4-4-12 hex form that UUID.toString produces in
		// writeToParcel.
		actionUuid = UUID.fromString(in.readString());
	}
	
	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) 
	{
		Logger.debug("Writing Action Parcel");
		if (actionUuid != null)
			parcel.writeString(actionUuid.toString());
	}
	
}
