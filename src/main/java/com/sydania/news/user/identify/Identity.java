/*
 * Request and response body for the identify call: the network field is sent, and the server's id
 * comes back as localId under the key "id".
 */
package com.sydania.news.user.identify;

import com.google.gson.annotations.SerializedName;

public final class Identity {
	@SerializedName("id")
	private String localId;

	@SerializedName("network")
	private AnonymousDevice network;

	public String getLocalId() {
		return localId;
	}

	public void setNetwork(AnonymousDevice network) {
		this.network = network;
	}
}
