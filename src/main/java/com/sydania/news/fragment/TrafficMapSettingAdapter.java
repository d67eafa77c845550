/*
 * Adapts a list of TrafficMapSetting rows to a list view, binding each row to a
 * TrafficMapSettingView. The field stores the caller's list itself, so changes the caller makes to
 * it appear once the adapter is notified.
 */
package com.sydania.news.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class TrafficMapSettingAdapter extends BaseAdapter
{
	private List<TrafficMapSetting> settings;

	public TrafficMapSettingAdapter(List<TrafficMapSetting> settings)
	{
		this.settings = settings;
	}

	@Override
	public Object getItem(int position)
	{
		return getSetting(position);
	}

	@Override
	public int getCount()
	{
		return settings.size();
	}

	public TrafficMapSetting getSetting(int position)
	{
		return settings.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position doubles as the id, so ids do not stay with a row when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		// A recycled view is cast to TrafficMapSettingView, the only kind of view this adapter
		// creates.
		TrafficMapSettingView view = convertView != null
				? (TrafficMapSettingView) convertView
				: new TrafficMapSettingView(viewGroup.getContext());

		view.bind(getSetting(position));

		return view;
	}
}
