/*
 * Singleton registry of beacon, geo and named regions, keyed by each region's identifier. Each
 * load method reconciles a server list by mark and sweep: it flags the existing regions of its
 * kind, re-adds the listed ones through addRegion, then removeStaleRegions drops whatever is still
 * flagged. RegionMonitor callbacks look a region up by key, update its state, notify the matching
 * listeners and save all states to a private file. The constructor reads that file back after an
 * OS restart and starts the ExitCheckTask loop.
 */
package com.elnotec.sdk.regions;

import android.content.Context;
import android.os.Handler;

import com.elnotec.sdk.ELNOTECService;
import com.elnotec.sdk.regions.beacon.BeaconRegion2;
import com.elnotec.sdk.regions.beacon.BeaconRegionListener;
import com.elnotec.sdk.regions.beacon.NamedRegion;
import com.elnotec.sdk.regions.geo.GeoRegion;
import com.elnotec.sdk.regions.geo.GeoRegionListener;
import com.elnotec.system.callbacks.RegionCallback;
import com.elnotec.system.logging.Logger;
import com.elnotec.system.regions.MonitoredBeaconRegion;
import com.elnotec.system.regions.Region;
import com.elnotec.system.regions.RegionMonitor;
import com.elnotec.system.regions.RegionState;
import com.elnotec.system.regions.RegionStatus;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegionManager implements RegionCallback 
{
	/**
	 * This is created lazily on the first getInstance call; the constructor's side effects run at
	 * that moment.
	 */
	public static RegionManager instance = null;
	public HashMap regionsByKey = new HashMap();
	/**
	 * This maps region identifiers to the RegionState read from disk after an OS restart;
	 * addRegion consumes each entry the first time a region with that key is added.
	 */
	public HashMap persistedStates = new HashMap();
	public List beaconListeners = new ArrayList();
	public List geoListeners = new ArrayList();
    public Runnable exitCheckTask;
	
	protected RegionManager()
	{
		// The manager registers for monitor callbacks and starts the exit loop before any regions
		// are loaded; the no-argument Handler used by scheduleExitCheck binds to the Looper of the
		// thread that calls getInstance.
		RegionMonitor.getInstance().callbacks.add(this);
        exitCheckTask = new ExitCheckTask(this);
        scheduleExitCheck();
		if (ELNOTECService.restartedByOs)
		{
			try {
				FileInputStream fis = ELNOTECService.appContext.openFileInput("persistedRegions.dat");
				ObjectInputStream oin = new ObjectInputStream(fis);
				// This replaces the empty map; if reading fails before this point, the map stays
				// empty and regions keep their default states.
				persistedStates = (HashMap) oin.readObject();
				oin.close();
				fis.close();
			} 
			catch (FileNotFoundException e) {
				Logger.error("No persisted regions file found");
			} 
			catch (IOException e) {
				Logger.error("Can't read persisted region state file", e);
			}
			catch (ClassNotFoundException e) 
			{
				e.printStackTrace();
			}
		}
	}
	public static RegionManager getInstance()
	{
		if (instance == null)
			instance = new RegionManager();
		return instance;
	}
	
	/** Adds one named region per key of the given object and drops named regions that are no longer listed **/
	public final void loadNamedRegions(JSONObject regionCriteria)
	{
		// Only the keys of regionCriteria are used, each as a region name; the values are ignored.
		Iterator names = regionCriteria.keys();
		// Mark step, for example: existing {A,B} and criteria {B,C} means B's flag is cleared by
		// addRegion and keeps its state, C is added, and A is swept away.
		Iterator existingRegions = getNamedRegions().iterator();
		while(existingRegions.hasNext())
			((NamedRegion)existingRegions.next()).markedForRemoval = true;
		while(names.hasNext())
		{
			String name = (String) names.next();
			addRegion(new NamedRegion(name));
		}
		removeStaleRegions();
	}
	public final List getNamedRegions()
	{
		List namedRegions = new ArrayList();
		Iterator regions = regionsByKey.values().iterator();
		while (regions.hasNext())
		{
			Region region = (Region) regions.next();
			if (region instanceof NamedRegion)
				namedRegions.add((NamedRegion)region);
		}	
		return namedRegions;
	}
	/** Accepts entries of type "beacon" with an "ibeacon" object holding uuid, major and minor, will ignore others **/
	public final void loadBeaconRegions(JSONArray regionCriteria) throws JSONException
	{
		// Mark existing beacon regions for removal
		Iterator existingRegions = getBeaconRegions().iterator();
		while(existingRegions.hasNext())
			((BeaconRegion2)existingRegions.next()).markedForRemoval = true;		

		for (int i = 0; i < regionCriteria.length(); i++)
		{
			// getJSONObject and getString throw JSONException when "type" or an ibeacon field is
			// missing, and that exception leaves the method before removeStaleRegions runs.
			if (regionCriteria.getJSONObject(i).getString("type").equalsIgnoreCase("beacon"))
			{
				JSONObject beaconJson = regionCriteria.getJSONObject(i).getJSONObject("ibeacon");
				String uuidString = beaconJson.getString("uuid");
				int major = beaconJson.getInt("major");
				int minor = beaconJson.getInt("minor");
				// optString gives an empty name when the entry has no "id".
				String name = regionCriteria.getJSONObject(i).optString("id");
				addRegion(new BeaconRegion2(uuidString, major, minor, name));
			}
		}
		removeStaleRegions();	
	}
	public final List getBeaconRegions()
	{
		List beaconRegions = new ArrayList();
		Iterator regions = regionsByKey.values().iterator();
		while (regions.hasNext())
		{
			Region region = (Region) regions.next();
			if (region instanceof BeaconRegion2)
				beaconRegions.add((BeaconRegion2)region);
		}	
		return beaconRegions;
	}
	/** Accepts entries of type "geofence", will ignore others **/
	public final void loadGeoRegions(JSONArray regionCriteria) throws JSONException 
	{
		Iterator existingRegions = getGeoRegions().iterator();
		while(existingRegions.hasNext())
			((GeoRegion)existingRegions.next()).markedForRemoval = true;
		
		for (int i = 0; i < regionCriteria.length(); i++)
		{
			if (regionCriteria.getJSONObject(i).getString("type").equalsIgnoreCase("geofence"))
			{
				// Unlike the beacon loader, a failure while building one geofence is logged and
				// skipped, so the remaining entries and the sweep still run.
				try{
					GeoRegion geoRegion = new GeoRegion(regionCriteria.getJSONObject(i));
					addRegion(geoRegion);
				}
				catch(JSONException ex)	{
					Logger.error("Couldn't create geo region, json exception", ex);
				}
			}
		}
		removeStaleRegions();
	
	}
	public final List getGeoRegions()
	{
		List geoRegions = new ArrayList();
		Iterator regions = regionsByKey.values().iterator();
		while (regions.hasNext())
		{
			Region region = (Region) regions.next();
			if (region instanceof GeoRegion)
				geoRegions.add((GeoRegion)region);
		}	
		return geoRegions;
	}
	/**
	 * A region not yet known is inserted, with any persisted state applied first. If the key
	 * already exists, the old object and its state are kept and only its removal flag is cleared,
	 * so newRegion is dropped.
	 */
	private void addRegion(Region newRegion)
	{
		// Is the region in the hash already ? 
		Region companion = (Region) regionsByKey.get(newRegion.identifier);
		if (companion == null)
		{
			// Restore the state persisted before the restart
			if (persistedStates != null)
			{
				RegionState state = (RegionState) persistedStates.get(newRegion.identifier);
				if (state != null)
				{
					newRegion.state = state;	
					// Removing the entry applies a persisted state at most once, to the first
					// region added under that key.
					persistedStates.remove(newRegion.identifier);
				}
			}
			regionsByKey.put(newRegion.identifier, newRegion);
		}
		else
		{
			// Keep the existing region and its state
			Logger.debug("Region already exists in manager, setting again would erroneously erase state");
			companion.markedForRemoval = false;
		}
	}
	public final boolean isInside(String regionID)
	{
		Region companion = (Region) regionsByKey.get(regionID);
		return ((null != companion) && (companion.state == RegionState.INSIDE));
	}
	public final boolean isMonitored(String regionID)
	{
		Region companion = (Region) regionsByKey.get(regionID);
		return ((null != companion) && (companion.monitored));
	}
    private Region getRegion(String regionId)
    {
        return (Region)regionsByKey.get(regionId);
    }
	private void removeStaleRegions()
	{
		// Keys are gathered first and removed afterwards so the map isn't changed while its values
		// are being iterated.
		List toRemove = new ArrayList();
		Iterator regions = regionsByKey.values().iterator();
		while (regions.hasNext())
		{
			Region region = (Region) regions.next();
			if (region.markedForRemoval)
				toRemove.add(region.identifier);
		}	
		Iterator removements = toRemove.iterator();
		while (removements.hasNext())
		{
			regionsByKey.remove(removements.next());
		}
	}
	@Override
	public final void onBeaconInside(String regionJson)
	{
		// The callback string is used directly as the lookup key, and the cast needs a
		// MonitoredBeaconRegion stored under it.
		MonitoredBeaconRegion matchingRegion = (MonitoredBeaconRegion) getRegion(regionJson);
		if (matchingRegion == null)
		{
			Logger.error("InsideBeaconRegion: Couldn't find a region manager match for " + regionJson);
		}
		else
		{
			// Listeners and saving run only on a real transition; a repeated inside report returns
			// UNCHANGED and does nothing.
			if (updateRegionStatus(matchingRegion) == RegionStatus.UPDATED)
			{			
                for (BeaconRegionListener listener : (List<BeaconRegionListener>) beaconListeners)
                    listener.onBeaconRegionEntered(matchingRegion);

				persistRegionStates();
			}		
		}
	}

    final void scheduleExitCheck()
    {
        Handler handler = new Handler();
        // Each call posts one run of exitCheckTask 10 seconds later, and ExitCheckTask calls back
        // here at its end, which keeps the loop going.
        handler.postDelayed(exitCheckTask, 10 * 1000);
    }

	@Override
	public final void onGeoInside(String regionJson) 
	{
		GeoRegion matchingRegion = (GeoRegion) getRegion(regionJson);
		if (matchingRegion == null)
		{
			Logger.error("RMan - InsideGeoRegion: Couldn't find a region manager match for " + regionJson);
		}
		else
		{
			if (updateRegionStatus(matchingRegion) == RegionStatus.UPDATED)
			{
                for (GeoRegionListener listener : (List<GeoRegionListener>) geoListeners)
                    listener.onGeoRegionEntered(matchingRegion);
				persistRegionStates();
			}		
		}
	}

	@Override
	public final void onGeoOutside(String regionJson)
	{
		GeoRegion matchingRegion = (GeoRegion) getRegion(regionJson);
		if (matchingRegion == null)
		{
			Logger.error("RMan - OutsideGeoRegion: Couldn't find a region manager match for " + regionJson);
		}
		else
		{
			// exit() returns UPDATED only on a real transition, so exit listeners and saving are
			// skipped when the region was already outside.
			int status = matchingRegion.exit();
			if (status == RegionStatus.UPDATED)
			{
				Logger.debug("RMan - Region status updated, now inside: " + matchingRegion.identifier);
			}
			else if (status == RegionStatus.UNCHANGED)
			{
				Logger.debug("RMan - Region status not updated, still inside: " + matchingRegion.identifier);
			}		
			if (status == RegionStatus.UPDATED)
			{
                for (GeoRegionListener listener : (List<GeoRegionListener>) geoListeners)
                    listener.onGeoRegionExited(matchingRegion);
				persistRegionStates();
			}		
		}		
		
	}
	/**
	 * This is shared by the beacon and geo inside callbacks; it logs the outcome of enter() and
	 * returns its status unchanged.
	 */
	private static int updateRegionStatus(Region matchingRegion)
	{
		int status = matchingRegion.enter();
		if (status == RegionStatus.UPDATED)
		{
			Logger.debug("RMan - Region status updated, now inside: " + matchingRegion.identifier);
		}
		else if (status == RegionStatus.UNCHANGED)
		{
			Logger.debug("RMan - Region status not updated, still inside: " + matchingRegion.identifier);
		}		
		return status;
	}
	public final void persistRegionStates()
	{
		// Every call snapshots the state of every current region and replaces the whole file,
		// which the constructor reads back after an OS restart.
		HashMap hashMap = new HashMap();
		for (String key : (Set<String>) regionsByKey.keySet())
			hashMap.put(key, ((Region) regionsByKey.get(key)).state);
		try {
			FileOutputStream regionStateFile = ELNOTECService.appContext.openFileOutput("persistedRegions.dat", Context.MODE_PRIVATE);
			ObjectOutputStream regionOut = new ObjectOutputStream(regionStateFile);
			regionOut.writeObject(hashMap);
			regionOut.flush();
			regionOut.close();
			regionStateFile.close();
		} 
		catch (IOException e) {
			Logger.error("Can't persist regionState", e);
		}
	}
}
