package com.elnotec.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.GoogleApiAvailability;
import com.elnotec.sdk.actions.ActionSignal;
import com.elnotec.sdk.config.Config;
import com.elnotec.sdk.events.EventDispatcher;
import com.elnotec.sdk.messages.ROXEventInfo;
import com.elnotec.sdk.messages.ELNOTECAction;
import com.elnotec.sdk.messages.ELNOTECSignal;
import com.elnotec.system.classes.ELNOTECStatusCallback;
import com.elnotec.system.logging.Logger;
import com.elnotec.system.exceptions.GooglePlayServicesMissingException;
import com.elnotec.system.exceptions.IncorrectContextException;
import com.elnotec.system.exceptions.MissingApplicationIdException;
import com.elnotec.system.exceptions.ELNOTECEngineNotRunningException;

import java.util.HashMap;

/**
 * Convenience class for starting, stopping, and controlling the engine
 */
public class ELNOTECEngine {
    /**
     * Set only by ServiceConnectionHandler once the bind completes, and cleared by stop() or an
     * unexpected disconnect. Every "running" check in this class reads it, so calls made right
     * after startEngineWithOptions still see null until the connection callback arrives.
     */
    static ELNOTECService engineService;
    static ELNOTECEngineListener listener;
    /**
     * Holds an activity registered before the service connected; ServiceConnectionHandler hands it
     * over and clears it.
     */
    static FragmentActivity notificationActivity;
    
    private static Context appContext;
    private static GoogleApiAvailability playServicesAvailability = GoogleApiAvailability.getInstance();

    /**
     * One shared connection, so stop() unbinds the same object that was bound.
     */
    private static ServiceConnection connection = new ServiceConnectionHandler();

    
    /**
     * Start the engine.  The context passed in must be the Android Application object.
     *<br><br />
     * This will start the ELNOTECService, which will run in the background.
     *
     * @param context               the Android Application object
     * @param applicationId         the application id
     * @param notificationDrawable  icon to use for notifications
     * @param options               options for the engine
     * @param listener              ELNOTECEngineListener to receive callbacks when the engine
     *                              is started/stopped
     * @param defaultActivityClassName default class name for starting an activity
     */
    public static void startEngineWithOptions(
    Context context,
    String applicationId,
    int notificationDrawable,
    HashMap options,
    ELNOTECEngineListener listener,
    String defaultActivityClassName)
    throws
    MissingApplicationIdException,
    IncorrectContextException,
    GooglePlayServicesMissingException {
    	Logger.debug("ELNOTECEngine start called, if you're seeing this, we're in debug mode");

        // short-circuit if the context isn't the application context
        if (!(context instanceof Application)) {
            throw new IncorrectContextException();
        }

    	// Throws before the listener is cached or the service is started, so a device without
    	// usable Play services leaves no partial state behind.
    	servicesAvailable(context);

        // cache the listener so we know when the engine actually starts
        ELNOTECEngine.listener = listener;

        // These extra keys must match the ones read in ELNOTECService.onStartCommand. A null
        // applicationId makes the service fall back to the manifest id, and a null
        // defaultActivityClassName makes it fall back to the launcher activity.
        Intent intent = new Intent(context, ELNOTECService.class);
        intent.putExtra("options_extra", options);
        intent.putExtra("notification_drawable", notificationDrawable);
        intent.putExtra("default_activity_class_name_extra", defaultActivityClassName);
        intent.putExtra("application_id_extra", applicationId);
        // The service is both started and bound. The started state keeps it alive after an unbind,
        // while the bind delivers the instance to ServiceConnectionHandler, which calls the cached
        // listener, so the listener must not be null.
        context.startService(intent);

        // kept so that stop() can unbind from the service
        appContext = context;
        // BIND_AUTO_CREATE creates the service if it is not already running; the connection
        // callback arrives later on the main thread.
        boolean didBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        Logger.debug("SERVICE DID BIND: " + didBind);
    }
    
    /**
     * Check if the engine is up and running
     * @return true if engine is running, false otherwise
     */
    public static boolean isELNOTECEngineRunning() {
        // True only after onServiceConnected has run.
        boolean required = engineService != null;
        Logger.info("ELNOTEC running: " + required);
        return required;
    }

    /**
     * Turn on location services.
     */
    public static void activateLocation() {
        // When the engine is not bound this only logs; it does not throw, unlike the alias calls.
        if (engineService != null) {
        	ELNOTECService.startLocation();
        } else {
            Logger.info("Activate location called, but ELNOTEC Service does not exist");
        }
    }


    /**
     * Turn off location services.
     */
    public static void deactivateLocation() {

        if (engineService != null) {
        	ELNOTECService.stopLocation();
        } else {
            Logger.info("Deactivate location called, but ELNOTEC Service does not exist");
        }
    }

    /**
     * Check if location services active
     * @return true if location services are active, false otherwise
     */
    public static boolean isLocationActivated() {
        // Reads the flag set by ELNOTECService.startLocation and stopLocation, so it answers even
        // when the engine is not running.
        boolean required = Config.locationActivated;
        Logger.info("Location is activated: " + required);
        return required;
    }

    /**
     * Setup an alias for this device or update the existing alias, if it exists.
     * @param alias a unique alias
     * @param callback StatusCallback providing response status and code
     * @throws ELNOTECEngineNotRunningException
     */
    public static void setAlias(String alias, ELNOTECStatusCallback callback)
    	throws ELNOTECEngineNotRunningException {
    	
    	requireRunning();
        ELNOTECService.setAlias(alias, callback);
    }
    
    /**
     * Remove the existing alias from this device.
     * @param callback StatusCallback providing response status and code
     * @throws ELNOTECEngineNotRunningException
     */
    public static void removeAlias(ELNOTECStatusCallback callback)
    	throws ELNOTECEngineNotRunningException {

    	requireRunning();
        ELNOTECService.removeAlias(callback);
    }


    /**
     * Before the engine is running, the activity is held and applied when the service connects. A
     * later call made before then replaces the held one.
     */
    public static void registerNotificationActivity(FragmentActivity activity) {
        try {
            requireRunning();
            ELNOTECService.registerActivity(activity);
        } catch (ELNOTECEngineNotRunningException e) {
            // hold off on it until engine is running
            notificationActivity = activity;
        }
    }

    public static void unregisterNotificationActivity() {
        try {
            requireRunning();
            // Passing null clears the activity on the live configuration.
            ELNOTECService.registerActivity(null);
        } catch (ELNOTECEngineNotRunningException e) {
            // Drops any activity still waiting for the connection.
            notificationActivity = null;
        }
    }

    /**
     * Get the alias associated with this device or null if the alias has not
     * been set.
     * @return the alias
     * @throws ELNOTECEngineNotRunningException
     */
    public static String getAlias()
            throws ELNOTECEngineNotRunningException {

        requireRunning();
        String alias = engineService != null ? ELNOTECService.getAlias() : null;
        return alias;
    }


    /**
     * Add custom visit metadata.  Does nothing if the engine is not running.
     *
     * @param key a unique value the key into the metadata map
     * @param value the metadata associated with the key
     * @throws ELNOTECEngineNotRunningException
     */
    public static void addVisitMetadata(String key, Object value)
            throws ELNOTECEngineNotRunningException {

        // Values are dropped, not queued, while the engine is not bound.
        if (engineService != null) {
        	ELNOTECService.addVisitMetadata(key, value);
        }
    }

    /**
     * Add multiple metadata values as a map for key value pairs.
     * @param map
     * @throws ELNOTECEngineNotRunningException
     */
    public static void addVisitMetadataHashmap(HashMap map)
            throws ELNOTECEngineNotRunningException {

        // Same as addVisitMetadata; every key of the map must be a String.
        if (engineService != null) {
        	ELNOTECService.addVisitMetadataMap(map);
        }
    }


    /**
     *
     * Add metadata to the registration object.
     *
     * @param key a unique value the key into the metadata map
     * @param value the metadata associated with the key
     * @throws ELNOTECEngineNotRunningException
     */
    public static void addRegistrationMetadata(String key, Object value)
            throws ELNOTECEngineNotRunningException {

        if (engineService != null) {
        	ELNOTECService.addRegistrationMetadata(key, value);
        }
    }


    /**
     * Update the engine options.  These options are set via the
     * ELNOTECEngine.startEngineWithOptions call when the engine is started but you may
     * want to change certain options at a later time.
     *
     * @param options
     */
    public static void updateEngineOptions(HashMap options) {

        // Ignored while not bound. Otherwise options only arrive through the start intent.
        if (engineService != null) {
            try {
                ELNOTECService.updateOptions(options);
            } catch (MissingApplicationIdException e) {
                Logger.error("You've tried to update engine options but the ELNOTECEngine is not running, please use startEngine", e);
            }
        }

    }
    
    /**
     * Stop the engine.  This will also stop location updates and all signal detection.
     */
    public static void stop() {
        Logger.debug("FULL STOP OF ELNOTEC");

    	// reset the state of the engine so that
    	// when it ends up starting again, we have a fresh state
        ELNOTECService.resetAll();

        // Unbinding comes after resetAll, which still needs the service's application context to
        // unregister receivers. unbindService does not trigger onServiceDisconnected, so the
        // listener gets no stopped callback and the reference is cleared below instead.
        if (appContext != null) {
            try {
                appContext.unbindService(connection);
            } catch (IllegalArgumentException e) {
                Logger.debug("ELNOTEC service was not bound");
            }
        }

        if (engineService != null) {
            // The service was both started and bound, so it ends only after this stopSelf and the
            // unbind above.
            engineService.stopSelf();
        }
        engineService = null;
    }

    /**
     * Throws an exception if the service is not running
     * @throws ELNOTECEngineNotRunningException
     */
    private static void requireRunning() throws ELNOTECEngineNotRunningException {
        if (engineService == null) {
            throw new ELNOTECEngineNotRunningException();
        }
    }
    
    /**
     * Send a result for a specific action.
     *
     * @param code  The application defined code to identify the action result
     * @param eventInfo event info of the received action
     * @return boolean  Returns true if the event info holds an action
     */
    public static boolean registerActionResultWithEventInfo(String code, ROXEventInfo eventInfo) {
    	// eventInfo must not be null. Without an action nothing is dispatched and false is
    	// returned; when an action is present, its signal is expected to be present too.
    	ELNOTECAction action = eventInfo.getELNOTECAction();
        if (action == null) {
            return false;
        }
    
        ELNOTECSignal signal = eventInfo.getELNOTECSignal();
        ActionSignal actionSignal = new ActionSignal(signal.getId(), signal.getTypeDescription());
        String key = action.getId();
        String correlationId = action.getCorrelationId();
        EventDispatcher.getInstance().getSink().dispatchResult(code, key, correlationId, actionSignal);
        return true;
    }
    
    public static void servicesAvailable(Context context) throws GooglePlayServicesMissingException {
    	int status = playServicesAvailability.isGooglePlayServicesAvailable(context);
    	// 0 is ConnectionResult.SUCCESS. Every other status throws, including ones the user could
    	// resolve by updating.
    	if(status != 0) {
    		Logger.warn("Error connecting to google play services:" + status);
    		throw new GooglePlayServicesMissingException();
    	} else {
    		Logger.info("Google play services is available");
    	}
    }
}
