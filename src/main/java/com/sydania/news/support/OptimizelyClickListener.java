/*
 * Shows the Optimizely experiment dialog when its debug preference is clicked and returns true to
 * mark the click as handled.
 */
package com.sydania.news.support;

import android.content.Context;
import android.preference.Preference;

final class OptimizelyClickListener implements Preference.OnPreferenceClickListener {

    final Context context;

    OptimizelyClickListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        DebugSettings.showOptimizelyDialog(context);
        return true;
    }
}
