/*
 * Prepares and starts Optimizely in the two steps of one AsyncTask. doInBackground sets targeting
 * attributes, including the user id, on a worker thread; onPostExecute then runs on the main
 * thread and calls Optimizely.start, so every attribute is set before start runs. The Integration
 * passed to start forwards onStarted to the listener's onSuccess and onStartFailed to onUserId,
 * and its other hooks do nothing. The listener may be null, in which case startup runs without
 * reporting.
 */
package com.sydania.news.experiment;

import android.app.Application;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.app.resources.ResourceIds;
import com.sydania.news.support.AppUtils;
import com.sydania.news.support.ManifestManager;
import com.sydania.news.user.UserManager;
import com.optimizely.Optimizely;
import com.optimizely.integration.ExperimentInfo;
import com.optimizely.integration.Integration;

import java.io.IOException;
import java.util.List;

final class OptimizelyInitTask extends AsyncTask<Void, Void, Void> {

    private final Application application;

    ExperimentListener listener;

    OptimizelyInitTask(Application application, @Nullable ExperimentListener listener) {
        this.listener = listener;
        this.application = application;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Optimizely.setAttribute("buildType", "release");
        Optimizely.setAttribute("partnerId", String.valueOf(ManifestManager.getPartnerId()));

        UserManager um = UserManager.getInstance(application);

        // Stored as the string "true" or "false".
        Optimizely.setAttribute("isNewUser", Boolean.valueOf(um.isNewUser()).toString());

        // If the user lookup throws IOException, the ppid and the userId attribute stay unset, the
        // trace is printed and startup still continues.
        try {
            String userId = um.getUser().getId();
            Optimizely.setPpid(application, userId);
            Optimizely.setAttribute("userId", userId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Optimizely.setAttribute("frameworkVersion", AppUtils.getFrameworkVersion());

        return null;
    }

    @Override
    protected void onPostExecute(Void params) {
        super.onPostExecute(params);

        Optimizely.setVerboseLogging(false);
        // The API token is read from a string resource of the application.
        Optimizely.start(application.getString(ResourceIds.optimizely_api_token), application,

                new Integration() {
                    @Override
                    public void onGoalTriggered(String s, List<ExperimentInfo> list) {

                    }

                    @Override
                    public void onExperimentVisited(ExperimentInfo experimentInfo) {

                    }

                    @Override
                    public void onStarted() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onDataFileLoaded() {

                    }

                    @Override
                    public void onExperimentsReloaded() {

                    }

                    @Override
                    public void onStartFailed(String userId) {
                        if (listener != null) {
                            listener.onUserId(userId);
                        }
                    }
                });
    }
}
