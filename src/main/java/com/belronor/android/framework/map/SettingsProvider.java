/*
 * Supplies the SettingsSource that OverlayManager hands to its binders.
 */
package com.belronor.android.framework.map;

interface SettingsProvider
{
	SettingsSource getSettingsStore();
}
