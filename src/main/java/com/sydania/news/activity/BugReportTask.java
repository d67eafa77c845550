/*
 * Looks up the current user's id on a background thread, then on the main thread puts it into the
 * body of a prepared email intent and opens an app chooser. EmailReportClickListener creates and
 * starts it; outer.outer is the SettingsFragment used to read strings and start the chooser.
 */
package com.sydania.news.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.resources.ResourceIds;
import com.sydania.news.user.UserManager;

import java.io.IOException;

class BugReportTask extends AsyncTask<Void, Void, String> {

    final EmailReportClickListener outer;
    final Context context;
    final Intent intent;

    BugReportTask(EmailReportClickListener listener, Context context, Intent intent) {
        this.outer = listener;
        this.context = context;
        this.intent = intent;
    }

    @Override
    protected String doInBackground(Void... voids) {
        UserManager userManager = UserManager.getInstance(context);
        String id = null;

        // An IOException leaves the id null, and the email is still offered, only without the
        // generated body.
        try {
            id = userManager.getUser().getId();
        } catch (IOException e) {
            // Do Nothing
        }

        return id;
    }

    @Override
    protected void onPostExecute(String s) {
        // isEmpty is true for both null and "", so a missing id skips the body text and keeps just
        // the subject.
        if (!TextUtils.isEmpty(s)) {
            String body = outer.outer.getString(ResourceIds.frn_report_bug_body, s);
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }

        try {
            // The chooser is wrapped in a try because no installed app may accept the intent; in
            // that case a short toast is shown instead.
            outer.outer.startActivity(Intent.createChooser(intent, outer.outer.getString(ResourceIds.frn_send_email)));
        } catch (ActivityNotFoundException canfe) {
            Toast.makeText(context, outer.outer.getString(ResourceIds.frn_error_no_email_client), Toast.LENGTH_SHORT).show();
        }
    }
}
