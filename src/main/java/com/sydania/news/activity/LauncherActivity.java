/*
 * Launch screen that reads the ad behaviour from the app's manifest, may show a splash ad, and
 * then opens the main news activity. onCreate creates the AdManager when ad behaviour is
 * configured, initialises experiments and posts a LauncherPollTask to a main-thread handler.
 * onResume shows the splash ad once, after a one-second delay, if the manager allows it.
 * checkManifest either starts a ManifestDownloadTask against the manifest's config endpoint or
 * goes straight to launchMain, recording the choice in shared preferences. launchMain forwards the
 * launching intent's action, data and categories into a fresh task and finishes.
 */
package com.sydania.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.app.resources.LayoutIds;
import com.sydania.news.App;
import com.sydania.news.ads.AdManager;
import com.sydania.news.experiment.Experiments;
import com.sydania.news.model.manifest.ManifestConfig;
import com.sydania.news.model.manifest.ManifestParser;
import com.sydania.news.support.ManifestManager;
import com.sydania.news.support.SharedPrefs;

public class LauncherActivity extends Activity {
    static final String TAG = android.app.LauncherActivity.class.getSimpleName();

    AdManager adManager;
    App app;
    /**
     * Bound to the main looper and shared by the poll tasks, so onNewIntent can drop pending ones
     * with a single call.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    boolean adShown = false;
    /**
     * adShown stops the splash from being scheduled again when onResume runs a second time, for
     * example after the ad screen returns.
     */
    boolean adReady = true;

    private ManifestParser manifest;
    private ManifestDownloadTask manifestTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.frn_activity_launcher);

        app = (App) getApplication();
        manifest = app.getManifest();
        ManifestConfig adBehavior = manifest.getAdBehavior();
        if (adBehavior != null) {
            adManager = AdManager.getInstance(this, adBehavior);
        }
        Experiments.initialize(this, null);

        handler.post(new LauncherPollTask(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!adShown && adManager != null) {
            adReady = adManager.shouldShowSplash(true);
            if (adReady) {
                // Show the splash ad after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adManager.showSplash(LauncherActivity.this, true);
                        adShown = true;
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // Removing all callbacks drops any poll task still queued for the old intent before a new
        // one is posted for the replacement intent.
        handler.removeCallbacksAndMessages(null);
        handler.post(new LauncherPollTask(this));
    }

    @Override
    public void finish() {
        if(manifestTask != null) {
            // The manifest download is cancelled so it does not keep running after the launcher
            // has closed, including when launchMain finishes it.
            manifestTask.cancel(true);
        }
        super.finish();
    }

    final void checkManifest() {
        // The chosen path is stored under "server_manifest" before anything else runs, so the flag
        // is set in both branches.
        if (ManifestManager.isServerManifestEnabled()) {
            SharedPrefs.putBoolean("server_manifest", true);
            manifestTask = new ManifestDownloadTask(this, manifest.getAppConfigEndpoint());
            manifestTask.execute();
        } else {
            SharedPrefs.putBoolean("server_manifest", false);
            launchMain();
        }
    }

    final void launchMain() {
        Intent intent = getIntent();
        Intent newIntent = new Intent(this, FranklyNewsActivity.class);
        newIntent.fillIn(intent, Intent.FILL_IN_ACTION | Intent.FILL_IN_DATA | Intent.FILL_IN_CATEGORIES);
        // The launching intent's flags are kept except FLAG_ACTIVITY_NEW_TASK.
        // FLAG_ACTIVITY_CLEAR_TASK is then added together with FLAG_ACTIVITY_NEW_TASK.
        newIntent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK with CLEAR_TASK makes the main activity the root of a fresh task, so this
        // launcher is not left behind it.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(newIntent);
        finish();
    }

}
