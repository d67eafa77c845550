/*
 * Fetches geofence regions and beacons near a fuzzed copy of the device location on a background
 * thread, parses the JSON reply, stores it in the database and reports the outcome to a callback
 * on the main thread. onPreExecute registers the wake-lock task id, and doInBackground opens the
 * connection and runs it through HttpRequestHelper with a RegionsResponseHandler, which calls back
 * into parseRegions. Every failure along the way lands in the shared error field. The database is
 * written only when error is still null and the task is not cancelled. deliverResult then picks
 * the cancel, failure or success path and releases the wake lock on each of them.
 */
package com.garrotor.advert.adattribution;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.garrotor.advert.internal.HttpRequestHelper;
import com.garrotor.advert.internal.Logger;
import com.garrotor.advert.internal.Utils;
import com.garrotor.advert.internal.WakeLockManager;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.MalformedJsonException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Launch a request to get Geofence regions and beacons for our location
 */
class GetRegionsAndBeaconsTask extends AsyncTask<String, Void, List<Object>> {

    private final Context context;
    private final Location location;
    private final GetRegionsCallback callback;
        private final int wakeLockTaskId;

    /**
     * Written by the background steps here, by RegionsResponseHandler and by parseRegions, then
     * read on the main thread in deliverResult; any non-null value skips the database write and
     * sends the task down the failure path.
     */
    Exception error;


    private static String waypointsUrl() {
        return System.getProperty("news.server.geo", "https://geo.example") + "/waypoints";
    }

    public GetRegionsAndBeaconsTask(Context context, Location location, GetRegionsCallback callback, int wakeLockTaskId) {
        this.context = context;
        // Only the fuzzed copy is kept, so the request built in buildRequest never sees the raw
        // location.
        this.location = Utils.getFuzzedLocation(location);
        this.callback = callback;
        this.wakeLockTaskId = wakeLockTaskId;
    }

    private GeofenceGetRegionsRequest buildRequest() {
        GeofenceGetRegionsRequest x =  new GeofenceGetRegionsRequest();
        x.init(context, location);
        return x;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Registered before any background work; deliverResult releases this id on every outcome,
        // including cancellation.
        WakeLockManager.instance().addNewLockedTask(wakeLockTaskId);
    }

    @Override
    protected List<Object> doInBackground(String... args) {
        HttpURLConnection urlConnection = null;
        RegionsResponseHandler handler = null;
        List<Object> regions = null;

        GeofenceGetRegionsRequest request = buildRequest();
        try {
            // If opening fails, error is set and no handler is created, so both later blocks are
            // skipped and null is returned.
            urlConnection = request.openConnection(waypointsUrl(), context);
        } catch (IOException ex) {
            error = ex;
        }

        if (error == null) {
            handler = new RegionsResponseHandler(this);
            HttpRequestHelper helper = new HttpRequestHelper(handler, urlConnection);
            try {
                helper.doRequest();
            } catch (Exception ex) {
                error = ex;
            }
        }

        // handler is non-null only when the connection opened; a cancelled task also skips the
        // database write and returns null.
        if (handler != null && error == null && !isCancelled()) {
            regions = handler.getRegions();
            // The same list that was stored is returned and later passed to the callback.
            GeofenceDatabase.getInstance(context).replaceRegionsAndBeacons(regions);
        }

        return regions;
    }


    /**
     * Called by RegionsResponseHandler on the background thread with the response stream; only the
     * first "waypoints" key is parsed and any other or repeated key is skipped, e.g.
     * {"meta":1,"waypoints":[...]} ignores meta. Any exception is stored in error, and a missing
     * waypoints array replaces it with a MalformedJsonException, so null is returned only together
     * with an error.
     */
    protected List<Object> parseRegions(InputStream in)  {
        List<Object> waypoints = null;

        JsonReader reader = null;
        try {
            reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                if (name.equals("waypoints") && waypoints == null) {
                    waypoints = parseWaypoints(reader);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

        } catch (Exception ex) {
            error = ex;
        } finally {
            // Closing the JsonReader also closes the wrapped reader and the response stream, and
            // runs even after a parse failure.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    // nothing to do
                }
            }
        }

        if (waypoints == null) {
            error = new MalformedJsonException("missing waypoints array");
        }

        return waypoints;
    }


    /**
     * An empty array yields an empty list rather than null, so it counts as success and no error
     * is set.
     */
    private List<Object> parseWaypoints(JsonReader reader) throws IOException {

        List<Object> waypoints = new ArrayList<>();

        reader.beginArray();
        while (reader.hasNext()) {
            waypoints.add( parseWaypoint(reader) );
        }
        reader.endArray();

        return waypoints;
    }

    /**
     * Absent keys keep their defaults (null, 0 or 0.0) and unknown keys are skipped; a JSON null
     * is tolerated only for name and guid, while for the other keys the typed next call throws and
     * parseRegions records the exception.
     */
    private Object parseWaypoint(JsonReader reader) throws IOException {

        String guid = null;
        String id = null;
        String name = null;
        int major = 0;
        int minor = 0;
        double latitude = 0.0;
        double longitude = 0.0;
        float radius = 0.0f;
        int segmentId = 0;
        int priority = 0;
        String rssi = null;

        reader.beginObject();
        while (reader.hasNext()) {
            final String name2 = reader.nextName();
            if (name2.equals("id")) {
                id = reader.nextString();
            } else if (name2.equals("name") && reader.peek() != JsonToken.NULL) {
                name = reader.nextString();
            } else if (name2.equals("guid") && reader.peek() != JsonToken.NULL) {
                guid = reader.nextString();
            } else if (name2.equals("major")) {
                major = reader.nextInt();
            } else if (name2.equals("minor")) {
                minor = reader.nextInt();
            } else if (name2.equals("latitude")) {
                latitude = reader.nextDouble();
            } else if (name2.equals("longitude")) {
                longitude = reader.nextDouble();
            } else if (name2.equals("radius")) {
                radius = (float) reader.nextDouble();
            } else if (name2.equals("segment_id")) {
                segmentId = reader.nextInt();
            } else if (name2.equals("priority")) {
                priority = reader.nextInt();
            } else if (name2.equals("rssi")) {
                rssi = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        // A waypoint with neither guid nor rssi is a plain geofence:
        // {"id":"a","latitude":1,"longitude":2,"radius":50} gives a GeofenceRegion, and adding
        // "rssi":"-70" gives a BeaconRegion with major and minor left at 0.
        return (guid == null && rssi == null)
                ? new GeofenceRegion(id, name, latitude, longitude, radius, segmentId, priority)
                : new BeaconRegion(id, name, guid, major, minor, rssi, latitude, longitude, radius, segmentId, priority);
    }

    @Override
    protected void onPostExecute(List<Object> regions) {
        super.onPostExecute(regions);

        deliverResult(regions);
    }

    /**
     * Both completion paths go through deliverResult, which sees isCancelled() as true here and so
     * only logs and releases the lock.
     */
    @Override
    protected void onCancelled(List<Object> regions) {
        super.onCancelled(regions);

        deliverResult(regions);
    }

    /**
     * Cancellation is checked before error, so a cancelled task never calls the callback even if
     * an error was recorded.
     */
    protected void deliverResult(List<Object> regions) {
        if (isCancelled()) {
            Logger.logDebug("GetRegionsAndBeaconsTask canceled");

            WakeLockManager.instance().releaseLock(wakeLockTaskId);
        } else if (error != null) {
            Logger.logDebug("GetRegionsAndBeaconsTask failed", error);
            callback.onRegionsFailed(error);

            WakeLockManager.instance().releaseLock(wakeLockTaskId);
        } else {
            Logger.logDebug("GetRegionsAndBeaconsTask success");
            callback.onRegionsReceived(regions);

            WakeLockManager.instance().releaseLock(wakeLockTaskId);
        }
    }
}
