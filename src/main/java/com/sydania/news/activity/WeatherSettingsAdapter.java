/*
 * Backs a list of weather locations by reading the activity's weatherConfig location list on every
 * call. The count and the items therefore follow any change to that list without the adapter
 * holding a copy. Item ids are the positions themselves.
 */
package com.sydania.news.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydania.news.model.manifest.WeatherLocation;

/**
 * Displays the list of locations we monitor for weather
 */
class WeatherSettingsAdapter extends BaseAdapter {

    final WeatherSettingsActivity activity;

    /**
     * Constructor
     */
    WeatherSettingsAdapter(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int getCount() {
        return activity.weatherConfig.getLocations().size();
    }

    @Override
    public Object getItem(int position) {
        return getLocation(position);
    }

    /**
     * Get the weather location associated with the given position.
     */
    public WeatherLocation getLocation(int position) {
        return activity.weatherConfig.getLocations().get(position);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused only if it is a WeatherLocationView; any other view is
        // replaced by a new one built with the parent's context.
        WeatherLocationView view = convertView instanceof WeatherLocationView ? (WeatherLocationView) convertView : new WeatherLocationView(activity, parent.getContext());
        view.bind(getLocation(position));

        return view;
    }
}
