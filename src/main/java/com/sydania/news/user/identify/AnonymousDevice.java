/*
 * Gson body part that carries the local device id under the JSON key anonymous_device.
 */
package com.sydania.news.user.identify;

import com.google.gson.annotations.SerializedName;

public final class AnonymousDevice {
	@SerializedName("anonymous_device")
	private String anonymousDevice;

	public void setAnonymousDevice(String anonymousDevice) {
		this.anonymousDevice = anonymousDevice;
	}
}
