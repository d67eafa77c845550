/*
 * Fetches the current user off the main thread and passes the name to the crash listener. A failed
 * attempt returns null after a pause of about a second, and onPostExecute then starts a fresh
 * task, so attempts repeat until a user is returned.
 */
package com.sydania.news.crashreport;

import android.os.AsyncTask;
import android.util.Log;

import com.sydania.news.model.User;
import com.sydania.news.user.UserManager;

/*package*/ class UserFetchTask extends AsyncTask<Void, Void, User> {

    private final HockeyCrashListener crashListener;
    private final String              tag = getClass().getSimpleName();

    UserFetchTask(HockeyCrashListener crashListener) {
        this.crashListener = crashListener;
    }

    @Deprecated
    @Override
    protected User doInBackground(Void... params) {

        // The context comes from the listener's package-level field, so the task keeps no context
        // of its own.
        UserManager userManager = UserManager.getInstance(crashListener.context);
        User user = null;
        try {

            user = userManager.getUser();

        } catch (Exception e) {

            Log.e(tag, "Failed to get User", e);

            // wait a moment before the next attempt
            try {
                // The pause runs on the background thread, spacing out retries without blocking
                // the UI.
                Thread.sleep(1000l);
            } catch (InterruptedException ignoreAndloop) {
            }
        }
        return user;
    }

    @Override
    protected void onPostExecute(User user) {
        super.onPostExecute(user);

        //user not ready yet? in a loop we go
        if (user == null) {
            // A new instance is needed because an AsyncTask can be executed only once.
            new UserFetchTask(crashListener).execute();
        } else
            //user ready, inform the crash listener data
            crashListener.setUserName(user.getName());
    }
}
