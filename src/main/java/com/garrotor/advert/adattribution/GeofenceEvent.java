/*
 * Holds one event in memory and converts it in both directions: getContentValues builds the row to
 * insert, and createJSONObject turns a stored row, read through DbCursorValues, into JSON.
 * Subclasses and the constructors fill the protected fields. NaN in latitude or longitude means
 * the event has no position. formatTime writes times in UTC with whole-second precision.
 */
package com.garrotor.advert.adattribution;

import android.content.ContentValues;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One row of the geofenceEvents table. The event time is stored as UTC ISO 8601 text; a missing
 * position is stored as NULL.
 */
class GeofenceEvent {

    /**
     * The event kinds. Because toString is not overridden, name() is what ends up in the type
     * column and in the broadcast action.
     */
    enum EventType {
        ENABLE, DISABLE, START, END, ENTER, EXIT, NOT_SUPPORTED, DIAGLOC;

        /**
         * The local broadcast sent in diagnostic mode for this event type.
         */
        String getBroadcastAction(Context context) {
            // Example: package com.example with ENTER gives the action
            // com.example.GEOFENCE_EVENT_ENTER.
            return context.getPackageName() + ".GEOFENCE_EVENT_" + name();
        }
    }

    /**
     * These columns are copied into the JSON as strings; latitude, longitude and
     * monitored_segment_id are handled separately as numbers. monitored_name is not written by
     * getContentValues, so it can only come from the joined region or beacon row.
     */
    private static final String[] COLUMNS = {"type", "eventtime", "monitored", "monitored_id", "external_source",
            "external_id", "external_name", "rssi", "monitored_name"};

    protected EventType type;
    protected Date eventTime;
    protected MonitoredType monitored;
    protected String monitoredId;
    protected String extSource;
    protected String extId;
    protected String extName;
    /**
     * NaN marks an unknown coordinate, and getContentValues turns it into a NULL column.
     */
    protected double latitude = Double.NaN;
    protected double longitude = Double.NaN;
    protected String rssi;

    GeofenceEvent() {
    }

    /**
     * An event tied to a monitored item; it has no position, so the coordinates stay NaN.
     */
    GeofenceEvent(EventType type, Date eventTime, MonitoredType monitored, String monitoredId) {
        this.type = type;
        this.eventTime = eventTime;
        this.monitored = monitored;
        this.monitoredId = monitoredId;
    }

    /**
     * An event that has only a position; monitored and monitoredId stay null.
     */
    GeofenceEvent(EventType type, Date eventTime, double latitude, double longitude) {
        this.type = type;
        this.eventTime = eventTime;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * A new formatter is built on each call so that concurrent callers never share
     * SimpleDateFormat state. Milliseconds are dropped, so two events within the same second get
     * identical text. Locale.US keeps the digits ASCII.
     */
    static String formatTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // type and eventTime must be set before this call; monitored may be null and is then
        // stored as NULL.
        values.put("type", type.toString());
        values.put("eventtime", formatTime(eventTime));
        values.put("monitored", monitored != null ? monitored.toString() : null);
        values.put("monitored_id", monitoredId);
        values.put("external_source", extSource);
        values.put("external_id", extId);
        values.put("external_name", extName);
        // The ternary yields a Double, so null can be stored; a NaN coordinate becomes a NULL
        // column instead of the value NaN.
        values.put("latitude", Double.isNaN(latitude) ? null : latitude);
        values.put("longitude", Double.isNaN(longitude) ? null : longitude);
        values.put("rssi", rssi);
        return values;
    }

    /**
     * The JSON of one stored event joined with its region or beacon: the columns by name, NULL
     * columns left out.
     */
    static JSONObject createJSONObject(DbCursorValues values) {
        JSONObject json = new JSONObject();
        try {
            for (String column : COLUMNS) {
                // Each column is read as a string, so a value stored in these columns as a number
                // still appears in the JSON as text.
                String value = values.getString(column, null);
                if (value != null) {
                    json.put(column, value);
                }
            }
            // The null default separates a row with no segment from a row with segment 0.
            Integer segment = values.getInteger("monitored_segment_id", null);
            if (segment != null) {
                json.put("monitored_segment_id", segment);
            }
            double lat = values.getDouble("latitude", Double.NaN);
            double lng = values.getDouble("longitude", Double.NaN);
            // Both coordinates must be present. A row that has only one of them contributes
            // neither to the JSON.
            if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                json.put("latitude", lat);
                json.put("longitude", lng);
            }
        } catch (JSONException e) {
            // values are strings and numbers only
        }
        return json;
    }
}
