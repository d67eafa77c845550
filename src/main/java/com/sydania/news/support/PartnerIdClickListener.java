/*
 * Shows the partner ID dialog when its debug preference is clicked, returning true so the click
 * counts as handled.
 */
package com.sydania.news.support;

import android.content.Context;
import android.preference.Preference;

final class PartnerIdClickListener implements Preference.OnPreferenceClickListener {

    final Context context;

    PartnerIdClickListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        DebugSettings.showPartnerIdDialog(context);
        return true;
    }
}
