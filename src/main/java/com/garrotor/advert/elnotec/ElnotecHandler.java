/*
 * Wraps the static ELNOTECEngine. start builds the API key and engine options and launches the
 * engine with this object as its listener. reinit compares the new partner keyword, device id, API
 * key and config flags with the stored values and picks a full restart, an options update or no
 * action. destroy stops the engine and unregisters the receiver. When the engine reports it has
 * started, the handler reports a start event, sets the device id as the alias and registers an
 * ElnotecEventReceiver for engine broadcasts; the stop callback reports an end event.
 */
package com.garrotor.advert.elnotec;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.elnotec.sdk.ELNOTECEngine;
import com.elnotec.sdk.ELNOTECEngineListener;
import com.elnotec.sdk.external.ROXConsts;
import com.elnotec.sdk.regions.SignalOriginType;
import com.elnotec.system.classes.ELNOTECStatusCallback;
import com.elnotec.system.exceptions.GooglePlayServicesMissingException;
import com.elnotec.system.exceptions.IncorrectContextException;
import com.elnotec.system.exceptions.MissingApplicationIdException;
import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.R;
import com.garrotor.advert.adattribution.MonitoredType;
import com.garrotor.advert.adattribution.ElnotecEventHandler;
import com.garrotor.advert.configuration.ElnotecConfig;
import com.garrotor.advert.permissions.PermissionHelper;

import java.util.HashMap;

public class ElnotecHandler implements ELNOTECEngineListener {
    private static final String TAG = "ElnotecHandler";
    private final Context context;

    /**
     * Starts at the "N/A" sentinel, which start treats as no configured key. reinit compares the
     * config key against this value.
     */
    private String apiKey = "N/A";
    private String partnerKeyword;
    private String deviceId;
    /**
     * Text summary of the three config flags last applied, so that option changes are detected by
     * comparing strings rather than config objects.
     */
    private String lastConfigSummary;

    /**
     * Set only by registerEventReceiver after the engine start callback. It is null before then
     * and again after destroy.
     */
    private ElnotecEventReceiver receiver;

    public ElnotecHandler(Context context) {
        this.context = context;
    }

    public void reinit(Application application, String partnerKeyword, String deviceId, ElnotecConfig config) {
        boolean needsRestart = false;
        boolean needsUpdateOptions = false;
        // Null-aware comparison: null to null counts as unchanged, and any other difference,
        // including a value becoming null, counts as changed.
        boolean partnerChanged = (this.partnerKeyword == null && partnerKeyword != null) ||
                (this.partnerKeyword != null && !this.partnerKeyword.equals(partnerKeyword));

        if (partnerChanged) {
            needsRestart = true;
        }

        boolean deviceIdChanged = (this.deviceId == null && deviceId != null) ||
                (this.deviceId != null && !this.deviceId.equals(deviceId));

        if (deviceIdChanged) {
            needsRestart = true;
            AdSdkLogger.logDebug("ElnotecHandler - deviceIdChanged: " + deviceId);
        }

        // configApiKey must not be null, because equals is called on it. A changed key is stored
        // here, and start then assigns it again from config.
        String configApiKey = config.getApiKey();
        if (!configApiKey.equals(apiKey)) {
            needsRestart = true;
            apiKey = configApiKey;
            AdSdkLogger.logDebug("ElnotecHandler - apiKeyChanged: " + apiKey);
        }

        // Example: flipping only muteRequestAlerts from false to true changes the summary while
        // partner, device id and key stay equal. The engine is then not restarted, and only
        // updateEngineOptions runs.
        String summary = buildConfigSummary(config);
        boolean configChanged = lastConfigSummary == null || !lastConfigSummary.equals(summary);
        if (configChanged) {
            needsUpdateOptions = true;
            lastConfigSummary = summary;
            AdSdkLogger.logDebug("ElnotecHandler - configChanged: " + lastConfigSummary);
        }

        // A restart takes precedence over an options update because start passes freshly built
        // options itself.
        if (needsRestart) {
            stopEngine();
            start(application, partnerKeyword, deviceId, config);
            AdSdkLogger.logDebug("ElnotecHandler - Reinit Elnotec on partner keyword change.");
        }
        else if (needsUpdateOptions) {
            ELNOTECEngine.updateEngineOptions(buildEngineOptions(config));
            AdSdkLogger.logDebug("ElnotecHandler - Update Elnotec options on config changed.");
        }
        else {
            AdSdkLogger.logDebug("ElnotecHandler - Reinit of Elnotec not needed.");
        }
    }

    private String buildConfigSummary(ElnotecConfig config) {
        return "targetingLimited: " + config.isTargetingLimited() +
                ", muteBLA: " + config.isMuteBluetoothAlert() +
                ", muteRequestAlerts: " + config.isMuteRequestAlerts();
    }

    public void start(Application application, String partnerKeyword, String deviceId, ElnotecConfig config) {
        this.partnerKeyword = partnerKeyword;
        this.deviceId = deviceId;
        lastConfigSummary = buildConfigSummary(config);
        AdSdkLogger.logDebug("ElnotecHandler - start with - partnerKeyword: " + this.partnerKeyword + ", deviceId: " + this.deviceId + ", config: " + lastConfigSummary);

        // Records the config key as the current key, so a later reinit with the same key sees no
        // change.
        String key = apiKey = config.getApiKey();

        // Example: with no configured key, partner keyword "kw" and package "com.example.app", the
        // engine key becomes "kw-com.example.app". A null partner keyword gives
        // "-com.example.app".
        if ("N/A".equals(key)) {
            // Fall back to a key derived from the partner keyword and package name
            key = (this.partnerKeyword != null) ? this.partnerKeyword : "";
            key += "-" + application.getPackageName();
        }

        AdSdkLogger.logDebug("ElnotecHandler - API Key: " + key);
        try {
            // Start failures are only logged. The fields above are already updated, so a later
            // reinit with unchanged inputs takes no action and does not retry.
            ELNOTECEngine.startEngineWithOptions(application, key, R.drawable.ic_launcher, buildEngineOptions(config), this, this.getClass().getCanonicalName());
        } catch (MissingApplicationIdException ex) {
            AdSdkLogger.logError("ElnotecHandler - Missing Application ID!");
        } catch (IncorrectContextException ex) {
            AdSdkLogger.logError("ElnotecHandler - Incorrect context passed!");
        } catch (GooglePlayServicesMissingException ex) {
            AdSdkLogger.logError("ElnotecHandler - Google Play services missing!");
        } catch (Exception ex) {
            AdSdkLogger.logError("ElnotecHandler - e: " + ex.getMessage());
        }
    }

    private void stopEngine() {
        // The running check lets destroy and restart proceed even when the engine never started.
        if (ELNOTECEngine.isELNOTECEngineRunning()) {
            ELNOTECEngine.stop();
        }
        AdSdkLogger.logDebug("Elnotec stop!");
    }

    public void activateLocation() {
        if (ELNOTECEngine.isELNOTECEngineRunning()) {
            if (!ELNOTECEngine.isLocationActivated()) {
                AdSdkLogger.logDebug("ElnotecHandler - activate location");
                ELNOTECEngine.activateLocation();
            }
        }
    }

    /**
     * Unregisters through the handler's own context, which is also the one used for registration.
     * Clearing receiver makes a second destroy skip the unregister call.
     */
    public void destroy() {
        stopEngine();

        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private HashMap<String, Object> buildEngineOptions(ElnotecConfig config) {
        HashMap<String, Object> engineOptionsMap = new HashMap<>();
        engineOptionsMap.put(ROXConsts.ENGINE_OPTIONS_MUTE_BLUETOOTH_OFF_ALERT, config.isMuteBluetoothAlert());
        engineOptionsMap.put(ROXConsts.ENGINE_OPTIONS_MUTE_REQUEST_ALERTS, config.isMuteRequestAlerts());
        engineOptionsMap.put(ROXConsts.ENGINE_OPTIONS_START_LIMIT_AD_TARGETING, config.isTargetingLimited());
        // Location starts deactivated when fine location permission is missing. activateLocation
        // can turn it on later while the engine is running.
        engineOptionsMap.put(ROXConsts.ENGINE_OPTIONS_START_LOCATION_DEACTIVATED, !PermissionHelper.hasFINEPermission(context));
        return engineOptionsMap;
    }

    private void registerEventReceiver(Context context) {
        // Unregistering the previous receiver first means a repeated start callback does not leave
        // two receivers listening for the same action.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = new ElnotecEventReceiver(this);
        IntentFilter intentFilter = new IntentFilter("com.elnotec.sdk.elnotec_event");
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onELNOTECEngineStarted() {
        AdSdkLogger.logInfo("Elnotec engine started!");

        ElnotecEventHandler.reportStartEvent(context);
        try {
            // A null device id is sent as an empty alias. Both callbacks only log the outcome.
            ELNOTECEngine.setAlias(deviceId != null ? deviceId : "", new ELNOTECStatusCallback() {
                @Override
                public void onSuccess(String s) {
                    AdSdkLogger.logDebug("ElnotecHandler - set alias success: " + s);
                }

                @Override
                public void onFailure(String s) {
                    AdSdkLogger.logWarning("ElnotecHandler - set alias failure!");
                    AdSdkLogger.logDebug("ElnotecHandler - set alias failure: " + s);
                }
            });
        }
        catch (Exception e) {
            AdSdkLogger.logWarning("ElnotecHandler - set alias failure: " + e.getMessage());
        }

        // The broadcast receiver is registered only once the engine reports it has started,
        // through the same context that destroy later unregisters.
        registerEventReceiver(context);
    }

    @Override
    public void onELNOTECEngineStopped() {
        AdSdkLogger.logInfo("Elnotec engine stopped!");

        ElnotecEventHandler.reportEndEvent(context);
    }

    MonitoredType toMonitoredType(SignalOriginType type) {
        MonitoredType monitoredType;

        // Maps engine origin types onto attribution types: GEOFENCE becomes REGION, and any
        // unlisted value becomes UNKNOWN. A null type throws here, and the receiver's catch logs
        // it.
        switch (type) {
            case BEACON:
                monitoredType = MonitoredType.BEACON;
                break;
            case GEOFENCE:
                monitoredType = MonitoredType.REGION;
                break;
            case WIFI:
                monitoredType = MonitoredType.WIFI;
                break;
            case PLACE:
                monitoredType = MonitoredType.PLACE;
                break;
            default:
                monitoredType = MonitoredType.UNKNOWN;
                break;
        }

        return monitoredType;
    }

}
