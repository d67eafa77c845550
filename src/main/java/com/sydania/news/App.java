/*
 * Application entry point that sets up the app once per process start. It parses the manifest
 * first, falling back to a backup copy or turning off the server manifest when parsing fails. Then
 * it starts analytics, crash reporting and the one-time push settings migration, and starts the
 * ad, push, Facebook and recommendation services that the manifest turns on. Afterwards it follows
 * the push alert preference and registers the tracker that handles returns to the foreground.
 */
package com.sydania.news;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.app.resources.ResourceIds;
import com.fentario.sdk.RecommendationSdk;
import com.fentario.sdk.SdkException;
import com.facebook.FacebookSdk;
import com.sydania.news.ads.AdManager;
import com.sydania.news.ads.FacebookTracker;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.crashreport.HockeyCrashListener;
import com.sydania.news.model.manifest.ManifestConfig;
import com.sydania.news.model.manifest.ManifestEntry;
import com.sydania.news.model.manifest.ManifestParser;
import com.sydania.news.push.PushConfig;
import com.sydania.news.push.PushManager;
import com.sydania.news.push.PushTag;
import com.sydania.news.support.ManifestManager;
import com.sydania.news.support.SharedPrefs;
import com.garrotor.advert.LocationPermissionDelegate;
import com.garrotor.advert.StoragePermissionDelegate;
import com.garrotor.advert.VerveAdSDK;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class App extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final static String TAG = App.class.getSimpleName();

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    private static Context appContext;
    private ManifestParser manifest;
    private PushManager pushManager;
    private boolean manifestChanged;

    @Override
    public void onCreate() {
        super.onCreate();
        android.support.multidex.MultiDex.install(getBaseContext());

        Log.v(TAG, "Starting application...");
        // Must be set before initAnalytics, because migratePushSettings reads appContext.
        appContext = getApplicationContext();

        // will restore the manifest from the backup file if we cannot parse it
        reloadManifest(false);
        initAnalytics();
        // Runs after reloadManifest because every manifest-driven service below reads the parsed
        // manifest.
        initServices();
        android.preference.PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    /**
     * If no entry matches this process, an empty info with a null processName is returned, and the
     * check in initServices then fails.
     */
    private ActivityManager.RunningAppProcessInfo getRunningProcessInfo() {
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (info.pid == android.os.Process.myPid()) {
                return info;
            }
        }
        return new ActivityManager.RunningAppProcessInfo();
    }

    public void initServices() {
        // process the list of services we should initiate based on the manifest
        ActivityManager.RunningAppProcessInfo mRunningProcess = getRunningProcessInfo();
        // The default process of an Android app is named after the package, so the ad SDK is set
        // up only in the main process.
        if (getPackageName().equals(mRunningProcess.processName)) {
            VerveAdSDK.initialize(this);
            VerveAdSDK.instance().setLocationPermissionDelegate(new LocationPermissionDelegate() {
                @Override
                public boolean shouldAdLibraryRequestLocationPermission() {
                    // Both delegates return false, so the ad library is told never to ask for
                    // location or storage permission on its own.
                    return false;
                }
            });
            VerveAdSDK.instance().setStoragePermissionDelegate(new StoragePermissionDelegate() {
                @Override
                public boolean shouldAdLibraryRequestStoragePermission() {
                    return false;
                }
            });
        }
        // Nothing below runs when the manifest field is null.
        if (manifest != null) {
            // push notifications
            PushConfig pushBehavior = manifest.getPushBehavior();
            if (pushBehavior != null) {
                pushManager = PushManager.getInstance(this);
                pushManager.applySettings(pushBehavior);
            }

            // the facebook SDK needs an application ID
            // that we can get from the Facebook manifest entry, if found
            final String facebookAppId = manifest.getFacebookAppId();
            if (!TextUtils.isEmpty(facebookAppId)) {
                // The application ID is set before sdkInitialize, and the tracker gets the same ID
                // only after the SDK reports it is initialized.
                FacebookSdk.setApplicationId(facebookAppId);
                FacebookSdk.sdkInitialize(this, new FacebookSdk.InitializeCallback() {
                    @Override
                    public void onInitialized() {
                        FacebookTracker.getInstance().setAppId(facebookAppId);
                    }
                });
            }

            // initialize Outbrain SDK
            ManifestEntry recommendation = manifest.getRecommendation();
            if (recommendation != null) {
                try {
                    RecommendationSdk.register(this, recommendation.getPartnerKey());
                } catch (SdkException e) {
                    Log.e(TAG, "Outbrain registration failed");
                }
            }

            ManifestConfig adBehavior = manifest.getAdBehavior();
            if (adBehavior != null) {
                AdManager.getInstance(this, adBehavior).configure(adBehavior);
                // This code runs only when adBehavior is non-null, so the value logged is just
                // whether ads are enabled.
                Analytics.logAppConfiguration(adBehavior != null && adBehavior.isAdsEnabled());
            }

        }

    }

    private void initAnalytics() {
        Analytics.initialize(this);
        Analytics.logAppLaunch("cold");
        HockeyCrashListener.startCrashReporting(this);
        migratePushSettings();
    }

    /**
     * Passing true backs up the manifest only after it parses. The retry passes false, so a
     * restored or fallback manifest is not backed up again.
     */
    public void reloadManifest(boolean saveBackup) {
        // Cleared first, so the field stays null while parsing and after a failed parse.
        manifest = null;
        try {
            manifest = new ManifestParser(this);
            if (saveBackup) {
                ManifestManager.backupManifest();
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not parse manifest: " + e);
            SharedPrefs.putString("client_manifest_e_tag", null);
            // A backup is restored if one exists. Otherwise the server manifest is switched off.
            // Parsing then runs again.
            if (ManifestManager.hasBackupManifest()) {
                ManifestManager.restoreManifest();
            } else {
                Log.e(TAG, "Disable server manifest");
                SharedPrefs.putBoolean("server_manifest", false);
            }
            // The retry parses whatever the branch above left behind: either the restored backup
            // or the manifest chosen with server_manifest turned off.
            reloadManifest(false);
        }

    }

    /**
     * Can return null, because reloadManifest clears the field before it parses.
     */
    public synchronized ManifestParser getManifest() {
        return manifest;
    }

    /** Set when a newly downloaded manifest replaced the one the screens were built from. */
    public void setManifestChanged(boolean manifestChanged) {
        this.manifestChanged = manifestChanged;
    }

    public boolean isManifestChanged() {
        return manifestChanged;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Ignored until initServices has created pushManager; an absent value counts as enabled.
        if ("set_push_alerts".equals(key) && pushManager != null) {
            boolean pushEnabled = sharedPreferences.getBoolean("set_push_alerts", true);
            pushManager.setNotificationsEnabled(pushEnabled);
        }
    }

    /**
     * Performs a one time migration of push notification settings.
     */
    private void migratePushSettings() {
        // The has_checked_raycom flag in the old preferences file is set even when the old push
        // key is missing, so this work runs at most once.
        SharedPreferences oldPrefs = appContext.getSharedPreferences("PushNotificationsSettings", Context.MODE_PRIVATE);
        if (!oldPrefs.getBoolean("has_checked_raycom", false)) {
            if (oldPrefs.contains("SettingsManager.PushNotificationsEnabled")) {
                boolean pushEnabled = oldPrefs.getBoolean("SettingsManager.PushNotificationsEnabled", false);
                // The old enabled flag is copied to the new setting, and the tag list is built
                // only when push was enabled.
                SharedPrefs.putBoolean(getString(ResourceIds.setting_key_enable_notification), pushEnabled);
                if (pushEnabled) {
                    List<PushTag> pushTags = new ArrayList<>();
                    String tags = oldPrefs.getString("ua_tags_config", null);
                    // For example, "news;sports" gives two tags, each with tag and title set to
                    // the name, and news is enabled by PushNotificationsTagPrefix_news. A null
                    // value gives no tags, and an empty JSON list is stored.
                    for (String tag : tags == null ? new String[0] : tags.split(";")) {
                        PushTag pushTag = new PushTag();
                        pushTag.setTag(tag);
                        pushTag.setTitle(tag);
                        pushTag.setEnabled(oldPrefs.getBoolean("PushNotificationsTagPrefix_" + tag, false));
                        pushTags.add(pushTag);
                    }
                    // TypeToken keeps the generic List<PushTag> type, which erasure would
                    // otherwise lose, so Gson can serialize the elements as PushTag.
                    Type listType = new com.google.gson.reflect.TypeToken<List<PushTag>>(){}.getType();
                    SharedPrefs.putString("push_segmentation_tag_list", new com.google.gson.Gson().toJson(pushTags, listType));
                }
            }
            // apply() writes the flag to disk in the background and does not block startup.
            oldPrefs.edit().putBoolean("has_checked_raycom", true).apply();
        }
    }
}
