/*
 * Fetches the actions and signals near the device from the nearby endpoint and applies them to the
 * action, region, beacon and sync components. Each successful response is persisted together with
 * its location and time. After the OS restarts the service, the constructor loads that saved
 * result, and the first qualifying request replays it instead of calling the server, provided the
 * device is still within the update radius and the result hasn't expired. Location-driven requests
 * are sent only after the device moves beyond the update radius, non-forced requests are throttled
 * to one per minute, and failures retry through NearbyCallback and NearbyRetryTask.
 */
package com.elnotec.sdk.alias;

import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.elnotec.sdk.ELNOTECService;
import com.elnotec.sdk.actions.ActionManager;
import com.elnotec.sdk.beacons.BeaconStore;
import com.elnotec.sdk.config.Config;
import com.elnotec.sdk.config.Feature;
import com.elnotec.sdk.config.FeatureFlags;
import com.elnotec.sdk.location.RoxLocation;
import com.elnotec.sdk.regions.RegionManager;
import com.elnotec.sdk.regions.regionsync.RegionSync;
import com.elnotec.sdk.regions.signalsync.SignalSync;
import com.elnotec.system.logging.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NearbyManager {
	
	public static NearbyManager instance;
	/**
	 * Lazily created shared instance; the constructor restores the saved cache only when the
	 * service was restarted by the OS.
	 */
	public static NearbyManager getInstance() {
		if (instance == null) {
			instance = new NearbyManager();
		}
		return instance;
		
	}

	/**
	 * Field initializers declared below run before this body, so the cached values set here are
	 * not overwritten by them.
	 */
	protected NearbyManager(){
		// Load the last persisted nearby result so it can be reused after a restart
		if (ELNOTECService.restartedByOs){
			String loadedJSON = PreferenceManager.getDefaultSharedPreferences(ELNOTECService.appContext).
					getString("last_nearby_json", null);

			// Coordinates are stored as floats and widened here. A coordinate of exactly 0.0
			// counts as absent, so both must be non-zero for the cached location to be built.
			double latitude = PreferenceManager.getDefaultSharedPreferences(ELNOTECService.appContext).getFloat("last_nearby_lat", 0.0f);
			double longitude = PreferenceManager.getDefaultSharedPreferences(ELNOTECService.appContext).getFloat("last_nearby_lon", 0.0f);
			long nearbyTime = PreferenceManager.getDefaultSharedPreferences(ELNOTECService.appContext).getLong("last_nearby_time", 0);
			
			if (latitude != 0.0d && longitude != 0.0d) {
				// A Location with the "stored" provider string serves only as a holder for the
				// saved coordinates.
				RoxLocation fakeLocation = new RoxLocation(new Location("stored"));
				fakeLocation.setLatitude(latitude);
				fakeLocation.setLongitude(longitude);
				cachedLocation = fakeLocation;
			}

			// 0 is the default returned when no time was saved.
			if (nearbyTime != 0.0d) {
				cachedTime = nearbyTime;
			}

			if (null != loadedJSON){
				cachedJson = loadedJSON;
			}
			
		}
	}

	/**
	 * The cached fields act as one unit: the cache is used only when the JSON, location and time
	 * are all set.
	 */
	private RoxLocation cachedLocation;
	private String cachedJson;
	private long cachedTime;
	/**
	 * Set only by handleNearbyResponse, so it holds the location of the last handled result and
	 * drives the distance check in requestNearbyLocation.
	 */
	private RoxLocation lastLocation;
	/**
	 * Time of the last handled response in milliseconds; 0 means none yet, which disables the
	 * one-minute throttle.
	 */
	private long lastNearbyTime = 0;
	private long startTime = System.currentTimeMillis();

	private int radiusMeters = 5000;

	public final void requestNearby(RoxLocation location, JSONArray beaconsJson, NearbyReason reason, int retries){
		Logger.debug("Nearby - Calling nearby, reason: " + reason.name());

		if (!Config.locationEnabled){
			Logger.info("Not going to call nearby, location deactivated");
			return;
		}
		boolean useCachedNearby = false;
		// A null location can't be compared with the cache, so such a request always takes the
		// server path.
		if (cachedJson != null && cachedLocation != null && cachedTime != 0 && location != null) {
			Logger.debug("Loaded nearby cache available");
			//distance in meters
			double distanceDelta = location.distanceTo(cachedLocation);
			if (distanceDelta > Config.updateRadiusMeters) {
				Logger.debug("Loaded nearby cache too distant from current location. Won't use. Distance: " + distanceDelta + " greater than " + Config.updateRadiusMeters + " threshold");
			} else {
				Logger.debug("Loaded nearby cache within threshold of " + Config.updateRadiusMeters + " at " + distanceDelta);
				// Integer division truncates to whole minutes: a result saved 2 min 50 s ago
				// counts as 2, and it is used while that count is no greater than
				// nearbyExpiryMinutes.
				long timeDelta = (System.currentTimeMillis() - cachedTime) / (60 * 1000);
				if (timeDelta > Config.nearbyExpiryMinutes) {
					Logger.debug("Nearby cache has expired. " + timeDelta + " exceeds" + Config.nearbyExpiryMinutes + " threshold");
				} else {
					Logger.debug("Nearby cache within time threshold of " + Config.nearbyExpiryMinutes + " at " + timeDelta);
					useCachedNearby = true;

				}
			}

		} else {
			Logger.debug("No nearby cache to load from");
		}
		if (useCachedNearby) {
			try {
				// Replaying sets lastLocation and lastNearbyTime just as a live response would, so
				// the following minute is throttled as well.
				handleNearbyResponse(new JSONObject(cachedJson), location);
			} catch (JSONException e) {
				Logger.error("Couldn't handle persisted JSON nearby", e);
			}
			// Keep the original time and location of the persisted result so it still expires.
			PreferenceManager.getDefaultSharedPreferences(ELNOTECService.appContext).edit()
					.putFloat("last_nearby_lat", (float) cachedLocation.getLatitude())
					.putFloat("last_nearby_lon", (float) cachedLocation.getLongitude())
					.putLong("last_nearby_time", cachedTime).commit();
			// Cleared so the persisted result is replayed at most once per manager instance; later
			// requests go to the server.
			cachedJson = null;
			
		} else {
			
			// Forced requests skip the throttle. Retries keep their original reason, so a
			// non-forced retry is also dropped if a response was handled within the last minute.
			if (reason != NearbyReason.FORCED) {
				// check to make sure nearby hasn't been called in last minute - throttle server calls
				if (lastNearbyTime != 0 && System.currentTimeMillis() - lastNearbyTime < 60000) {
					Logger.debug("Nearby was called < 1 minute ago. Won't call again");
					return;
				}
			}
			
			JSONObject jsonRequest = new JSONObject();

			try {

				if (location != null) {
					// Without a location the "loc" key is omitted, and putOpt likewise drops the
					// null beacons array that location-triggered requests pass.
					jsonRequest.putOpt("loc", location.toJson());
				}

				jsonRequest.putOpt("ranged_beacons", beaconsJson);
				jsonRequest.putOpt("reason", reason);

				ApiClient apiClient = ApiClient.getInstance();

				// The callback holds the sent location so that a success is stored against the
				// position that was queried, along with the body fields needed for a retry.
				com.loopj.android.http.JsonHttpResponseHandler handler = new NearbyCallback(this, retries, location, beaconsJson, reason);

				jsonRequest.put("device_id", Config.deviceId);
				jsonRequest.put("application_id", Config.applicationId);

				cz.msebera.android.httpclient.entity.StringEntity entity = new cz.msebera.android.httpclient.entity.StringEntity(jsonRequest.toString());
				entity.setContentType("application/json");
				// Uses the same host property as ApiClient.buildApiUrl, but with a fixed versioned
				// path instead of a template.
				String apiUrl = System.getProperty("news.server.elnotec", "https://app.platform.example") + "/api/v5/beacons/nearby";
				Logger.debug("Nearby path: " + apiUrl);
				Logger.debug("Nearby PUT json: " + jsonRequest.toString(4));
				// Sent as a PUT with a null Context.
				apiClient.httpClient.put(null, apiUrl, entity, "application/json", handler);


			} catch (JSONException e) {
				Logger.error("Couldn't post requested nearby, json exception", e);
			}
			catch (UnsupportedEncodingException e) {
				Logger.error("Coudn't post requested nearby, encoding exception", e);
			}
		}
	}
	
	/**
	 * Processes the response to a nearby call.
	 */
	public final void handleNearbyResponse(JSONObject response, RoxLocation location) throws JSONException{
		// Called both for live responses and for the replayed cache.
		Logger.debug("Nearby success: " + response.toString(4));

		// Updated before any parsing, so a response that later fails with a JSONException still
		// counts for the throttle and the distance check.
		lastLocation = location;
		lastNearbyTime = System.currentTimeMillis();
		// Nothing is persisted when no location was sent, because a cache entry without
		// coordinates could never be reused.
		if (null != location) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ELNOTECService.appContext).edit();
			editor.putString("last_nearby_json", response.toString()).commit();
			editor.putFloat("last_nearby_lat", (float) location.getLatitude());
			editor.putFloat("last_nearby_lon", (float) location.getLongitude());
			editor.putLong("last_nearby_time", System.currentTimeMillis());
			editor.commit();
		}
		for (String line: response.toString(4).split("\n")){
			Logger.verbose(line);
		}

		// Process actions
		ActionManager actionManager = ActionManager.getInstance();
		// getJSONArray throws JSONException when a key is missing; that stops processing here and
		// propagates to the caller, so the later steps, including the meta settings, are skipped.
		actionManager.updateActions(response.getJSONArray("actions"));
        // The same signals array feeds the beacon regions, the geo regions and the beacon store.
        RegionManager.getInstance().loadBeaconRegions(response.getJSONArray("signals"));
        RegionManager.getInstance().loadGeoRegions(response.getJSONArray("signals"));

        BeaconStore.getInstance().load(response.getJSONArray("signals"));

        // The region and signal syncs run only after the new actions, regions and store contents
        // have been loaded.
        RegionSync.getInstance();
        RegionSync.refresh();

        SignalSync.getInstance();
        SignalSync.refresh();

		SignalSync.getInstance();
		SignalSync.sync();
		
		
		JSONObject meta = response.getJSONObject("meta");
		if (meta != null) {
			// getInt throws when a field is missing, so all three values must be present for any
			// of them to apply.
			int radius_meters = meta.getInt("radius_meters");
			int radius_update_meters = meta.getInt("radius_update_meters");
			int expires_in_minutes = meta.getInt("expires_in_minutes");
			// A value of 0 leaves the current setting unchanged; for example, radius_update_meters
			// 0 with expires_in_minutes 30 changes only the expiry.
			if (radius_update_meters != 0) {
				Config.updateRadiusMeters = radius_update_meters;
				
			}
			if (radius_meters != 0) {
				radiusMeters = radius_meters;
			}
			if (expires_in_minutes != 0) {
				Config.nearbyExpiryMinutes = expires_in_minutes;
			}
			
		}
	}
	
	/**
	 * Beacon-triggered requests skip the distance check. true only means the request was handed
	 * on; the location switch, the cache and the throttle may still stop it.
	 */
	public final boolean requestNearbyBeacons(RoxLocation location, JSONArray beaconsJson){
		if (!FeatureFlags.getInstance().isEnabled(Feature.NEARBY_BEACONS)){
			Logger.debug("Nearby beacons feature is disabled, ignoring");
			return false;
		}
		requestNearby(location, beaconsJson, NearbyReason.BEACONS, 3);
		return true;
	}
	
	public final boolean requestNearbyLocation(RoxLocation location){
		if (!FeatureFlags.getInstance().isEnabled(Feature.NEARBY_LOCATION)){
			Logger.debug("Nearby location feature is disabled, ignoring");
			return false;
		}
		// With no handled response yet, any location triggers a request.
		if (lastLocation == null) {
			Logger.debug("No previous successful nearby, updating automatically.");
			requestNearby(location, null, NearbyReason.LOCATION, 3);
			return true;
		} 
		
		//distance in meters
		double distanceDelta = lastLocation.distanceTo(location);
		
		if (distanceDelta > Config.updateRadiusMeters) {
			Logger.debug("Distance delta threshold met. Delta is " + distanceDelta + " threshold is " + Config.updateRadiusMeters + ". Calling nearby");
			requestNearby(location, null, NearbyReason.LOCATION, 3);
			return true;
		}
		// Returns false when the move stays within the radius.
		return false;
	}
}
