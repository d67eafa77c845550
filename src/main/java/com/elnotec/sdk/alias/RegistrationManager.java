/*
 * Holds registration state for the device: whether registration succeeded, the alias sent with
 * webhooks, and a list of beacon events that can be serialized. Its static
 * handleRegistrationResponse applies the config payload, feature flags, named beacon regions and
 * geo settings from the server's registration reply.
 */
package com.elnotec.sdk.alias;

import com.elnotec.sdk.config.Config;
import com.elnotec.sdk.config.FeatureFlags;
import com.elnotec.sdk.events.BeaconEvent;
import com.elnotec.sdk.regions.RegionManager;
import com.elnotec.sdk.regions.regionsync.RegionSync;
import com.elnotec.sdk.gcm.ConfigParser;
import com.elnotec.system.exceptions.MissingApplicationIdException;
import com.elnotec.system.logging.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationManager {
	private static RegistrationManager instance = null;


	/**
	 * Package-private so RegistrationCallback can set it directly.
	 */
	boolean registered = false;
	/**
	 * Seeded from Config.deviceId at construction and replaced by the server's alias after a
	 * successful registration.
	 */
	String alias = null;

	/**
	 * A raw list whose elements toJson casts to BeaconEvent; any other element type would throw a
	 * ClassCastException there.
	 */
	public ArrayList events;


	protected RegistrationManager() {
		events = new ArrayList();
		loadApplicationId();
	}

	public static RegistrationManager getInstance() {
		if (instance == null) {
			instance = new RegistrationManager();
		}
		return instance;
	}

	
	/**
	 * Discards the shared instance.
	 */
	public static void reset(){
		// The next getInstance call builds a fresh manager, reloading the alias and starting with
		// an empty event list.
		instance = null;
	}

	final void loadApplicationId() {
		try {
			// Config.getInstance is called first so that its exception keeps the device id from
			// being used as the alias.
			Config.getInstance();
			alias = Config.deviceId;
		} catch (MissingApplicationIdException e) {
			// Fall back to the unknown alias
			alias = "UNKNOWN";
		}
	}

	public final String getAlias(){
		if (alias != null) {
			return alias;
		}
		return "UNKNOWN";
	}

	public final JSONArray toJson(){
		JSONArray json = new JSONArray();
		for (BeaconEvent e : (ArrayList<BeaconEvent>) events) {
			json.put(e.toJson());
		}
		return json;
	}

	/**
	 * Applies the configuration, regions and geo settings sent in a registration response.
	 */
	static void handleRegistrationResponse(JSONObject response) {
		Config config;
		try {
			// getJSONObject throws when config_payload is missing; that is logged and the method
			// returns before the beacons and geo settings are applied.
			JSONObject payload = response.getJSONObject("config_payload");
			if (payload != null) {
				// optInt yields 0 for a missing key, so a missing "o" is passed on as 0.
				int octothorpe = payload.optInt("o");
				ConfigParser.apply(octothorpe);
				
				int featureBitmap = payload.optInt("f");
				// A bitmap of 0, which includes a missing "f", leaves the saved feature flags
				// untouched.
				if (featureBitmap == 0) {
					Logger.debug("No feature flags to process");
				} else {
					FeatureFlags flags = FeatureFlags.getInstance();
					Logger.debug("Updating feature flags with bitmap: " + featureBitmap);
					flags.bitmap = featureBitmap;
					flags.save();
				}
			
			}  else {
				Logger.debug("No payload found to process, bailing");
			}
			
			// Beacons are optional; when present, the named regions are loaded before the region
			// sync runs.
			JSONObject beacons = response.optJSONObject("beacons");
			if (beacons != null) {
				RegionManager.getInstance().loadNamedRegions(beacons);
				RegionSync.getInstance();
				RegionSync.sync();
			}

			config = Config.getInstance();
		} catch (MissingApplicationIdException e) {
			e.printStackTrace();
			return;
		} catch (JSONException e) {
			Logger.error("Couldn't handle registration response, json exception", e);
			return;
		}

		JSONObject geoFlags;
		try {
			geoFlags = (JSONObject) response.get("geo");
		} catch (JSONException e) {
			// Without geo settings there is nothing more to apply
			return;
		}
		// Each geo field is read on its own, so a missing one keeps its previous config value
		// while the others still apply.
		try {
			config.accuracy = geoFlags.getDouble("accuracy");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			config.maxAge = geoFlags.getDouble("max_age");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			config.actionable = geoFlags.getDouble("actionable");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
