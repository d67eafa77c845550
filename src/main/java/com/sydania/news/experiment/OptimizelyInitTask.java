package com.sydania.news.experiment;

import android.app.Application;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.app.resources.ResourceIds;
import com.sydania.news.support.AppUtils;
import com.sydania.news.support.ManifestManager;
import com.sydania.news.user.UserManager;
import com.optimizely.c_2;
import com.optimizely.integration.d_2;
import com.optimizely.integration.e_2;

import java.io.IOException;
import java.util.List;

/**
 * Sets attributes in doInBackground off the main thread. Then onPostExecute starts the platform on
 * the main thread.
 */
final class OptimizelyInitTask extends AsyncTask<Void, Void, Void> {

    private final Application application;

    /**
     * May be null; every use checks it first.
     */
    ExperimentListener listener;

    OptimizelyInitTask(Application application, @Nullable ExperimentListener listener) {
        this.listener = listener;
        this.application = application;
    }

    @Override
    protected Void doInBackground(Void... params) {
        c_2.b("buildType", "release");
        c_2.b("partnerId", String.valueOf(ManifestManager.getConfigVersion()));

        UserManager um = UserManager.getInstance(application);

        // Stored as the string "true" or "false".
        c_2.b("isNewUser", Boolean.valueOf(um.isNewUser()).toString());

        // If loading the user throws IOException, only the user id step is skipped.
        // frameworkVersion is still set after it.
        try {
            String userId = um.getUser().getId();
            c_2.a(application, userId);
            c_2.b("userId", userId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        c_2.b("frameworkVersion", AppUtils.getFrameworkVersion());

        return null;
    }

    @Override
    protected void onPostExecute(Void params) {
        super.onPostExecute(params);

        c_2.c(false);
        // Only two callbacks below reach the listener, onSuccess and onUserId; the others are
        // deliberately empty.
        c_2.a(application.getString(ResourceIds.optimizely_api_token), application,

                new d_2() {
                    @Override
                    public void a(String s, List<e_2> list) {

                    }

                    @Override
                    public void a(e_2 experimentInfo) {

                    }

                    @Override
                    public void a() {
                        // No listener exists when startup came through Experiments.getInstance.
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void b() {

                    }

                    @Override
                    public void c() {

                    }

                    @Override
                    public void a(String userId) {
                        if (listener != null) {
                            listener.onUserId(userId);
                        }
                    }
                });
    }
}
