/*
 * Android service that holds the engine's runtime state and applies its start-up configuration.
 * Each start command either stores the intent's application id, options, notification icon and
 * activity class in Config, or, on an OS restart, reads them back from Config. It then posts
 * FirstRunTask, which runs device setup and later RegistrationTask. The static methods are what
 * ELNOTECEngine forwards to for location, alias, metadata, push and reset work. They share the
 * static appContext set in onCreate, so they rely on the service having been created before they
 * touch the network, notifications or receivers.
 */
package com.elnotec.sdk;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;

import cz.msebera.android.httpclient.entity.StringEntity;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.elnotec.sdk.actions.ActionManager;
import com.elnotec.sdk.alias.ApiClient;
import com.elnotec.sdk.alias.NearbyManager;
import com.elnotec.sdk.alias.RegistrationManager;
import com.elnotec.sdk.alias.RemoveAliasHandler;
import com.elnotec.sdk.alias.SetAliasHandler;
import com.elnotec.sdk.beacons.BeaconStore;
import com.elnotec.sdk.beacons.ReceiverManager;
import com.elnotec.sdk.config.Config;
import com.elnotec.sdk.config.FeatureFlags;
import com.elnotec.sdk.events.BeaconEvent;
import com.elnotec.sdk.events.EventDispatcher;
import com.elnotec.sdk.gcm.Analytics;
import com.elnotec.sdk.gcm.ConfigParser;
import com.elnotec.sdk.location.LocationManager;
import com.elnotec.sdk.regions.ExitLoopCancelTask;
import com.elnotec.sdk.regions.RegionManager;
import com.elnotec.sdk.regions.wifi.RegionActionHandler;
import com.elnotec.sdk.regions.signalsync.SignalSync;
import com.elnotec.sdk.regions.regionsync.RegionSync;
import com.elnotec.system.ble.BleManager;
import com.elnotec.system.classes.ELNOTECStatusCallback;
import com.elnotec.system.exceptions.BleNotAvailableException;
import com.elnotec.system.exceptions.MissingApplicationIdException;
import com.elnotec.system.logging.Logger;
import com.elnotec.system.regions.RegionMonitor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ELNOTECService extends Service {

  /**
   * ServiceConnectionHandler casts this binder back to ServiceBinder and reads the service from it
   * when a client binds.
   */
  private final IBinder binder = new ServiceBinder(this);
    
  /**
   * Static so that the static API methods and the tasks posted later can reach a Context without
   * holding the service object.
   */
  public static Context appContext;

  /**
   * True only after onStartCommand took the restart branch, where the configuration came from
   * Config rather than from intent extras.
   */
  public static boolean restartedByOs = false;

  /**
   * Set here only on the restart path; on a normal start, ServiceConnectionHandler fills it when
   * ELNOTECEngine binds.
   */
  public static ELNOTECService instance = null;
  
  public void onCreate(){
	  super.onCreate();

      appContext = getApplicationContext();
  }
  
  /**
   * ELNOTECEngine.unregisterNotificationActivity passes null through here, so whatever Config does
   * with null decides what clearing means.
   */
  public static void registerActivity(FragmentActivity activity) {
	  Config.setNotificationActivity(activity);
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
	  Logger.info("ELNOTEC Service Started");
	  
	  try {
          // a null intent or the BOOT extra means the service was restarted
          // and has to load its last configuration
          if (intent != null && !(intent.getBooleanExtra("BOOT", false))) {
              // The application id is kept in the default shared preferences, outside Config, and
              // commit() writes it before the options are applied.
              SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

              // only the Application class startEngine should be passing in the application id
              // it's null if provided in manifest
              String appId = intent.getStringExtra("application_id_extra");
              if (appId != null) {
                  Logger.info("ELNOTEC will use dynamically set app ID");
              	prefs.edit().putString("ELNOTEC_APPLICATION_ID", appId).commit();
              } else {
                  Logger.info("ELNOTEC will use app ID provided in manifest");
              	// Removing the key when no id is passed means an id from an earlier dynamic start
              	// is not left behind once the manifest id should be used.
              	prefs.edit().remove("ELNOTEC_APPLICATION_ID").commit();
              }

              restartedByOs = false;
              // Null when the caller passed no options, since getSerializableExtra then finds no
              // extra.
              HashMap options = (HashMap)intent.getSerializableExtra("options_extra");
              // -1 stands for no icon extra at all; the value is passed on to Config unchanged.
              int drawable = intent.getIntExtra("notification_drawable", -1);

              // If any Config call here throws MissingApplicationIdException, control jumps to the
              // catch at the end, FirstRunTask is never posted, and the service still returns
              // START_STICKY.
              Config.applyOptions(options);
              Config.load();
			  Config.setNotificationIcon(drawable);


              // An explicit class name wins; otherwise the package's launcher activity is used,
              // for example a launcher activity of com.example.MainActivity would be stored as
              // that full name.
              String className = intent.getStringExtra("default_activity_class_name_extra");
              if (className != null) {
            	  Logger.debug("Default package name for notifications set to: " + className);
                  Config.load();
            	  Config.setActivityClassName(className);
              } else {
                  // Grab the launch class from the PackageManager and store it
            	  className = getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent().getClassName(); 
            	  Logger.debug("Default package name for notifications: " + className);
                  Config.load();
                  Config.setActivityClassName(className);
              }
          } else {
        	  // Reached when the intent is null or carries BOOT set to true; options, icon and
        	  // activity class are restored from Config instead of extras.
        	  Logger.info("Service has been restarted by OS");
              restartedByOs = true;
              // On this path no client may bind, so the service publishes itself for
              // getInstance().
              instance = this;

              Logger.debug("Loading last engine configuration since no intent was passed");
              Config.load();
              Config.restoreOptions();
              Config.load();
              Config.restoreNotificationIcon();
              Config.load();
              Config.restoreActivityClassName();
          }
		  
          // A device id still equal to UNKNOWN delays the first run by 1000 ms; any other id
          // starts it on the next pass of the main looper.
          int delay = 0;
          if ("UNKNOWN".equals(Config.deviceId)) {
              delay = 1000;
          }
          // A Handler built in onStartCommand uses the main thread's looper, so FirstRunTask runs
          // on the main thread.
          new Handler().postDelayed(new FirstRunTask(this), delay);
      } catch (MissingApplicationIdException e) {
          Logger.info("Missing application id. Please view documentation about adding application id and retry.");
      }

      // START_STICKY asks Android to recreate the service after it is killed, which then delivers
      // a null intent and so selects the restart branch above.
      return START_STICKY;
  }
  
  /**
   * Only applies the options; unlike onStartCommand it does not reload Config afterwards.
   */
  public static void updateOptions(HashMap options) throws MissingApplicationIdException {
      Config.applyOptions(options);
  }
  
  public IBinder onBind(Intent intent) {
      return binder;
  }

  /**
   * Region states are persisted on destroy so they survive the service being killed and restarted.
   */
  public void onDestroy() {
      Logger.warn("ELNOTEC Service has been destroyed");
      RegionManager.getInstance().persistRegionStates();
  }
  
  public static void startLocation() {
      Logger.info("Location activate called");
      // This flag is what ELNOTECEngine.isLocationActivated reads, and FirstRunTask passes it to
      // initLocation.
      Config.locationActivated = true;
      LocationManager.getInstance().startUpdatingLocation();
      try {
    	  // When BLE is unavailable the stack trace is printed and location updates stay on, so
    	  // the flag remains true.
    	  BleManager.getInstance().startScanning();
      } catch (BleNotAvailableException e) {
    	  e.printStackTrace();
      }
  }
  
  public static void stopLocation() {
      Logger.info("Location deactivate called");
      Config.locationActivated = false;
      // Only location updates are stopped here.
      LocationManager.getInstance().stopUpdatingLocation();
  }
  
  // APIs
  
  public static void addVisitMetadata(String key, Object value) {
	  EventDispatcher.getInstance().dispatch(key, value);
  }
  
  public static void addVisitMetadataMap(HashMap map) {
      // Each key is cast to String, so a map with any non-String key throws ClassCastException at
      // that key after the earlier keys were dispatched.
      for (Object k : map.keySet()) {
          String key = (String) k;
          EventDispatcher.getInstance().dispatch(key, map.get(key));
      }
  }
  
  public static void addRegistrationMetadata(String key, Object value) {
	  // The pair is only queued on RegistrationManager's event list; nothing is sent from here.
	  RegistrationManager.getInstance().events.add(new BeaconEvent(key, value));
  }
  
  public static void setAlias(String alias, ELNOTECStatusCallback callback) {
	  Logger.info("Call to set alias made with: " + alias);
	  
	  // generate the JSON payload
	  RegistrationManager mgr = RegistrationManager.getInstance();

      JSONObject jsonRoot = new JSONObject();
      try {
          // putOpt skips a null value, so a null alias posts the body {} rather than
          // {"alias":null}.
          jsonRoot.putOpt("alias", alias);
      }
      catch (JSONException e) {
          Logger.error("Couldn't create set alias parameters, json exception", e);
      }

      // Post the alias
      try {
          ApiClient api = ApiClient.getInstance();
          // The POST is asynchronous; the handler receives the manager, alias and caller's
          // callback to report the outcome.
          SetAliasHandler handler = new SetAliasHandler(mgr, alias, callback);
          StringEntity entity = new StringEntity(jsonRoot.toString());
          entity.setContentType("application/json");
          
          // The bracketed parts of the path are passed as they stand to ApiClient.buildApiUrl to
          // expand.
          String absoluteURL = ApiClient.buildApiUrl("<api_root>/devices/<device_id>/alias/<application_id>");
          Logger.debug("Alias path: " + absoluteURL);
          Logger.debug("Alias POST json: " + jsonRoot.toString());
          api.httpClient.post(appContext, absoluteURL, entity, "application/json", handler);
      } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
      }
  }
  
  public static void removeAlias(ELNOTECStatusCallback callback) {
	  Logger.info("Call to remove alias");
	  
	  RegistrationManager mgr = RegistrationManager.getInstance();

      ApiClient api = ApiClient.getInstance();
      RemoveAliasHandler handler = new RemoveAliasHandler(mgr, callback);

      String absoluteURL = ApiClient.buildApiUrl("<api_root>/devices/<device_id>/alias/<application_id>");
      Logger.debug("Removing alias");
      // Same path as setAlias but sent as a DELETE with no body; the result reaches the callback
      // through RemoveAliasHandler.
      api.httpClient.delete(appContext, absoluteURL, handler);
  }

  public static String getAlias() {
	  return RegistrationManager.getInstance().getAlias();
  }
  
  // Getters for Service
  
  public static ELNOTECService getInstance() {
      return instance;
  }
  
  /**
   * Only GCM data messages are acted on; send-error and deleted-message types are just logged, and
   * an empty extras bundle is ignored.
   */
  public static void handleGcmIntent(Intent intent) {
	    Analytics.logGcmReceipt();

	    Bundle extras = intent.getExtras();
	    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(appContext);
	    String messageType = gcm.getMessageType(intent);

	    if (!extras.isEmpty()) {
	        if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
	            Logger.warn("Send error: " + extras.toString());
	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
	            Logger.debug("Deleted messages on server: " + extras.toString());
	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
	            Logger.debug("Received gcm message: " + extras.toString());

	            // The engine's data lives as a JSON string under this one extra; other pushes
	            // without it are logged and otherwise ignored.
	            String payload = extras.getString("com.elnotec.remote");
	            if (payload != null) {
	                try {
	                    JSONObject json = new JSONObject(payload);
	                    String message = json.optString("message");
	                    
	                    
	                    // only post to the notification tray if a message extra exists
	                    if (!message.equals("")) {
	                    	NotificationCompat.Builder mBuilder =
	                    		    new NotificationCompat.Builder(appContext)
	                    		    .setSmallIcon(Config.notificationIcon)
	                    		    .setContentTitle(message)
	                    		    .setContentText(message)
	                    		    .setAutoCancel(true);
	                          
	                    	NotificationManager mNotificationManager =
	                    		(NotificationManager) appContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	                    	// The notification id is fixed, so each new message replaces the one
	                    	// already in the tray instead of adding another.
	                    	mNotificationManager.notify(25828181, mBuilder.build());
	                    }

	                    String caseStr = json.optString("o");
	                    // an empty "o" means there is no payload code to process
	                    if (!caseStr.equals("")) {
	                    	ConfigParser.processPayloadCode(Integer.parseInt(caseStr));
	                    }
	                }
	                catch (JSONException e) {
	                    Logger.error("Couldn't parse remote notif, json exception", e);
	                }
	            }
	        }
	    }
	}
  
  /**
   * ELNOTECEngine.stop calls this before unbinding, so the next start rebuilds each manager from
   * scratch instead of reusing old singletons.
   */
  public static void resetAll() {
	  LocationManager.getInstance().reset();
	  NearbyManager.getInstance();
	  NearbyManager.instance = null;
	  RegistrationManager.getInstance();
	  RegistrationManager.reset();
	  BeaconStore.reset();
	  BeaconStore.clear();
	  EventDispatcher.getInstance();
	  EventDispatcher.reset();
	  RegionSync.reset();
	  RegionSync.stop();
	  SignalSync.reset();
	  SignalSync.stop();

	  ActionManager.getInstance();
	  RegionManager regionManager = RegionManager.getInstance();
	  // The old RegionManager's task, maps and listener lists are replaced with empty ones before
	  // its instance is dropped, so any holder of the old object sees no regions or listeners.
	  regionManager.exitCheckTask = new ExitLoopCancelTask(regionManager);
	  regionManager.regionsByKey = new HashMap();
	  regionManager.persistedStates = new HashMap();
	  regionManager.beaconListeners = new ArrayList();
	  regionManager.geoListeners = new ArrayList(); 
	  RegionManager.instance = null;

      FeatureFlags.getInstance();
      FeatureFlags.instance = null;

      try {
          // A missing application id only logs here, so the rest of the reset still runs.
          Config.load();
          Config.clear();
      } catch (MissingApplicationIdException e) {
          Logger.debug("resetting Config throws missing application");
      }

      BleManager.getInstance().reset();
	  RegionMonitor.reset();
	  RegionMonitor.stop();
	  
	  ReceiverManager receiverManager = ReceiverManager.getInstance();
	  // Unregistering goes through appContext, which onCreate must already have set.
	  appContext.unregisterReceiver(receiverManager.receiver);
	  ReceiverManager.instance = null;
	  
	  // These receivers belong to the current ActionManager's handler, so they are unregistered
	  // and its action maps emptied before ActionManager.instance is dropped below.
	  RegionActionHandler regionActionHandler = ActionManager.getInstance().regionMonitor;
	  appContext.unregisterReceiver(regionActionHandler.entryReceiver);
	  appContext.unregisterReceiver(regionActionHandler.exitReceiver);
	  regionActionHandler.proximityActions = new HashMap();
	  regionActionHandler.entryActions = new HashMap();
	  regionActionHandler.exitActions = new ArrayList();
	  regionActionHandler.verifiedActions = new HashMap();
	  ActionManager.instance = null;
  }
}
