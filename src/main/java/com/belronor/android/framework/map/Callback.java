/*
 * Single-method interface through which a change notification is delivered, with no arguments.
 */
package com.belronor.android.framework.map;

interface Callback {
	void notifyChanged();
}
