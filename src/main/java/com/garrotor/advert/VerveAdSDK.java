package com.garrotor.advert;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.garrotor.advert.adattribution.AppStateBinder;
import com.garrotor.advert.adattribution.VerveSupportService;
import com.garrotor.advert.configuration.Configuration;
import com.garrotor.advert.configuration.ConfigurationRequest;


/**
 * Entry point of the ad SDK. initialize starts VerveSupportService, binds it with the extra
 * "VerveAdSDK" and reports through its AppStateBinder whether any activity of the app is started.
 * The service reads the current configuration through gopzzs and hands a new one to sjoisd, both
 * found by reflection under these names.
 */
public final class VerveAdSDK {

    public interface InitializationListener {
        void onInitialized(VerveAdSDK sdk);
    }

    private static final String KEY_INITIALIZED = "verve_sdk_initialized";
    private static final String KEY_ON = "verve_sdk_on";
    private static final String SUPPORT_SETTINGS = "VerveSupportSettings.SupportSettings";

    private static VerveAdSDK sdk;
    private static Configuration configuration;

    private final Application application;
    private LocationPermissionDelegate locationPermissionDelegate;
    private StoragePermissionDelegate storagePermissionDelegate;
    private AppStateBinder appStateBinder;
    private int startedActivities;

    private VerveAdSDK(Application application) {
        this.application = application;
    }

    public static void initialize(Application application) {
        initialize(application, null, 1, null);
    }

    /**
     * on 0 turns the SDK off: the support service then stops itself. The service reads the
     * partner keyword itself (SupportServiceUtils.getPartnerKeyword), so it is not used here.
     */
    public static synchronized void initialize(Application application, String partnerKeyword, int on,
                                               InitializationListener listener) {
        if (sdk == null) {
            settings(application).edit().putBoolean(KEY_INITIALIZED, true).putBoolean(KEY_ON, on != 0).apply();
            sdk = new VerveAdSDK(application);
            sdk.trackAppState();
            sdk.startSupportService();
        }
        if (listener != null) {
            listener.onInitialized(sdk);
        }
    }

    public static VerveAdSDK instance() {
        if (sdk == null) {
            throw new IllegalStateException("VerveAdSDK is not initialized");
        }
        return sdk;
    }

    /**
     * True once the app has initialized the SDK on this device, also in a process that the
     * system restarted for the sticky service only.
     */
    public static boolean isInitialized(Context context) {
        return settings(context).getBoolean(KEY_INITIALIZED, false);
    }

    public static boolean isOn(Context context) {
        return settings(context).getBoolean(KEY_ON, true);
    }

    private static SharedPreferences settings(Context context) {
        return context.getApplicationContext().getSharedPreferences(SUPPORT_SETTINGS, Context.MODE_PRIVATE);
    }

    public void setLocationPermissionDelegate(LocationPermissionDelegate delegate) {
        this.locationPermissionDelegate = delegate;
    }

    public void setStoragePermissionDelegate(StoragePermissionDelegate delegate) {
        this.storagePermissionDelegate = delegate;
    }

    /**
     * Whether the SDK may ask for location permission: the delegate's answer, else yes on API 23+.
     */
    public boolean handleLocationPermission() {
        return locationPermissionDelegate != null
                ? locationPermissionDelegate.shouldAdLibraryRequestLocationPermission()
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean handleStoragePermission() {
        return storagePermissionDelegate != null
                ? storagePermissionDelegate.shouldAdLibraryRequestStoragePermission()
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Sets the lowest log level that the SDK prints.
     */
    public void zzz(int logLevel) {
        AdSdkLogger.setMinLevel(logLevel);
    }

    /**
     * The current configuration: the one last handed to sjoisd, else the stored one, else the
     * built-in default.
     */
    private static synchronized Configuration gopzzs(Context context) {
        if (configuration == null) {
            ConfigurationRequest request = new ConfigurationRequest(null);
            configuration = request.getStoredConfiguration(context);
            if (configuration == null) {
                configuration = request.getDefaultConfiguration();
            }
        }
        return configuration;
    }

    private static synchronized void sjoisd(Configuration newConfiguration) {
        configuration = newConfiguration;
    }

    private void startSupportService() {
        Intent intent = new Intent("start_support_service").setClass(application, VerveSupportService.class);
        try {
            application.startService(intent);
        } catch (Exception e) {
            AdSdkLogger.logWarning("VerveAdSDK - cannot start the support service: " + e.getMessage());
        }
        Intent bindIntent = new Intent().setClass(application, VerveSupportService.class).putExtra("VerveAdSDK", true);
        application.bindService(bindIntent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                appStateBinder = (AppStateBinder) service;
                reportAppState();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                appStateBinder = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Tells the service's AppStateBinder whether no activity of the app is started.
     */
    private void reportAppState() {
        if (appStateBinder != null) {
            appStateBinder.setAppInBackground(startedActivities == 0);
        }
    }

    private void trackAppState() {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    reportAppState();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    reportAppState();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
