/*
 * Reasons for a location update; each label is lower-cased and sent as loc_reason.
 */
package com.elnotec.sdk.alias;

public enum UpdateReason {
	FOREGROUND ("opened"),
	REACTIVATED ("reactivated"),
	DEFAULT ("default"),
	REMOTEREQUEST ("remote_requested"),
	INVOKED ("invoked");

	String label;
	private UpdateReason(String label) {
		this.label = label;
	}
}
