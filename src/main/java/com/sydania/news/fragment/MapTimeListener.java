/*
 * Updates the map fragment's timestamp label as the map animates through timed frames, formatting
 * each frame time in the short time style. Every other callback does nothing, and
 * interceptCalloutView returns false, so callout views are not intercepted.
 */
package com.sydania.news.fragment;

import android.view.View;

import java.text.DateFormat;

class MapTimeListener implements com.belronor.android.framework.map.CalloutListener
{
	private final DateFormat timeFormat;
	final MapFragment fragment;

	MapTimeListener(MapFragment fragment)
	{
		this.fragment = fragment;
		// Created once per listener, so the format follows the default locale at the time of
		// construction.
		this.timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
	}

	@Override
	public void onCalloutAnimated(int itemNumber, int totalItems, long itemTime)
	{
		// DateFormat.format boxes the long into a Number and formats it as a Date, so itemTime is
		// read as epoch milliseconds.
		fragment.timestampView.setText(timeFormat.format(itemTime));
	}

	@Override
	public void onRasterOptionsChanged(com.belronor.android.framework.map.RefreshMode pastOrForecast)
	{

	}

	@Override
	public void onRasterStyleChanged(com.belronor.android.framework.map.PastFutureMode type)
	{

	}

	@Override
	public void onCalloutShown()
	{

	}

	@Override
	public void onCalloutDismissed()
	{

	}

	@Override
	public void onOverlaySelected(com.belronor.android.framework.map.MapOverlayHandle mapOverlayHandle)
	{

	}

	@Override
	public void onOverlayDeselected(com.belronor.android.framework.map.MapOverlayHandle mapOverlayHandle)
	{

	}

	@Override
	public boolean interceptCalloutView(View view)
	{
		return false;
	}
}
