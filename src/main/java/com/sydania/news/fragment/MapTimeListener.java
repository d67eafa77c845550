package com.sydania.news.fragment;

import android.view.View;

import java.text.DateFormat;

/**
 * Only a(int, int, long) does anything here. It writes the item time into the fragment's timestamp
 * view.
 */
class MapTimeListener implements com.belronor.android.framework.map.aw
{
	private final DateFormat timeFormat;
	final MapFragment fragment;

	MapTimeListener(MapFragment fragment)
	{
		this.fragment = fragment;
		// SHORT style in the default locale shows only hours and minutes.
		this.timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
	}

	@Override
	public void a(int itemNumber, int totalItems, long itemTime)
	{
		// itemTime is formatted by DateFormat as epoch milliseconds.
		fragment.timestampView.setText(timeFormat.format(itemTime));
	}

	@Override
	public void a(com.belronor.android.framework.map.aa pastOrForecast)
	{

	}

	@Override
	public void a(com.belronor.android.framework.map.ai type)
	{

	}

	@Override
	public void a()
	{

	}

	@Override
	public void b()
	{

	}

	@Override
	public void a(com.belronor.android.framework.map.n mapOverlayHandle)
	{

	}

	@Override
	public void b(com.belronor.android.framework.map.n mapOverlayHandle)
	{

	}

	@Override
	public boolean a(View view)
	{
		return false;
	}
}
