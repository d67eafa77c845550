package com.sydania.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.location.LocationHelper;
import com.sydania.news.model.manifest.ManifestParser;
import com.sydania.news.model.manifest.WeatherConfig;
import com.sydania.news.model.manifest.WeatherLocation;
import com.sydania.news.support.SharedPrefs;

/**
 * Weather settings: the manifest's weather locations and "my location", one selected, and the
 * temperature unit (pref "degree": "fahrenheit", else Celsius). Each change is kept in the app's
 * weather config and in preferences, and sets RESULT_OK for the weather screen.
 */
public class WeatherSettingsActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = WeatherSettingsActivity.class.getSimpleName();

    WeatherConfig weatherConfig;
    ManifestParser themeSource;
    View contentView;
    private WeatherSettingsAdapter adapter;
    private TextView centigradeText;
    private TextView fahrenheitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.frn_activity_weather_setting);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.frn_toolbar);
        setSupportActionBar(toolbar);
        placeLogo((ImageView) toolbar.findViewById(ViewIds.frn_image_logo));
        styleToolbar();

        themeSource = ((App) getApplication()).getManifest();
        weatherConfig = themeSource.getWeatherConfig();
        contentView = findViewById(android.R.id.content);

        adapter = new WeatherSettingsAdapter(this);
        ((ListView) findViewById(ViewIds.list_locations)).setAdapter(adapter);

        centigradeText = (TextView) findViewById(ViewIds.text_centigrade);
        fahrenheitText = (TextView) findViewById(ViewIds.text_fahrenheit);
        centigradeText.setOnClickListener(this);
        fahrenheitText.setOnClickListener(this);
        showUnit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocationHelper.getInstance().connect(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocationHelper.getInstance().disconnect(this);
    }

    /**
     * Unit toggle.
     */
    @Override
    public void onClick(View v) {
        String unit = v == fahrenheitText ? "fahrenheit" : "celsius";
        SharedPrefs.putString("degree", unit);
        weatherConfig.setTemperatureUnit(unit);
        showUnit();
        setResult(RESULT_OK);
    }

    private void showUnit() {
        fahrenheitText.setSelected(weatherConfig.isFahrenheit());
        centigradeText.setSelected(!weatherConfig.isFahrenheit());
    }

    /**
     * True once the permission prompt has been answered and the permission is not held.
     */
    boolean isPermissionDenied() {
        return SharedPrefs.getBoolean("grant_location_dialog_displyed", false)
                && !LocationHelper.getInstance().hasLocationPermission();
    }

    /**
     * Selects the location (kept in preference location_selected) and shows the selection.
     */
    void updateLocation(WeatherLocation location) {
        weatherConfig.selectLocation(location);
        adapter.notifyDataSetChanged();
        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!LocationHelper.getInstance().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!LocationHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
