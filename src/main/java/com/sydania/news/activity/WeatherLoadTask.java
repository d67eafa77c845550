/*
 * Fetches a weather forecast on a background thread for the current coordinates in the app
 * manifest's weather config. On the main thread it passes the result to
 * SingleSectionActivity.showForecast. The constructor builds the parser only when both the config
 * and the coordinates exist. Any exception from parsing is logged and turns into a null result,
 * which onPostExecute ignores.
 */
package com.sydania.news.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.sydania.news.App;
import com.sydania.news.model.manifest.WeatherConfig;
import com.sydania.news.weather.WeatherXmlParser;
import com.sydania.news.model.response.ResponseBundle;
import com.google.android.gms.maps.model.LatLng;

/*
 * Asynchronous task loading the WSI weather forecast
 */
class WeatherLoadTask extends AsyncTask<Void, Void, ResponseBundle> {

    private WeatherXmlParser forecastRequest;
    final SingleSectionActivity activity;

    public WeatherLoadTask(SingleSectionActivity activity) {

        this.activity = activity;

        // The application context is cast to App to reach the loaded manifest.
        App app = (App) App.getAppContext();
        WeatherConfig config = app.getManifest().getWeatherConfig();
        if (config != null) {

            LatLng coordinates = config.getCurrentCoordinates();
            if (coordinates != null)
                this.forecastRequest = new WeatherXmlParser(coordinates, true);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected ResponseBundle doInBackground(Void... params) {

        ResponseBundle response = null;
        try {
            response = forecastRequest.parse();
        }
        catch (Exception e) {
            Log.e(SingleSectionActivity.TAG, "Load Wsi weather forecast failed ", e);
        }

        return response;
    }

    /**
     * Show the forecast, if any, for the current location
     */
    @Override
    protected void onPostExecute(ResponseBundle response) {
        // The forecast is shown only when a response came back and it carries a view style.
        if (response != null && response.getViewStyle() != null)
            SingleSectionActivity.showForecast(activity, response);
    }
}
