/*
 * Loads a weather forecast for the manifest's current weather coordinates in the background and
 * passes it to the activity. The constructor builds the parser on the calling thread, and
 * doInBackground runs it. onPostExecute calls updateWeather only for a response that has a view
 * style.
 */
package com.sydania.news.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.sydania.news.model.manifest.WeatherConfig;
import com.sydania.news.weather.WeatherXmlParser;
import com.sydania.news.model.response.ResponseBundle;
import com.google.android.gms.maps.model.LatLng;

class WeatherForecastTask extends AsyncTask<Void, Void, ResponseBundle> {
    final FranklyNewsActivity activity;

    private WeatherXmlParser forecastLoader;

    public WeatherForecastTask(FranklyNewsActivity activity) {
        this.activity = activity;

        WeatherConfig weatherConfig = this.activity.appManifest.getWeatherConfig();
        // Without a weather config or current coordinates, forecastLoader stays null. The call in
        // doInBackground then throws, the catch logs it, and no update happens.
        if (weatherConfig != null) {
            LatLng location = weatherConfig.getCurrentCoordinates();
            if (location != null) {
                forecastLoader = new WeatherXmlParser(location, true);
            }
        }
    }

    @Override
    protected ResponseBundle doInBackground(Void... params) {
        ResponseBundle response = null;
        try {
            response = forecastLoader.parse();
        } catch(Exception e) {
            Log.e(FranklyNewsActivity.TAG, "Load Wsi weather forecast failed ", e);
        }

        return response;
    }

    @Override
    protected void onPostExecute(ResponseBundle response) {
        if (response != null) {
            if (response.getViewStyle() != null) {
                activity.updateWeather(response);
            }
        }
    }
}
