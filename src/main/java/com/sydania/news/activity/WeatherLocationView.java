package com.sydania.news.activity;

import android.Manifest;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.location.LocationHelper;
import com.sydania.news.model.manifest.WeatherLocation;

/**
 * Weather settings list item.
 */
class WeatherLocationView extends RelativeLayout implements View.OnClickListener {
    final WeatherSettingsActivity settingsActivity;
    WeatherLocation location;

    /**
     * Location checkbox.
     */
    Switch locationSwitch;

    /**
     * Location title.
     */
    private TextView locationText;

    /**
     * The row handles its own clicks; the switch only shows the selection state.
     */
    public WeatherLocationView(WeatherSettingsActivity settingsActivity, Context context) {
        super(context);

        this.settingsActivity = settingsActivity;

        View.inflate(context, LayoutIds.frn_list_item_location, this);

        locationText = (TextView) findViewById(ViewIds.text_location);
        locationSwitch = (Switch) findViewById(ViewIds.switch_location);

        setOnClickListener(this);
        // Without this the switch would take taps and toggle by itself, bypassing onClick and
        // updateLocation.
        locationSwitch.setClickable(false);
    }

    /**
     * @param newLocation Weather settings entry with title and checked.
     */
    public void bind(WeatherLocation newLocation) {
        // onClick and LocationResultCallback both read this field, so they act on whatever entry
        // is bound when they run.
        location = newLocation;
        locationText.setText(newLocation.getName());
        locationSwitch.setChecked(newLocation.isCurrent());
    }

    @Override
    public void onClick(View v) {
        // Clicks on an already checked row do nothing; a location is only ever selected here,
        // never cleared.
        if (!locationSwitch.isChecked()) {
            if (location.isCurrentLocation()) {
                // False after a denial with 'never ask again'; together with isPermissionDenied it
                // separates that case from other requests.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(settingsActivity,
                                                                                            Manifest.permission.ACCESS_COARSE_LOCATION);
                if (settingsActivity.isPermissionDenied() && !showRationale) {
                    // The permission was denied with `never ask again` checked, so no request dialog
                    // will be shown. Ask the user to turn the access on manually from the app settings.
                    Log.i(WeatherSettingsActivity.TAG, "Location permission denied while `never ask again` checked. ask user to turn it on manually");
                    Snackbar.make(settingsActivity.contentView, ResourceIds.frn_alert_permission_disabled_location, 0)
                            .setAction(ResourceIds.frn_app_setting, new SettingsClickListener(this))
                            .setActionTextColor(settingsActivity.themeSource.getBrandCustomization().getAccentColor()).show();
                } else {
                    // If location access is already available, select the location right away.
                    LocationHelper locationProvider = LocationHelper.getInstance();
                    // Passed to the callback so the switch is not toggled a second time.
                    boolean wasChecked = locationProvider.hasLocationPermission();
                    if (wasChecked) {
                        locationSwitch.toggle();
                        settingsActivity.updateLocation(location);
                    }

                    // Once the request completes, the callback selects the location
                    // if access was granted meanwhile and stores its coordinates.
                    LocationHelper.getInstance().requestLocation(new LocationResultCallback(this, wasChecked, locationProvider));
                }
            } else {
                // Entries other than the current location need no permission and are selected at
                // once.
                locationSwitch.toggle();
                settingsActivity.updateLocation(location);
            }
        }
    }
}
