/*
 * Applies the master notification switch: it passes the new state to the push manager and logs the
 * settings change.
 */
package com.sydania.news.activity;

import android.preference.Preference;

import com.app.resources.ResourceIds;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.push.PushManager;

class NotificationToggleListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment outer;
    final PushManager manager;

    NotificationToggleListener(SettingsFragment settingsFragment, PushManager pushManager) {
        outer = settingsFragment;
        manager = pushManager;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = (Boolean) newValue;

        // The push manager is updated before logging, and true is returned so the switch keeps its
        // new value.
        manager.setEnabled(enabled);
        Analytics.logUpdateSettings(outer.getString(ResourceIds.frn_notifications), preference.getTitle().toString(), enabled);
        return true;
    }
}
