/*
 * Fetches today's RSS forecast on a background thread and hands it to the owning WeatherFragment
 * on the main thread. A parse failure is logged and becomes null, which leaves the owner
 * untouched. A result with metadata is stored on the owner, inserted as a view if the owner has
 * recorded a slot, and flagged as loaded.
 */
package com.sydania.news.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.sydania.news.weather.RssWeatherForecastParser;
import com.sydania.news.model.response.MetadataHolder;

import java.io.IOException;

final class RssForecastLoader extends AsyncTask<Void, Void, MetadataHolder> {

    final WeatherFragment owner;
    private RssWeatherForecastParser loader;

    public RssForecastLoader(WeatherFragment owner, String url) {
        this.owner = owner;
        this.loader = new RssWeatherForecastParser(url);
    }

    @Override
    protected MetadataHolder doInBackground(Void... params) {
        MetadataHolder holder;
        try {
            holder = loader.parse();
        } catch (IOException e) {
            Log.e(WeatherFragment.TAG, "Load rss weather forecast failed ", e);
            holder = null;
        }
        return holder;
    }

    @Override
    protected void onPostExecute(MetadataHolder data) {
        applyForecast(data);
    }

    protected void applyForecast(MetadataHolder data) {
        if (data != null) {
            owner.todaysForecast = data.getMetadata();
            if (owner.todaysForecast != null) {
                // Add forecast view if required.
                if (owner.todaysForecastIndex != -1) {
                    owner.addTodaysForecast(owner.todaysForecastIndex, owner.todaysForecastItem, owner.todaysForecast);
                }
                // Mark as loaded.
                owner.forecastLoaded = true;
            }
        }
    }

}
