/*
 * Checks a new quiet time start against the stored end time and applies the interval only when the
 * two differ.
 */
package com.sydania.news.activity;

import android.preference.Preference;
import android.widget.Toast;

import com.app.resources.ResourceIds;
import com.sydania.news.App;
import com.sydania.news.support.SharedPrefs;
import com.sydania.news.widget.QuietTimePreference;

class QuietTimeFromListener implements Preference.OnPreferenceChangeListener {

    final QuietTimeSettingsFragment outer;

    QuietTimeFromListener(QuietTimeSettingsFragment quietTimeSettingsFragment) {
        this.outer = quietTimeSettingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        boolean isOk = false;

        long newFromTime = (long) newValue;
        // The end time comes from the stored preference, falling back to the default end when none
        // was saved yet.
        long toTime = SharedPrefs.getLong(QuietTimeSettingsFragment.quietTimeToKey, QuietTimePreference.defaultEndTime());
        // Equal start and end would give an empty interval; for example, choosing a start of 22:00
        // while the end is also 22:00 shows the alert and returns false, so the preference keeps
        // its old start.
        if (newFromTime == toTime) {
            Toast.makeText(App.getAppContext(), outer.getString(ResourceIds.frn_alert_quiet_time), Toast.LENGTH_SHORT).show();
        } else {
            isOk = true;
            // Only an accepted start is pushed to the push service together with the current end.
            outer.setQuietTime(newFromTime, toTime);
        }

        return isOk;
    }

}
