/*
 * Sorts resolved activities alphabetically by their user-visible label, ignoring case, so the
 * share choosers list apps in a stable order. Each comparison loads both labels through the
 * package manager.
 */
package com.garrotor.advert.internal;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

class LabelComparator implements Comparator<ResolveInfo> {
	/**
	 * Constructor.
	 *
	 * @param owner owner object.
	 */
	LabelComparator(final JavascriptBridge owner) {
		this.owner = owner;
	}

	@Override
	public int compare(ResolveInfo lhs, ResolveInfo rhs) {
		final PackageManager pm = this.owner.bridge.getContext().getPackageManager();
		return lhs.loadLabel(pm).toString().compareToIgnoreCase(rhs.loadLabel(pm).toString());
	}
	
	private final JavascriptBridge owner;
}
