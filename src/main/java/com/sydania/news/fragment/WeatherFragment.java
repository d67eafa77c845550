/*
 * Loads a weather report for either the device location or a configured one, and builds the screen
 * as a vertical stack of blocks, one group per configured layer. loadWeather reads the weather
 * config, resolves coordinates and calls loadForecastForLocation. That method starts the report
 * loader and, when a "todays-forecast" layer exists, a separate loader for that text, both in
 * parallel. renderReport then walks settings.getLayers() in order and appends the matching blocks
 * to container. Because today's forecast may arrive before or after the report, its slot is either
 * filled at once or remembered in todaysForecastIndex. Lifecycle callbacks pause and resume video,
 * log screen appearance, disconnect location and cancel running loaders.
 */
package com.sydania.news.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sydania.news.App;
import com.sydania.news.R;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.location.LocationCompletionCallback;
import com.sydania.news.location.LocationHelper;
import com.sydania.news.model.manifest.WeatherConfig;
import com.sydania.news.model.manifest.WeatherLayer;
import com.sydania.news.model.manifest.WeatherLocation;
import com.sydania.news.model.response.ArticleMeta;
import com.sydania.news.model.response.Promotion;
import com.sydania.news.model.response.ResponseBundle;
import com.sydania.news.model.response.ViewStyle;
import com.sydania.news.widget.CustomTextView;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class WeatherFragment extends Fragment {

    static final String TAG = WeatherFragment.class.getSimpleName();

    /**
     * Parent of every block; redraw and reset clear it with removeAllViews before rebuilding.
     */
    private LinearLayout container;
    private ProgressBar progressBar;
    private CustomTextView emptyMessage;

    private WsiForecastLoader currentWeatherTask;
    /**
     * Last report passed to renderReport. Every add method reads it, and redraw reuses it without
     * reloading.
     */
    private ResponseBundle weatherReport;

    private RssForecastLoader forecastTask;
    /**
     * Kept across redraws so addRadar reuses one radar view instead of building a new one.
     */
    private RadarBlockView radarView;

    private VideoForecastLoader videoReportTask;
    VideoBlockView videoPlayer;

    /**
     * Weather config loaded by loadWeather; block classes read it through their owner reference to
     * pick the temperature unit.
     */
    WeatherConfig settings;
    WeatherLayer todaysForecastItem;

    /**
     * Holds today's forecast text; renderReport checks forecastLoaded to insert it immediately or
     * only reserve its position.
     */
    ArticleMeta todaysForecast;
    boolean forecastLoaded = false;

    /**
     * Child index in container where today's forecast belongs, or -1 when no slot is reserved.
     */
    int todaysForecastIndex = -1;
    /**
     * Index of the video placeholder view in container, -1 until a video-report layer is rendered.
     */
    int videoReportIndex = -1;

    View videoReportPlaceholder;

    /**
     * Last playback position returned with request code 200 and handed to the video player.
     */
    int stopPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.frn_fragment_weather, container, false);
        this.container = (LinearLayout) layout.findViewById(R.id.frn_container);
        this.progressBar = (ProgressBar) layout.findViewById(R.id.frn_progress_bar);
        this.emptyMessage = (CustomTextView) layout.findViewById(R.id.text_empty_message);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so progressBar and container are already bound when loadWeather
        // uses them.
        loadWeather();
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenAppear("weather");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Video playback follows the fragment's visibility: resumed here, paused in onPause.
        if (videoPlayer != null)
            videoPlayer.resumeVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null)
            videoPlayer.pauseVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        Analytics.logScreenDisappear("weather");
        // Pairs with the connect call that loadWeather makes for the current-location case.
        LocationHelper.getInstance().disconnect(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each loader is cancelled only if it was started; cancel(true) allows its running thread
        // to be interrupted.
        if (currentWeatherTask != null)
            currentWeatherTask.cancel(true);
        if (forecastTask != null)
            forecastTask.cancel(true);
        if (videoReportTask != null)
            videoReportTask.cancel(true);
    }

    // Request code 100 refreshes the radar map, 200 hands the returned stop position to the video player
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (radarView != null)
                radarView.refreshMap();
        } else if (requestCode == 200) {
            if (videoPlayer != null) {
                // Falls back to 0 when the extra is absent.
                stopPosition = data.getIntExtra("stopPosition", 0);
                videoPlayer.applyPlayerColor(stopPosition);
            }
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    /***********************
     * -- Local Methods -- *
     ***********************/

    public void redraw() {
        // Does nothing before the first report arrives. Otherwise it rebuilds every block from the
        // cached report, using the settings from the last loadWeather.
        if (weatherReport != null) {
            container.removeAllViews();
            renderReport(weatherReport);
        }
    }

    /**
     * Cancels all three loaders so stale results are not rendered, clears the blocks and the
     * today's-forecast state, then starts a fresh load.
     */
    public void reset() {
        if (currentWeatherTask != null)
            currentWeatherTask.cancel(true);
        if (forecastTask != null)
            forecastTask.cancel(true);
        if (videoReportTask != null)
            videoReportTask.cancel(true);
        container.removeAllViews();
        todaysForecast = null;
        forecastLoaded = false;
        todaysForecastIndex = -1;
        loadWeather();
    }

    private void loadWeather() {
        progressBar.setVisibility(View.VISIBLE);
        // Settings are re-read from the app manifest on every load, so reset picks up changed
        // configuration.
        settings = ((App) App.getAppContext()).getManifest().getWeatherConfig();
        final WeatherLocation currentLocation = settings.getCurrentLocation();

        // For the current-location option, the location helper is connected and asked for a fix.
        // The callback falls back to the primary location's coordinates when no location is
        // available.
        if (currentLocation.isCurrentLocation()) {
            LocationHelper.getInstance().connect(getActivity());
            LocationHelper.getInstance().requestLocation(new LocationCompletionCallback() {
                @Override
                public void onComplete() {
                    Location location = LocationHelper.getInstance().getLocation();
                    if (location != null) {
                        LatLng coordinates = new LatLng(location.getLatitude(), location.getLongitude());
                        loadForecastForLocation(coordinates);
                    } else {
                        final WeatherLocation primaryLocation = settings.getPrimaryLocation();
                        loadForecastForLocation(primaryLocation.getCoordinates());
                    }
                }
            });
        } else loadForecastForLocation(currentLocation.getCoordinates());
    }

    private void loadForecastForLocation(LatLng coordinates) {
        currentWeatherTask = new WsiForecastLoader(this, coordinates);
        // executeParallel runs the loader on the thread pool, so it and the forecast loader below
        // run at the same time rather than one after the other.
        AsyncTaskCompat.executeParallel(currentWeatherTask);

        // Only the first "todays-forecast" layer is used; its label is passed to the forecast
        // loader.
        for (WeatherLayer item : settings.getLayers()) {
            if (item.getType().equals("todays-forecast")) {
                todaysForecastItem = item;
                break;
            }
        }

        if (todaysForecastItem != null) {
            forecastTask = new RssForecastLoader(this, todaysForecastItem.getLabel());
            AsyncTaskCompat.executeParallel(forecastTask);
        }
    }

    void renderReport(ResponseBundle bundle) {
        // A report has arrived, so both the spinner and the error text are hidden.
        progressBar.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.GONE);
        // Stored before the loop because every add method reads weatherReport rather than the
        // parameter.
        weatherReport = bundle;

        // Layers render in config order, each appending to container; unknown types add nothing.
        // For example, with layers [conditions, todays-forecast, radar] and today's text not yet
        // loaded, todaysForecastIndex becomes 1 and radar is appended at index 1. Inserting
        // today's forecast at index 1 afterwards pushes radar to 2.
        for (final WeatherLayer item : settings.getLayers()) {
            switch (item.getType()) {
                case "severe-weather-alert":
                    addSevereWeatherAlerts(item);
                    break;
                case "conditions":
                    addConditions(item);
                    break;
                case "detailed-readings":
                    addDetailedReadings(item);
                    break;
                case "sun-and-moon":
                    addSunAndMoon(item);
                    break;
                case "hourly-forecasts":
                    addHourlyForecasts(item);
                    break;
                case "daily-forecasts":
                    addDailyForecasts(item);
                    break;
                case "video-report":
                    // The index is taken before the placeholder is added, so videoReportIndex is
                    // exactly the placeholder's position in the stack.
                    videoReportIndex = container.getChildCount();
                    videoReportPlaceholder = new View(getContext());
                    container.addView(videoReportPlaceholder);
                    addVideoReport(item);
                    break;
                case "radar":
                    addRadar(item);
                    break;
                case "todays-forecast":
                    // If the text has already arrived, it is inserted at the current end;
                    // otherwise the current child count is reserved as its slot.
                    if (forecastLoaded)
                        addTodaysForecast(container.getChildCount(), item, todaysForecast);
                    else todaysForecastIndex = container.getChildCount();
                    break;
            }
        }
    }

    private void addSevereWeatherAlerts(WeatherLayer item) {
        // Adds one block per promotion, in list order; an empty list adds nothing. Only the first
        // block gets the count == 0 flag.
        final List<Promotion> alerts = weatherReport.getPromotions();

        for (int count = 0, total = alerts.size(); count < total; count++) {
            final Promotion alert = alerts.get(count);
            SevereAlertBlockView alertView = new SevereAlertBlockView(getActivity());
            alertView.setBackgroundColor(item.getAccentColor());
            alertView.bindAlert(alert, count == 0, item.getTextColor());
            container.addView(alertView);
        }
    }

    private void addConditions(WeatherLayer item) {
        // Setters run before the colours are applied. setCurrentConditions tolerates a null view
        // style, while the other two expect non-null parts of the report.
        final WeatherConditionBlock conditionBlock = new WeatherConditionBlock(this, getActivity());
        conditionBlock.setCityName(weatherReport.getCaption());
        conditionBlock.setCurrentConditions(weatherReport.getViewStyle());
        conditionBlock.setTemperatureRange(weatherReport.getSyncInfo());
        conditionBlock.setBackgroundColor(item.getAccentColor());
        conditionBlock.applyTextColor(item.getTextColor());
        container.addView(conditionBlock);
    }

    private void addDetailedReadings(WeatherLayer item) {
        // Returns without adding rows when the layer, its condition list or the report's view
        // style is null.
        if (item == null)
            return;

        final ViewStyle data = weatherReport.getViewStyle();
        final List<String> conditions = item.getConditions();

        if (conditions == null || data == null)
            return;

        // Each condition name is trimmed and matched case-sensitively; names not in the switch
        // leave title null and add no row. For example, [" Humidity", "Foo", "Humidity"] gives two
        // humidity rows and nothing for "Foo".
        for (String name : conditions) {
            String title = null;
            String value = null;
            Resources resources = App.getAppContext().getResources();

            switch (name.trim()) {
                case "Feels Like":
                    title = resources.getString(R.string.frn_weather_detail_feels_like);
                    // Temperature-type readings follow the Fahrenheit setting; the remaining
                    // readings use fixed unit strings whatever the setting.
                    int temperature = settings.isFahrenheit() ? data.getFeelsLikeF() : data.getFeelsLikeC();
                    value = resources.getString(R.string.frn_degree_symbol, temperature);
                    break;
                case "Heat Index":
                    title = resources.getString(R.string.frn_weather_detail_heat_index);
                    int heatIndex = settings.isFahrenheit() ? data.getHeatIndexF() : data.getHeatIndexC();
                    value = resources.getString(R.string.frn_degree_symbol, heatIndex);
                    break;
                case "Wind Chill":
                    title = resources.getString(R.string.frn_weather_detail_wind_chill);
                    int windChill = settings.isFahrenheit() ? data.getWindChillF() : data.getWindChillC();
                    value = resources.getString(R.string.frn_degree_symbol, windChill);
                    break;
                case "Dew Point":
                    title = resources.getString(R.string.frn_weather_detail_dew_point);
                    int dewPoint = settings.isFahrenheit() ? data.getDewPointF() : data.getDewPointC();
                    value = resources.getString(R.string.frn_degree_symbol, dewPoint);
                    break;
                case "Humidity":
                    title = resources.getString(R.string.frn_weather_detail_humidity);
                    value = resources.getString(R.string.frn_percent_placeholder, data.getRelativeHumidity());
                    break;
                case "Precipitation":
                    title = resources.getString(R.string.frn_weather_detail_precipitation);
                    // Precipitation chance comes from the report's sync info rather than the view
                    // style checked above.
                    value = resources.getString(R.string.frn_percent_placeholder, weatherReport.getSyncInfo().getPrecipChance());
                    break;
                case "Pressure":
                    title = resources.getString(R.string.frn_weather_detail_pressure);
                    value = resources.getString(R.string.frn_inhg_placeholder, data.getPressure());
                    break;
                case "Visibility":
                    title = resources.getString(R.string.frn_weather_detail_visibility);
                    value = resources.getString(R.string.frn_miles_placeholder, data.getVisibility());
                    break;
                case "Wind Speed":
                    title = resources.getString(R.string.frn_weather_detail_wind_speed);
                    value = resources.getString(R.string.frn_mph_placeholder, data.getWindSpeedMph());
                    break;
                case "Wind Gust Speed":
                    title = resources.getString(R.string.frn_weather_detail_wind_gust_speed);
                    value = resources.getString(R.string.frn_mph_placeholder, data.getWindGustMph());
                    break;
                case "Wind Direction":
                    title = resources.getString(R.string.frn_weather_detail_wind_direction);
                    value = resources.getString(R.string.frn_degree_symbol, data.getWindDirectionDegrees());
                    break;
                case "3 Hour Precipitation":
                    title = resources.getString(R.string.frn_weather_detail_3_hour_precipitation);
                    value = resources.getString(R.string.frn_inch_placeholder, data.getPrecip3h());
                    break;
                case "6 Hour Precipitation":
                    title = resources.getString(R.string.frn_weather_detail_6_hour_precipitation);
                    value = resources.getString(R.string.frn_inch_placeholder, data.getPrecip6h());
                    break;
                case "24 Hour Precipitation":
                    title = resources.getString(R.string.frn_weather_detail_24_hour_precipitation);
                    value = resources.getString(R.string.frn_inch_placeholder, data.getPrecip24h());
                    break;
            }

            // Only recognised names set title, and each of those cases also sets value.
            if (title != null) {
                final WeatherDetailItem detailItem = new WeatherDetailItem(this, getActivity());
                detailItem.setDetail(title, value);
                detailItem.setBackgroundColor(item.getAccentColor());
                detailItem.applyTextColor(item.getTextColor());
                container.addView(detailItem);
            }
        }
    }

    private void addSunAndMoon(WeatherLayer item) {
        final SunMoonBlockView sunMoonBlock = new SunMoonBlockView(getActivity());
        sunMoonBlock.bindSunMoon(weatherReport.getSyncInfo());
        sunMoonBlock.setBackgroundColor(item.getAccentColor());
        sunMoonBlock.applyTextColor(item.getTextColor());
        container.addView(sunMoonBlock);
    }

    private void addHourlyForecasts(WeatherLayer item) {
        // The hourly block receives the report's statistics list, which its adapter copies.
        final HourlyForecastBlock hourlyForecasts = new HourlyForecastBlock(this, getActivity(), weatherReport.getStatistics(), item.getTextColor());
        hourlyForecasts.setBackgroundColor(item.getAccentColor());
        container.addView(hourlyForecasts);
    }

    private void addDailyForecasts(WeatherLayer item) {
        // The daily block sizes its list to the number of SyncInfo entries it is given.
        final XDayForecastBlock precipitationForecast = new XDayForecastBlock(this, getActivity(), weatherReport.getSyncInfos(), item.getTextColor());
        precipitationForecast.setBackgroundColor(item.getAccentColor());
        container.addView(precipitationForecast);
    }

    private void addVideoReport(WeatherLayer item) {
        // Starts the video loader on the parallel executor with the container and layer. Nothing
        // else is added to container here, so the placeholder from renderReport marks the video's
        // position.
        videoReportTask = new VideoForecastLoader(this, getActivity(), container, item.getLabel(), item);
        AsyncTaskCompat.executeParallel(videoReportTask);
    }

    private void addRadar(WeatherLayer item) {
        // The first call builds and colours the radar view. Later calls, after redraw has emptied
        // container, refresh the existing view's map and re-add it.
        if (radarView == null) {
            radarView = new RadarBlockView(this, getActivity(), item);
            radarView.setBackgroundColor(item.getAccentColor());
        } else {
            radarView.refreshMap();
        }
        container.addView(radarView);
    }

    /**
     * Inserts at viewIndex, shifting the blocks at and after that index down by one. A null
     * forecast, or one without an author, adds nothing.
     */
    final void addTodaysForecast(int viewIndex, WeatherLayer item, ArticleMeta forecast) {
        if (forecast != null) {
            if (forecast.getAuthor() == null)
                return;

            TodayForecastBlockView forecastView = new TodayForecastBlockView(getActivity());
            forecastView.bindForecast(forecast);
            forecastView.setBackgroundColor(item.getAccentColor());
            forecastView.applyTextColor(item.getTextColor());
            container.addView(forecastView, viewIndex);
        }
    }

    /**
     * Shows the empty message in place of the spinner; blocks already in container stay.
     */
    final void showError() {
        progressBar.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.VISIBLE);
    }
}
