/*
 * Runs the ad SDK's sticky background service. onCreate calls initialize, which starts a LAT
 * check; that check's listener builds the location, payload, attribution, Swirl and Elnotec
 * components and then fetches remote configuration. Each successful configuration response
 * reinitializes those components, and a scheduled PendingIntent brings the next fetch back as an
 * ACTION_REQUEST_CONFIGURATION command. onStartCommand sends intent actions to the components only
 * after an ACTION_START_SUPPORT_SERVICE command has set the static running flag. LAT changes,
 * location permission results and foreground or background switches add or remove the attribution
 * handler and update the others, and onDestroy tears everything down.
 */
package com.garrotor.advert.adattribution;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.elnotec.sdk.ELNOTECEngine;
import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.VerveHandler;
import com.garrotor.advert.configuration.Configuration;
import com.garrotor.advert.configuration.ConfigurationRequest;
import com.garrotor.advert.configuration.ConfigurationRequest.ConfigurationCallback;
import com.garrotor.advert.configuration.ConfigurationResult;
import com.garrotor.advert.configuration.ElnotecConfig;
import com.garrotor.advert.configuration.SwirlConfig;
import com.garrotor.advert.internal.Logger;
import com.garrotor.advert.internal.Utils;
import com.garrotor.advert.internal.WakeLockManager;
import com.garrotor.advert.location.LocationListener;
import com.garrotor.advert.location.LocationProxy;
import com.garrotor.advert.payload.LatInfo;
import com.garrotor.advert.payload.PayloadManager;
import com.garrotor.advert.permissions.Permission;
import com.garrotor.advert.permissions.PermissionHelper;
import com.garrotor.advert.elnotec.ElnotecHandler;

import java.lang.reflect.Method;

/**
 * Sticky background service holding the location, payload, attribution, Swirl and Elnotec
 * components. Components are built only after the first LAT check answers, so any of these fields
 * may be null until then.
 */
public final class VerveSupportService extends Service {
	/**
	 * Delay in milliseconds (30 seconds) for the one-shot DelayedTask started when the app goes to
	 * the background.
	 */
	private static final int GEOFENCE_DELAY_MS = 30000;
	/**
	 * Interval in milliseconds (30 minutes) at which PeriodicTask repeats while the app stays in
	 * the background.
	 */
	private static final int BACKGROUND_REPEAT_MS = 1800000;
	/**
	 * Timeout in milliseconds (60 seconds) passed with each location permission request.
	 */
	private static final int REQUEST_TIMEOUT_MS = 60000;
	private static final int MILLIS_PER_SECOND = 1000;

	static final String KEY_GEOFENCE_MONITORING = "verve_sdk_geofence_monitoring";
	static final String KEY_IBEACON_MONITORING = "verve_sdk_ibeacon_monitoring";

	public static final int REQUEST_STORAGE_PERMISSIONS_DEVICEUTILS_CODE = 60001;
	public static final int REQUEST_STORAGE_PERMISSIONS_MRAID_CODE = 60002;
	public static final int REQUEST_STORAGE_PERMISSIONS_SHARE_CODE = 60003;

	public static final String ACTION_START_SUPPORT_SERVICE = "start_support_service";
	public static final String ACTION_STOP_SERVICE = "stop_service";
	public static final String ACTION_REQUEST_CONFIGURATION = "request_configuration";

	public static final String ACTION_START_COLLECT = "start_collect";
	public static final String ACTION_START_DELIVER = "start_deliver";
		public static final String COLLECT_NAME = "collect_name";
	public static final String ACTION_START_LOCATION_REQUEST = "start_location_request";
	public static final String ACTION_REINIT_ADV_ATTRIBUTION = "reinit_adv_attribution";
	public static final String ACTION_START_SWIRL = "start_swirl";

	public static final String ACTION_GEOFENCE_QUERY_REQUEST = "geofence_query_request";
	public static final String ACTION_GEOFENCE_SORT_REQUEST = "geofence_sort_request";
	public static final String ACTION_GEOFENCE_DISPATCH_EVENTS_REQUEST = "geofence_dispatch_events_request";

	static final String KEY_LOCATION_ACCURACY_LIMIT = "verve_sdk_location_accuracy_limit";

	public static final String PARTNER_KEYWORD = "verve_sdk_partner_keyword";

	/**
	 * Static so that other classes can read it through isRunning. It becomes true only when a
	 * start action arrives, and initialize and onDestroy set it back to false.
	 */
	private static boolean running = false;

	/**
	 * Both limits use -1 as "not set". The configured limit comes from the stored or fetched
	 * configuration, and the resource limit comes from an app integer resource.
	 */
	private static int configuredAccuracyLimit = -1;
	private static int resourceAccuracyLimit = -1;

	PayloadManager payloadManager;

	LocationProxy locationProxy;

	private AdvAttributionHandler advAttributionHandler;

	private ProviderChangeReceiver providerReceiver;

	ConfigurationRequest configurationRequest;

	private String partnerKeyword;

	private PendingIntent configRequestIntent;

	/**
	 * Set when a reinit request finds no stored configuration. Together with verveOverride, it
	 * makes attribution read its geofence and iBeacon flags from AdvAttributionSettings instead of
	 * from the configuration.
	 */
	private boolean needsConfigFetch;
	private boolean latEnabled;
	boolean locationEnabled;

	private PeriodicTask periodicTask;

	/**
	 * Starts true, so the first switch to foreground counts as a change in setAppInBackground.
	 */
	boolean appInBackground = true;
	private String sessionId;

	private boolean verveOverride;
	boolean latCheckStarted = false;
	private String diagnosticsEndpoint;

	private boolean debugMode;

	private BroadcastReceiver permissionReceiver;

	boolean permissionRequested;
	/**
	 * Only ever compared in the shown code, as the lower bound for the one-per-second permission
	 * request throttle.
	 */
	long lastPermissionRequestMillis;

	private SwirlPingManager swirlHandler;
	ElnotecHandler elnotecHandler;

	VerveHandler verveHandler;
	/**
	 * Gates scheduleDelayedTask: the delayed task is only started while this flag is set.
	 */
	boolean delayedTaskPending;
	/**
	 * Holds the LatInfo text from the last handled check, so onLatInfoChanged can skip results
	 * that are identical.
	 */
	String lastLatInfo;

	public static boolean isRunning() {
		return running;
	}

	// the remotely configured limit takes precedence over the resource value
	public static int getLocationAccuracyLimit() {
		// Nonnegative values count as set, and the configured value wins. Examples: configured 20
		// with resource 50 gives 20; configured -1 with resource 50 gives 50; both -1 give -1.
		int limit = -1;
		if (configuredAccuracyLimit >= 0 || resourceAccuracyLimit >= 0) {
			if (configuredAccuracyLimit > -1) {
				limit = configuredAccuracyLimit;
			} else if (resourceAccuracyLimit > -1) {
				limit = resourceAccuracyLimit;
			}
		}
		return limit;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The SDK binds with the "VerveAdSDK" extra to get the app-state binder. A bind with
		// "debugmode" instead turns on the override and debug flags, and debug mode stops network
		// configuration fetches.
		if (intent.getBooleanExtra("VerveAdSDK", false)) {
			return new AppStateBinder(this);
		}

		if (intent.getBooleanExtra("debugmode", false)) {
			verveOverride = true;
			debugMode = true;
			return new VerveSupportServiceBinder(this);
		}

		return null;
	}

	void runQueryTask() {
		if (advAttributionHandler != null) {
			// A delay of 0 asks the handler to run the task now. Nothing happens while the handler
			// has not been built, for example when LAT is on or location access is missing.
			advAttributionHandler.runQueryTask(0);
		}
	}

	void runDispatchTask() {
		if (advAttributionHandler != null) {
			advAttributionHandler.runDispatchTask(0);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AdSdkLogger.logDebug("VerveSupportService: onCreate");

		locationEnabled = Utils.isLocationsEnabled(this);

		try {
			// VerveAdSDK.instance() throws when the SDK is not ready, so the catch block handles
			// that case instead of initialize running with no SDK.
			VerveAdSDK.instance();
			initialize();
		} catch (final Exception e) {
			if (VerveAdSDK.isInitialized(this)) {
				AdSdkLogger.logWarning("VerveSupportService - performing auto initialization...");
				// Initializes the SDK with the stored partner keyword and on/off state. The
				// listener calls initialize once the SDK is ready.
				VerveAdSDK.initialize(getApplication(),
						SupportServiceUtils.getPartnerKeyword(this),
						VerveAdSDK.isOn(this) ? 1 : 0,
						new VerveSupportService$1(this));

			}
		}

	}

	final void initialize() {
		// If the SDK is switched off, the service stops itself right away instead of building
		// anything.
		if (VerveAdSDK.isOn(this)) {
			if (SupportServiceUtils.googlePlayServicesNeedsUpdate(this)) {
				// The Play Services update check runs on the main looper, posted from here.
				new Handler(getApplicationContext().getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						SupportServiceUtils.initGMSSilently(VerveSupportService.this);
					}
				});
			}
			registerPermissionReceiver();

			diagnosticsEndpoint = getDiagnosticsConfigEndpoint();

			// running is cleared so that the service does not route commands until a new
			// ACTION_START_SUPPORT_SERVICE command arrives.
			running = false;

			resourceAccuracyLimit = Utils.getResInteger(this, KEY_LOCATION_ACCURACY_LIMIT, -1);

			partnerKeyword = SupportServiceUtils.getPartnerKeyword(this);
			AdSdkLogger.logDebug("VerveSupportService - Partner keyword: " + partnerKeyword);

			// Components are not built here. They are built asynchronously when this LAT check
			// reports back through VerveSupportService$3.
			new LatChecker().check(this, new VerveSupportService$3(this));
		} else {
			stopSelf();
		}

	}

	final boolean hasLocationAccess() {
		return locationEnabled && PermissionHelper.hasLocationPermission(this);
	}

	private void registerPermissionReceiver() {
		// Runtime permissions only exist from Android M onward. The null check keeps a second
		// initialize from registering a second receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionReceiver == null) {
			permissionReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {

					final String requestedPermission = intent.getStringExtra(RequestPermissionActivity.EXTRA_PERMISSION_CODE);

					// Only coarse-location results clear the pending flag. A grant sends
					// ACTION_REINIT_ADV_ATTRIBUTION back to this service, where
					// refreshAdvAttribution handles it.
					if (requestedPermission != null && requestedPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
						permissionRequested = false;

						if (intent.getBooleanExtra(RequestPermissionActivity.EXTRA_PERMISSION_RESULT, false)) {
							AdSdkLogger.logDebug("VerveSupportService - Location permission granted.");
							Intent actionIntent = new Intent(getApplicationContext(), VerveSupportService.class);
							actionIntent.setAction(ACTION_REINIT_ADV_ATTRIBUTION);
							startService(actionIntent);
						}
					}

				}
			};

			LocalBroadcastManager.getInstance(getApplicationContext())
					.registerReceiver(permissionReceiver, new IntentFilter("RequestPermissionActivity.Broadcast"));
		}
	}

	// reads the stored configuration through a hidden VerveAdSDK method
	static Configuration loadConfiguration(Context context) {
		Configuration configuration = null;

		try {
			// Returns null if the reflective lookup or call throws, because the exception is only
			// logged.
			Method method = VerveAdSDK.class.getDeclaredMethod("gopzzs", Context.class);
			method.setAccessible(true);

			configuration = (Configuration) method.invoke(null, context);

		} catch (Exception e) {
			AdSdkLogger.logDebug("VerveSupportService - error: " + e.getMessage());
		}

		return configuration;
	}

	// hands the new configuration to a hidden VerveAdSDK method
	private void applyConfiguration(Configuration configuration) {
		try {
			// Failures are logged and swallowed, so the SDK may keep its previous configuration
			// while the service goes on with the new one.
			Method method = VerveAdSDK.class.getDeclaredMethod("sjoisd", Configuration.class);
			method.setAccessible(true);
			method.invoke(null, configuration);
		} catch (Exception e) {
			AdSdkLogger.logDebug("VerveSupportService - error: " + e.getMessage());
		}
	}

	private void unregisterPermissionReceiver() {
		// Mirrors registerPermissionReceiver: it runs only on Android M and newer, and clearing
		// the field allows a later registration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(permissionReceiver);
			permissionReceiver = null;
		}
	}

	void createComponents(LatInfo latInfo) {
		// A null LatInfo counts as LAT disabled.
		boolean latEnabled = latInfo != null && latInfo.latEnabled;
		AdSdkLogger.logInfo("VerveSupportService - create components. Is LAT enabled: " + latEnabled);

		Context context = getApplicationContext();

		Configuration configuration = loadConfiguration(this);
		configuredAccuracyLimit = configuration.getLocationConfig().getAccuracyLimit();

		// The attribution handler exists only when LAT is off and location is both enabled and
		// permitted.
		if (!latEnabled && hasLocationAccess()) {
			advAttributionHandler = new AdvAttributionHandler(context,
					configuration.getAdvAttributionConfig().isGeofenceRegionEnabled(),
					configuration.getAdvAttributionConfig().isIBeaconRegionEnabled(),
					configuration.getAdvAttributionConfig(), appInBackground);
		}

		locationProxy = new LocationProxy(getApplicationContext(), configuration.getLocationConfig(),
				configuration.getBatteryConfig().getLowThresholdPercentage());
		// The proxy receives the foreground state, which is the inverse of appInBackground.
		locationProxy.init(!appInBackground);

        if (advAttributionHandler != null) {
		    advAttributionHandler.notifyFromService(ACTION_START_SUPPORT_SERVICE, 0);
        }

		this.payloadManager = new PayloadManager(context, latInfo, configuration, appInBackground);
		// sessionId is copied into the new payload manager, because setAppInBackground may have
		// set it before any component existed.
		payloadManager.setSessionId(sessionId);

		// Location updates from the proxy flow into the payload manager.
		locationProxy.setLocationListener(payloadManager);

		if (SwirlPingManager.canCreateSwirl(this)) {
			swirlHandler = new SwirlPingManager(this, latInfo, partnerKeyword);
		}

        startElnotec(configuration.getElnotecConfig(), (latInfo != null) ? latInfo.deviceId : null);

		// force=true makes updateLatState apply the current state even when the stored latEnabled
		// flag already matches.
		updateLatState(latInfo, true);

		registerProviderReceiver();
	}

	private void registerProviderReceiver() {
		providerReceiver = new ProviderChangeReceiver(this);
		// Watches system location provider changes through ProviderChangeReceiver, which is handed
		// this service.
		registerReceiver(providerReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
	}

	private void unregisterProviderReceiver() {
		if (providerReceiver != null) {
			unregisterReceiver(providerReceiver);
			providerReceiver = null;
		}
	}

	final void requestConfiguration() {
		// Lock id 0 is used for fetches started from inside the service rather than by a scheduled
		// intent.
		fetchConfiguration(0);
	}

	private void fetchConfiguration(final int lockId) {
		// In debug mode no request is made. The wake lock taken for the command is released at
		// once, so it is not held.
		if (debugMode) {
			WakeLockManager.instance().releaseLock(lockId);
		} else {
			// Any request still in flight is cancelled first, so at most one request callback is
			// pending.
			cancelConfigurationRequest();

			configurationRequest = new ConfigurationRequest(partnerKeyword, diagnosticsEndpoint);
			configurationRequest.requestConfiguration(getApplicationContext(), new ConfigurationCallback() {
				@Override
				public void onConfigurationRequestFinished(ConfigurationResult result) {
					// The lock id travels with the request, so the result handler and the request
					// itself work with the lock of the intent that started the fetch.
					handleConfigurationResult(result, lockId);
				}
			}, lockId);
		}
	}

	private void cancelConfigurationRequest() {
		AdSdkLogger.logDebug("VerveSupportService - cancel configuration request.");
		if (configurationRequest != null) {
			configurationRequest.cancel();
			configurationRequest = null;
		}
	}

	private void handleConfigurationResult(ConfigurationResult result, int lockId) {
		// The stored configuration's refresh interval is the default, used for the next fetch
		// after an error or an unknown code.
		long interval = loadConfiguration(this).getRefreshConfig().getIntervalMs();

		switch (result.getCode()) {
			case -1:
				AdSdkLogger.logInfo("VerveSupportService - configuration response: error");
				if (result.getStatusCode() > 0) {
					AdSdkLogger.logWarning("VerveSupportService - Configuration response Error: "
							+ result.getStatusMessage());
				}
				break;

			case 1:
				AdSdkLogger.logInfo("VerveSupportService - configuration response: Configuration has not changed since the last request.");
				// Returning here skips scheduleConfigRequest, so this path sets no new fetch.
				return;

			case 0:
				AdSdkLogger.logInfo("VerveSupportService - configuration response: success");
				// A fresh configuration is now stored, so attribution stops falling back to
				// AdvAttributionSettings.
				needsConfigFetch = false;
				Configuration configuration = result.getConfiguration();
				applyConfiguration(configuration);
				interval = configuration.getRefreshConfig().getIntervalMs();
				// The next fetch uses the interval from the new configuration, not the one stored
				// before this response.
				reinitComponents(configuration, lockId);
				break;

			default:
				break;
		}

		scheduleConfigRequest(interval);
	}

	private void reinitComponents(Configuration configuration, int lockId) {
		AdSdkLogger.logDebug("VerveSupportService - Reinitializing Configuration");

		if (configuration.getLogConfig() != null) {
			int level = configuration.getLogConfig().getLogLevel();
			// Levels below 2 are ignored. Setting the level needs an initialized SDK, otherwise
			// only a warning is logged.
			if (level >= 2) {
				try {
					VerveAdSDK.instance().zzz(level);
				} catch (Exception e) {
					AdSdkLogger.logWarning("Cannot set log level: AdSdk is not initialized! ");
				}
			}
		}

		if (payloadManager != null) {
			payloadManager.reInit(configuration);
		}

		configuredAccuracyLimit = configuration.getLocationConfig().getAccuracyLimit();

		if (locationProxy != null) {
			locationProxy.reInit(configuration.getLocationConfig(),
					configuration.getBatteryConfig().getLowThresholdPercentage());
		}

		LatInfo latInfo = LatChecker.readLatInfo(getApplicationContext());

		boolean latEnabled = null != latInfo ? latInfo.latEnabled : false;

		boolean hasPermission = hasLocationAccess();

		if (advAttributionHandler != null) {
			// The same rule as at creation: LAT on or missing location access removes the handler,
			// and otherwise the existing handler takes the new config.
			if (latEnabled || !hasPermission) {
				advAttributionHandler.destroy(true);
				advAttributionHandler = null;
			} else {
				advAttributionHandler.reinit(configuration.getAdvAttributionConfig(), lockId);
			}
		} else {
			if (!latEnabled && hasPermission) {
				advAttributionHandler = new AdvAttributionHandler(getApplicationContext(),
						configuration.getAdvAttributionConfig().isGeofenceRegionEnabled(),
						configuration.getAdvAttributionConfig().isIBeaconRegionEnabled(),
						configuration.getAdvAttributionConfig(), appInBackground);
				advAttributionHandler.notifyFromService(ACTION_START_SUPPORT_SERVICE, 0);
			}
		}

		updateSwirl(configuration.getSwirlConfig(), latInfo, hasPermission);
		updateElnotec(configuration.getElnotecConfig(), (latInfo != null) ? latInfo.deviceId : null);
	}

	private void updateSwirl(SwirlConfig swirlConfig, LatInfo latInfo, boolean hasPermission) {
		// Nothing happens without a Swirl handler or a partner keyword. With location access Swirl
		// also gets the user and LAT info; without it, Swirl starts with only the config.
		if (null != swirlHandler && !TextUtils.isEmpty(partnerKeyword)) {
			if (hasPermission) {
				swirlHandler.startWithUserId(getApplication(), swirlConfig, latInfo, partnerKeyword);
			} else {
				swirlHandler.start(getApplication(), swirlConfig);
			}
		}
	}

    private void startElnotec(ElnotecConfig config, String deviceId) {
        // Elnotec starts only when the config enables it and a partner keyword exists.
        if (config.isEnabled() && !TextUtils.isEmpty(partnerKeyword)) {
            elnotecHandler = new ElnotecHandler(getApplicationContext());
            elnotecHandler.start(getApplication(), partnerKeyword, deviceId, config);
        }
    }

    private void updateElnotec(ElnotecConfig config, String deviceId) {
        // The handler is reinitialized only if the engine is still running; otherwise a new
        // handler is built. Disabling the config or losing the keyword destroys the handler.
        if (config.isEnabled() && !TextUtils.isEmpty(partnerKeyword)) {
            if (null != elnotecHandler && ELNOTECEngine.isELNOTECEngineRunning()) {
                elnotecHandler.reinit(getApplication(), partnerKeyword, deviceId, config);
            } else {
                startElnotec(config, deviceId);
            }
        } else {
            if (null != elnotecHandler) {
                elnotecHandler.destroy();
                elnotecHandler = null;
            }
        }
    }

	final void onLatInfoChanged(LatInfo latInfo) {
		// Comparing the text form drops repeated reports of the same LAT state and device id.
		if (latInfo.toString().equals(lastLatInfo)) {
			return;
		}

		AdSdkLogger.logInfo("VerveSupportService - Limited Ad Tracking changed. Is LAT enabled: "
				+ latInfo.latEnabled);

		lastLatInfo = latInfo.toString();

		if (payloadManager != null) {
			payloadManager.setLatInfo(latInfo);
		}

		// force=false, so attribution is only rebuilt when the LAT flag itself flipped, not when
		// only the device id changed.
		updateLatState(latInfo, false);

		if (elnotecHandler != null) {
            // Elnotec is given the new device id and the stored Elnotec config.
            elnotecHandler.reinit(
					getApplication(),
					partnerKeyword,
					latInfo.deviceId,
                    loadConfiguration(this).getElnotecConfig());
		}
	}

	void updateLatState(LatInfo latInfo, boolean force) {
		boolean latEnabled = null != latInfo ? latInfo.latEnabled : false;

		// Example: stored false and new true, with force=false, updates the flag and removes
		// attribution; stored false and new false only acts when force is true.
		if (force || this.latEnabled != latEnabled) {
			this.latEnabled = latEnabled;
			updateAdvAttribution(latInfo, hasLocationAccess());
		}
	}

	private void updateAdvAttribution(LatInfo latInfo, boolean locationAllowed) {
		Context context = getApplicationContext();
		Configuration configuration = loadConfiguration(this);
		
		if (latEnabled || !locationAllowed) {
			if (advAttributionHandler != null) {
				advAttributionHandler.destroy(true);
				advAttributionHandler = null;
			}
		} else {
			// Settings override the configuration only in override mode while no configuration is
			// stored yet.
			boolean updateFromSettings = (verveOverride && needsConfigFetch);

			// An existing handler is kept as it is. Only a missing one is created here.
			if (advAttributionHandler == null) {
				boolean geofenceEnabled = updateFromSettings
						? AdvAttributionSettings.isGeofenceEnabled(context)
						: configuration.getAdvAttributionConfig().isGeofenceRegionEnabled();

				boolean iBeaconEnabled = updateFromSettings
						? AdvAttributionSettings.isIBeaconEnabled(context)
						: configuration.getAdvAttributionConfig().isIBeaconRegionEnabled();

				advAttributionHandler = new AdvAttributionHandler(context,
						geofenceEnabled, iBeaconEnabled,
						configuration.getAdvAttributionConfig(),
						appInBackground);

				advAttributionHandler.notifyFromService(
						ACTION_START_SUPPORT_SERVICE,
						0);
			}
		}

		// Swirl is refreshed on every call, even when attribution did not change.
		updateSwirl(loadConfiguration(this).getSwirlConfig(), latInfo, locationAllowed);
	}

	private void handleCommand(Intent intent) {
		if (intent == null) {
			// START_STICKY restarts deliver a null intent, which is treated as a start command.
			intent = new Intent(ACTION_START_SUPPORT_SERVICE);
		}
		String action = intent.getAction();

		// The SDK being switched off is treated like an explicit stop.
		if (ACTION_STOP_SERVICE.equals(action) || !VerveAdSDK.isOn(this)) {
			stopSelf();
			return;
		}

		if (!running && ACTION_START_SUPPORT_SERVICE.equals(action)) {
			running = true;
			AdSdkLogger.logInfo("VerveSupportService - started");
		}

		if (running) {
			// The lock id read from the intent is passed to the handler that finishes the work,
			// which releases the lock.
			int lockId = WakeLockManager.instance().getLockId(intent);

			if (ACTION_REINIT_ADV_ATTRIBUTION.equals(action)) {
				refreshAdvAttribution();

			} else if (ACTION_START_COLLECT.equals(action) || ACTION_START_DELIVER.equals(action)) {

				final boolean collect = ACTION_START_COLLECT.equals(action);
				final String collectName = intent.getStringExtra(COLLECT_NAME);

				// A fresh LAT check runs before each collect or deliver, so the payload manager
				// acts on current tracking state.
				new LatChecker().check(getApplicationContext(), new LatChecker.LatCheckerListener() {
					@Override
					public void onLatInfoReceived(LatInfo latInfo) {
						// Only the change from disabled to enabled is applied here. Returning to
						// disabled is left to the other LAT check paths.
						if (!latEnabled) {
							updateLatState(latInfo, false);
						}
						if (payloadManager != null) {
							if (collect) {
								payloadManager.collect(collectName);
							} else {
								payloadManager.deliver();
							}
						}
						// Released after the work, even when no payload manager exists, so the
						// lock is not held.
						WakeLockManager.instance().releaseLock(lockId);
					}
				});
			} else if (ACTION_START_LOCATION_REQUEST.equals(action)) {
				if (locationProxy != null) {
					locationProxy.onLocationRequestCommand(lockId);
				}
			} else if (ACTION_REQUEST_CONFIGURATION.equals(action)) {
				fetchConfiguration(lockId);
			} else if (ACTION_START_SWIRL.equals(action)) {
				if (null != swirlHandler && !TextUtils.isEmpty(partnerKeyword)) {
                    // Swirl gets the stored config and the last LAT info read from the context.
                    swirlHandler.startWithLatInfo(getApplication(), loadConfiguration(this).getSwirlConfig(),
                            LatChecker.readLatInfo(getApplicationContext()));
				}
			} else {
				// Any other action, such as the geofence query, sort and dispatch requests, is
				// forwarded to the attribution handler with its lock id.
				if (advAttributionHandler != null) {
					advAttributionHandler.notifyFromService(action, lockId);
				}
			}
		}
	}

	private void scheduleDelayedTask() {
		// The delayed task is only started when delayedTaskPending is already set.
		if (delayedTaskPending)
			new DelayedTask(this).single(GEOFENCE_DELAY_MS);
	}

	private void refreshAdvAttribution() {
		// Without a stored configuration, attribution can only be started here in override mode,
		// using the flags from AdvAttributionSettings.
		if (!ConfigurationRequest.haveStoredConfiguration(getApplicationContext())) {
			needsConfigFetch = true;

			if (!latEnabled && verveOverride && hasLocationAccess()) {
				Context context = getApplicationContext();
				boolean geofenceEnabled = AdvAttributionSettings.isGeofenceEnabled(context);
				boolean iBeaconEnabled = AdvAttributionSettings.isIBeaconEnabled(context);
				Configuration configuration = loadConfiguration(this);

				if (advAttributionHandler == null) {
					advAttributionHandler = new AdvAttributionHandler(context,
							geofenceEnabled, iBeaconEnabled,
							configuration.getAdvAttributionConfig(),
							appInBackground);

					advAttributionHandler.notifyFromService(
							ACTION_START_SUPPORT_SERVICE, 0);
				} else {
					// Here the handler is reinitialized with the settings flags, instead of with
					// the configuration's own flags as in reinitComponents.
					advAttributionHandler.reinit(geofenceEnabled, iBeaconEnabled,
							configuration.getAdvAttributionConfig(),
							0);
				}
			}
		} else {
			needsConfigFetch = false;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleCommand(intent);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		AdSdkLogger.logDebug("VerveSupportService - destroyed");

		// Cleared first, so that isRunning reports false during teardown.
		running = false;

		unregisterProviderReceiver();
		unregisterPermissionReceiver();
		stopPeriodicTask();

		if (configurationRequest != null) {
			configurationRequest.cancel();
			configurationRequest = null;
		}

		if (locationProxy != null) {
			locationProxy.clear();
			locationProxy = null;
		}

		if (payloadManager != null) {
			payloadManager.clear();
			payloadManager = null;
		}

		if (advAttributionHandler != null) {
			advAttributionHandler.destroy(false);
			advAttributionHandler = null;
		}

		if (null != swirlHandler) {
			// Swirl is not destroyed here. restartPing is called so pinging goes on after the
			// service ends.
			swirlHandler.restartPing(getApplication());
			swirlHandler = null;
		}

		if (elnotecHandler != null) {
			elnotecHandler.destroy();
			elnotecHandler = null;
		}

		// A diagnostic broadcast reports that attribution is disabled.
		SupportServiceUtils.sendDiagnosticBroadcast(getApplicationContext(), "ADV_ATTRIBUTION_DISABLED");
	}

	public void setAppInBackground(boolean appIsInBackground) {
		if (appInBackground != appIsInBackground) {
			AdSdkLogger.logDebug("VerveSupportService - app in background: " + appIsInBackground);
			appInBackground = appIsInBackground;

			if (appInBackground) {
				// Going to the background ends the session (id "0") and replaces any periodic task
				// with a new one every 30 minutes.
				scheduleDelayedTask();
				resetSessionId();
				stopPeriodicTask();
				periodicTask = new PeriodicTask(this);
				periodicTask.repeatDelayed(BACKGROUND_REPEAT_MS);
			} else {
				stopPeriodicTask();
				newSessionId();
				// On the first return to the foreground a LAT check runs. The latCheckStarted flag
				// skips later checks while it stays set.
				checkLatOnce();

				boolean permissionRequired = false;
				boolean fineLocation = PermissionHelper.manifestIncludesFineLocation(this);

				if (fineLocation) {
					permissionRequired = !PermissionHelper.hasFINEPermission(this);
				} else {
					permissionRequired = !PermissionHelper.hasCOARSEPermission(this);
				}

				// Before Android M requests are not allowed by default. The SDK's
				// handleLocationPermission answer replaces that default when the SDK is
				// initialized.
				boolean requestAllowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

				try {
					requestAllowed = VerveAdSDK.instance().handleLocationPermission();
				} catch (Exception e) {
					// VerveAdSDK not initialized: keep the platform default
				}

				permissionRequired = permissionRequired && requestAllowed;

				// Example: lastPermissionRequestMillis 5000 and current time 5800 give 4800 >
				// 5000, which is false, so no request is made.
				if (permissionRequired && !permissionRequested &&
						System.currentTimeMillis() - MILLIS_PER_SECOND > lastPermissionRequestMillis) {        // not more than one per second request

					// Set before the request, so a second foreground switch does not send another
					// request; the permission result broadcast clears it.
					permissionRequested = true;

					PermissionHelper.requestPermission(
							getApplicationContext(),
							fineLocation ? Permission.FINE_LOCATION : Permission.COARSE_LOCATION,
							REQUEST_TIMEOUT_MS);
				}

			}

			if (advAttributionHandler != null) {
				advAttributionHandler.setAppInBackground(appInBackground);
			}

			if (locationProxy != null) {
				// Like the initial init, the proxy gets the foreground flag, the inverse of
				// appInBackground.
				locationProxy.setBackgroundMode(!appInBackground);
			}

			if (payloadManager != null) {
				payloadManager.setBackgroundMode(appInBackground);
			}
		}
	}

	private void newSessionId() {
		// The session id is the current time in whole seconds. For example 12345678 ms gives
		// "12345".
		sessionId = String.valueOf(System.currentTimeMillis() / MILLIS_PER_SECOND);

		if (payloadManager != null) {
			payloadManager.setSessionId(sessionId);
		}
	}

	private void resetSessionId() {
		// "0" marks that there is no active foreground session.
		sessionId = "0";

		if (payloadManager != null) {
			payloadManager.setSessionId(sessionId);
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	void overridePartnerKeyword(String keyword, boolean override) {
		if (TextUtils.isEmpty(keyword)) {
			AdSdkLogger.logError("VerveSupportService - cannot override empty Partner keyword!");
		} else {
			AdSdkLogger.logInfo("VerveSupportService - Partner keyword overridden: " + keyword);

			verveOverride = override;
			// A null stored keyword counts as changed. In that case the keyword is stored and
			// Swirl and Elnotec are updated before the configuration request. The same keyword
			// fetches only when no configuration is stored.
			boolean partnerChanged = partnerKeyword == null || !partnerKeyword.equals(keyword);

			if (partnerChanged) {
				partnerKeyword = keyword;
				SupportServiceUtils.storePartnerKeyword(this, partnerKeyword);
				Configuration configuration = loadConfiguration(this);
				LatInfo latInfo = LatChecker.readLatInfo(getApplicationContext());
				boolean hasPermission = hasLocationAccess();
				updateSwirl(configuration.getSwirlConfig(), latInfo, hasPermission);
                updateElnotec(configuration.getElnotecConfig(), (latInfo != null) ? latInfo.deviceId : null);
				requestConfiguration();
			} else if (!ConfigurationRequest.haveStoredConfiguration(getApplicationContext())) {
				requestConfiguration();
			}
		}
	}

	void setDiagnosticsEndpoint(String diagnosticsEndpoint) {
		this.diagnosticsEndpoint = diagnosticsEndpoint;
	}

	public String getDiagnosticsConfigEndpoint() {
		return getSharedPreferences("Admin", Context.MODE_PRIVATE).
				getString("Admin_AdminDiagnosticsEndpoint", null);
	}

	private void scheduleConfigRequest(long intervalMs) {
		// The returned PendingIntent is kept and passed back on the next call, so ScheduleHelper
		// can reuse or replace the earlier scheduling.
		configRequestIntent = ScheduleHelper.scheduleEvent(getApplicationContext(), configRequestIntent, intervalMs,
				ACTION_REQUEST_CONFIGURATION, ScheduleHelper.DEF_CONFIGURATION_REQUEST_CODE);
	}

	void forwardLocationListener(LocationListener listener) {
		if (locationProxy == null) {
			Logger.logDebug("setLocationListener - Service not ready yet, please try again later.");
		} else {
			try {
				// The listener is set through reflection on the proxy's runtime class. Any failure
				// is only logged.
				Method method = locationProxy.getClass().getDeclaredMethod("setLocationListener", LocationListener.class);
				method.setAccessible(true);
				method.invoke(locationProxy, listener);
				Logger.logDebug("setLocationListener - location listener set.");
			} catch (Exception e) {
				Logger.logDebug("setLocationListener: " + e.getMessage());
			}
		}
	}

	final void checkLatOnce() {
		// A second call does nothing while latCheckStarted stays set.
		if (!latCheckStarted) {
			latCheckStarted = true;

			new LatChecker().check(getApplicationContext(), new LatChecker.LatCheckerListener() {
				@Override
				public void onLatInfoReceived(LatInfo latInfo) {
					onLatInfoChanged(latInfo);
				}
			});
		}
	}

	private void stopPeriodicTask() {
		if (periodicTask != null) {
			// The task is stopped and dropped, so a new PeriodicTask can replace it without two
			// repeating at once.
			periodicTask.stopRepeat();
			periodicTask = null;
		}
	}
}
