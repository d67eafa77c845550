/*
 * Loads the current user on a background thread. Once a user arrives, it sets up the Analytics
 * trackers with the user's id and starts a thread that flushes queued events. After a failure it
 * starts a fresh task. requestCount, which is shared by all tasks, limits the immediate retries
 * before a delayed round.
 */
package com.sydania.news.analytics;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.sydania.news.model.User;
import com.sydania.news.user.UserManager;

import java.io.IOException;

class UserFetchTask extends AsyncTask<Void, Integer, User> {
    private static int requestCount = 0;
    private final String logTag;

    public UserFetchTask() { logTag = getClass().getSimpleName(); }
    protected User doInBackground(Void... voids) { return fetchUser(voids); }
    protected void onPostExecute(User user) { onUserLoaded(user); }

    protected User fetchUser(Void... voids) {
        UserManager userManager = UserManager.getInstance(Analytics.context);
        try {
            // The count includes this attempt and is reset only in onUserLoaded.
            requestCount++;
            return userManager.getUser();
        } catch(IOException ioe) {
            Log.e(logTag, "Failed to get User", ioe);
            try {
                // After an IOException, the background thread waits five seconds before returning
                // null, which spaces out the retries. Other exceptions return null at once.
                Thread.sleep(5000);
            } catch(InterruptedException e) {}
        } catch(Exception e) {
            Log.e(logTag, "Failed to get User", e);
        }

        return null;
    }

    protected void onUserLoaded(User user) {
        super.onPostExecute(user);
        if(user == null) {
            // Retry right away a few times, then wait three minutes before starting over
            if(requestCount <= 3) {
                (new UserFetchTask()).execute(new Void[0]);
            } else {
                // The fourth failure in a row reaches this branch with requestCount at 4.
                // Resetting the count gives the next round four attempts again.
                requestCount = 0;
                // A Handler built without a looper binds to the current thread. onPostExecute runs
                // on the main thread, so the delayed task starts there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        (new UserFetchTask()).execute(new Void[0]);
                    }
                }, 180000L);
            }
        } else {
            Analytics.setupTrackers(user.getId());
            // The queue is null only if Analytics.initialize did not create it, in which case
            // there is nothing to flush.
            if(Analytics.eventQueue != null) {
                (new Thread(new EventQueueFlusher())).start();
            }
        }

    }
}
