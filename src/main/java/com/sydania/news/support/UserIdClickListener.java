/*
 * Starts the background user ID fetch when its debug preference is clicked, and reports the click
 * as handled.
 */
package com.sydania.news.support;

import android.content.Context;
import android.preference.Preference;

final class UserIdClickListener implements Preference.OnPreferenceClickListener {

    final Context context;

    UserIdClickListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        DebugSettings.fetchUserId(context);
        return true;
    }
}
