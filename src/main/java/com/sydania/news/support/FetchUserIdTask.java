/*
 * Fetches the current user's id off the main thread and reports it in a dialog. onPreExecute shows
 * a progress dialog, doInBackground calls retrieveUserId, and onPostExecute passes the result to
 * showResult, which dismisses that dialog and shows either the id or the failure.
 */
package com.sydania.news.support;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.app.resources.ResourceIds;
import com.sydania.news.user.UserManager;

import java.io.IOException;

class FetchUserIdTask extends AsyncTask<Void, Void, String> {

    private final String tag = getClass().getSimpleName();

    private final Context context;
    private ProgressDialog progressDialog;

    /**
     * Written on the background thread when the fetch fails, then read in showResult to explain a
     * null id.
     */
    private Exception exception = null;

    public FetchUserIdTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        return retrieveUserId(params);
    }

    @Override
    protected void onPostExecute(String userId) {
        showResult(userId);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(
                context, null, context.getString(ResourceIds.retrieved_user_id));
    }

    protected String retrieveUserId(Void... params) {
        UserManager userManager = UserManager.getInstance(context);
        try {
            return userManager.getUser().getId();
        } catch (IOException e) {
            Log.d(tag, "Failed to get user", e);
            // Returning null signals the failure to showResult.
            exception = e;
            return null;
        }
    }

    protected void showResult(String userId) {
        super.onPostExecute(userId);
        progressDialog.dismiss();
        String title;
        // A null id means failure, and the message becomes the recorded exception's text, or
        // "null" if no IOException was caught.
        if (userId == null) {
            title = context.getString(ResourceIds.failed_retrieving_user_id);
            userId = String.valueOf(exception);
        } else {
            title = context.getString(ResourceIds.retrieved_user_id);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(userId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
