/*
 * Handles a click on the report-bug preference: when the configured address is a valid email, it
 * builds a mailto intent titled after the preference and hands it to BugReportTask, which adds the
 * user id and sends it.
 */
package com.sydania.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.Patterns;

class EmailReportClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment outer;
    private final String email;

    public EmailReportClickListener(SettingsFragment settingsFragment, String email) {
        this.outer = settingsFragment;
        this.email = email;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean isValid = false;

        // An address that fails the email pattern returns false, so nothing is launched and the
        // click is reported as not handled.
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            isValid = true;

            Activity activity = outer.getActivity();
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, preference.getTitle());

            new BugReportTask(this, activity, intent).execute();
        }

        return isValid;
    }


}
