/*
 * Reacts to a switch for one push tag in the notification settings, logging the change and then
 * calling the push provider with that tag.
 */
package com.sydania.news.activity;

import android.preference.Preference;

import com.app.resources.ResourceIds;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.push.PushProvider;

class NotificationTagListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment outer;
    final PushProvider pushManager;
    final String tag;

    NotificationTagListener(SettingsFragment settingsFragment, PushProvider pushProvider, String tag) {
        outer = settingsFragment;
        pushManager = pushProvider;
        this.tag = tag;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast expects the preference to be a switch, whose new value is a Boolean.
        boolean enabled = (Boolean) newValue;
        Analytics.logUpdateSettings(outer.getString(ResourceIds.frn_notifications), preference.getTitle().toString(), enabled);

        // Turning the switch on passes the tag to setAccountId, and turning it off passes it to
        // setUserId.
        if (enabled) {
            pushManager.setAccountId(tag);
        } else {
            pushManager.setUserId(tag);
        }

        // Returning true lets the preference store the new state.
        return true;
    }
}
