/*
 * Reacts to the quiet time switch by updating the push service: when the switch is turned on it
 * first applies the stored interval, and in both cases it sets the enabled flag.
 */
package com.sydania.news.activity;

import android.preference.Preference;

import com.sydania.news.support.SharedPrefs;
import com.sydania.news.widget.QuietTimePreference;
import com.urbanairship.UAirship;

class QuietTimeToggleListener implements Preference.OnPreferenceChangeListener {
    final QuietTimeSettingsFragment outer;

    QuietTimeToggleListener(QuietTimeSettingsFragment quietTimeSettingsFragment) {
        this.outer = quietTimeSettingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean isQuietTimeEnabled = (boolean) newValue;
        // On enabling, both bounds are read from storage, falling back to their defaults, so the
        // service receives the current interval before quiet time takes effect.
        if (isQuietTimeEnabled) {
            long fromTime = SharedPrefs.getLong(QuietTimeSettingsFragment.quietTimeFromKey, QuietTimePreference.defaultStartTime());
            long toTime = SharedPrefs.getLong(QuietTimeSettingsFragment.quietTimeToKey, QuietTimePreference.defaultEndTime());

            outer.setQuietTime(fromTime, toTime);
        }

        // This runs for both on and off, so turning the switch off only clears the flag and leaves
        // the last interval as it was.
        UAirship.shared().getPushManager().setQuietTimeEnabled(isQuietTimeEnabled);

        return true;
    }
}
