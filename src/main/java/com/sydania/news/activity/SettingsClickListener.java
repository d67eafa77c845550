/*
 * A snackbar action from WeatherLocationView that opens the app's settings through AppUtils, where
 * a denied location permission can be turned on.
 */
package com.sydania.news.activity;

import android.view.View;

import com.sydania.news.support.AppUtils;

class SettingsClickListener implements View.OnClickListener {
    final WeatherLocationView owner;

    SettingsClickListener(WeatherLocationView locationView) {
        owner = locationView;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppSettings(owner.settingsActivity);
    }
}
