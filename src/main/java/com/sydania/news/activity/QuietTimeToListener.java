/*
 * Checks a new quiet time end against the stored start time and applies the interval only when the
 * two differ.
 */
package com.sydania.news.activity;

import android.preference.Preference;
import android.widget.Toast;

import com.app.resources.ResourceIds;
import com.sydania.news.App;
import com.sydania.news.support.SharedPrefs;
import com.sydania.news.widget.QuietTimePreference;

class QuietTimeToListener implements Preference.OnPreferenceChangeListener {

    final QuietTimeSettingsFragment outer;

    QuietTimeToListener(QuietTimeSettingsFragment quietTimeSettingsFragment) {
        this.outer = quietTimeSettingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        boolean isOk = false;
        long newToTime = (long) newValue;

        // The start comes from the stored preference, falling back to the default start when none
        // was saved yet.
        long fromTime = SharedPrefs.getLong(QuietTimeSettingsFragment.quietTimeFromKey, QuietTimePreference.defaultStartTime());
        // An end equal to the start is refused; for example, a stored start of 07:00 and a new end
        // of 07:00 show the alert and return false, leaving the old end in place.
        if (newToTime == fromTime) {
            Toast.makeText(App.getAppContext(), outer.getString(ResourceIds.frn_alert_quiet_time), Toast.LENGTH_SHORT).show();
        } else {
            isOk = true;
            // The stored start goes first, so the interval runs from the saved start to the new
            // end.
            outer.setQuietTime(fromTime, newToTime);
        }

        return isOk;
    }

}
