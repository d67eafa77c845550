/*
 * Opens the target of a support link preference, choosing the action by the form of the value: an
 * email address opens an email app, a web URL opens the in-app web view titled with the
 * preference's title, and a phone number opens the dialer.
 */
package com.sydania.news.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.Patterns;
import android.widget.Toast;

import com.app.resources.ResourceIds;

class SupportPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment outer;
    private final String title;
    private final String value;

    SupportPreferenceClickListener(SettingsFragment settingsFragment, String title, String value) {
        this.outer = settingsFragment;
        this.title = title;
        this.value = value;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean isValid = true;
        Activity activity = outer.getActivity();

        // The email pattern is checked first, then the web pattern, then the phone pattern, so a
        // value matching more than one is handled by the first match.
        if (Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + value));
            intent.putExtra(Intent.EXTRA_SUBJECT, preference.getTitle());

            try {
                // Unlike the bug report flow, this starts the email app directly, without a
                // chooser or a generated body.
                outer.startActivity(intent);
            } catch (ActivityNotFoundException canfe) {
                Toast.makeText(activity, outer.getString(ResourceIds.frn_error_no_email_client), Toast.LENGTH_SHORT).show();
            }

        } else if (Patterns.WEB_URL.matcher(value).matches()) {
            outer.startActivity(WebActivity.createIntent(activity, title, value, false));
        } else if (Patterns.PHONE.matcher(value).matches()) {
            try {
                // ACTION_DIAL only fills the number into the dialer and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", value, null));
                outer.startActivity(intent);
            } catch (ActivityNotFoundException canfe) {
                Toast.makeText(activity, ResourceIds.frn_error_message_unable_to_call, Toast.LENGTH_SHORT).show();
            }
        } else {
            // A value matching none of the patterns does nothing and reports the click as not
            // handled.
            isValid = false;
        }

        return isValid;
    }


}
