/*
 * Shows the quiet time settings screen and links its three preferences to listeners: one switch
 * turns quiet time on or off, and two time pickers set the start and the end. Each time listener
 * reads the other bound from shared preferences under the keys held here, rejects equal bounds and
 * then calls setQuietTime, which passes the interval on to the push service.
 */
package com.sydania.news.activity;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.app.resources.MiscIds;
import com.app.resources.ResourceIds;
import com.sydania.news.App;
import com.sydania.news.widget.QuietTimePreference;
import com.urbanairship.UAirship;

import java.util.Date;

/**
 * Settings for customizing how and when quiet time is enabled.
 */
public class QuietTimeSettingsFragment extends PreferenceFragment {

    /**
     * These keys are read once, when the class is loaded, through the application context, so that
     * context must already exist at that point; the time listeners use them to read the opposite
     * bound.
     */
    static final String quietTimeFromKey = App.getAppContext().getResources().getString(ResourceIds.frn_setting_key_quiet_time_from);
    static final String quietTimeToKey= App.getAppContext().getResources().getString(ResourceIds.frn_setting_key_quiet_time_to);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(MiscIds.frn_settings_quiet_time);

        String quietTimeEnabledKey = getString(ResourceIds.frn_setting_key_enable_quiet_time);

        Preference quietTimeEnabled = findPreference(quietTimeEnabledKey);
        // The toggle listener applies the stored interval and the enabled flag to the push service
        // whenever the switch changes.
        quietTimeEnabled.setOnPreferenceChangeListener(new QuietTimeToggleListener(this));


        QuietTimePreference quietTimeFrom = (QuietTimePreference)findPreference(getString(ResourceIds.frn_setting_key_quiet_time_from));
        // Each picker is restored from its saved value before its listener is attached, with the
        // default start or end used as the fallback.
        quietTimeFrom.restoreQuietTime(QuietTimePreference.defaultStartTime());
        quietTimeFrom.setOnPreferenceChangeListener(new QuietTimeFromListener(this));

        QuietTimePreference quietTimeTo = (QuietTimePreference)findPreference(getString(ResourceIds.frn_setting_key_quiet_time_to));
        quietTimeTo.restoreQuietTime(QuietTimePreference.defaultEndTime());
        quietTimeTo.setOnPreferenceChangeListener(new QuietTimeToListener(this));
    }

    /**
     * The two values are treated as millisecond timestamps and turned into Date objects for the
     * push service's quiet time interval.
     */
    final void setQuietTime(long fromTime, long toTime) {
        UAirship.shared().getPushManager().setQuietTimeInterval(new Date(fromTime), new Date(toTime));
    }
}
