/*
 * Opens the debug crash dialog when its preference is clicked; returning true tells the preference
 * framework that the click was handled.
 */
package com.sydania.news.support;

import android.content.Context;
import android.preference.Preference;

final class CrashClickListener implements Preference.OnPreferenceClickListener {

    final Context context;

    CrashClickListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        DebugSettings.showCrashDialog(context);
        return true;
    }
}
