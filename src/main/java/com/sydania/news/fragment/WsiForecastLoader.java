/*
 * Downloads and parses the XML weather report for a coordinate off the main thread and routes the
 * outcome to the owning WeatherFragment. A parsed bundle goes to renderReport. Any IO, XML or date
 * parsing failure is logged, becomes null and ends in showError.
 */
package com.sydania.news.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.sydania.news.weather.WeatherXmlParser;
import com.sydania.news.model.response.ResponseBundle;

import java.io.IOException;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

class WsiForecastLoader extends AsyncTask<Void, Void, ResponseBundle> {

    final WeatherFragment owner;
    private WeatherXmlParser loader;

    public WsiForecastLoader(WeatherFragment owner, LatLng location) {
        this.owner = owner;
        this.loader = new WeatherXmlParser(location, false);
    }

    @Override
    protected ResponseBundle doInBackground(Void... params) {
        return loadWsiForecast(params);
    }

    @Override
    protected void onPostExecute(ResponseBundle report) {
        applyWsiForecast(report);
    }

    protected ResponseBundle loadWsiForecast(Void... params) {
        ResponseBundle bundle;
        try {
            bundle = loader.parse();
        } catch (IOException | XmlPullParserException | ParseException e) {
            Log.e(WeatherFragment.TAG, "Load Wsi weather forecast failed ", e);
            bundle = null;
        }
        return bundle;
    }

    protected void applyWsiForecast(ResponseBundle bundle) {
        if (bundle != null) {
            owner.renderReport(bundle);
        } else {
            owner.showError();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.e(WeatherFragment.TAG, "AsyncTask WsiWeatherForecastLoader has been cancelled");
    }

}
