package com.sydania.news.crashreport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.app.resources.ResourceIds;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.support.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

/**
 * Hockey App CrashListener class used to provide app data required to submit a crash report
 * together with the crash logs: the user name and a logcat dump.
 */
public class HockeyCrashListener extends CrashManagerListener {

    /**
     * Stays null until UserFetchTask delivers a user, so crash data sent before then carries
     * "Unknown".
     */
    private String userName;
    /*package*/ final Context context;

    /**
     * Default constructor
     *
     * @param context the context used to look up the current user
     */
    public HockeyCrashListener(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Register the crash listener with HockeyApp if an app id is configured.
     *
     * @param context the context used to read the app id and look up the current user
     */
    public static void startCrashReporting(@NonNull Context context) {
        String hockeyId = context.getString(ResourceIds.hockey_app_id);
        // With an empty or missing app id nothing is registered and no user lookup is started.
        if (!TextUtils.isEmpty(hockeyId)) {
            HockeyCrashListener crashListener = new HockeyCrashListener(context);
            CrashManager.register(context, hockeyId, crashListener);

            // fetch the user name in the background for the crash reports
            new UserFetchTask(crashListener).execute();
        }
    }

    /**
     * Set the user name to be provided together with the crash logs. Pass null to ignore.
     *
     * @param userName the user name for the current user
     */
    public void setUserName(@Nullable String userName) {
        this.userName = userName;
    }

    @Override
    public boolean shouldAutoUploadCrashes() {
        return true;
    }

    @Override
    public String getUserID() {
        // Null means the user has not been fetched yet or setUserName(null) was called.
        return userName != null ? userName : "Unknown";
    }

    /**
     * @return the current logcat dump, or an empty string if it can not be read
     */
    @Override
    public String getDescription() {
        String LINE_SEPERATOR = System.getProperty("line.separator");
        BufferedReader bufferedReader = null;
        Process process = null;
        try {

            // "-d" dumps the current log buffer and exits, so readLine reaches end of stream
            // instead of waiting for new lines; "-vtime" adds a timestamp to each line.
            process = Runtime.getRuntime().exec("logcat -d -vtime");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            StringBuilder log = new StringBuilder();

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators, so the platform separator is put back after
                // each line.
                log.append(line)
                   .append(LINE_SEPERATOR);
            }
            return log.toString();

        } catch (IOException ex) {

            // A failure partway through the read also ends here, and lines already read are
            // dropped.
            return "";

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    @Override
    public void onNewCrashesFound() {
        super.onNewCrashesFound();

        // log the crash together with the app version
        Analytics.logCrash(AppUtils.getAppVersionName());
    }

}
