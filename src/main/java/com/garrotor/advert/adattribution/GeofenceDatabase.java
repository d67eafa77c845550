/*
 * Keeps one process-wide SQLite helper over three tables: circular regions with a monitored flag,
 * beacons, and queued events. Region and beacon rows are replaced as a whole by
 * replaceRegionsAndBeacons, which carries the monitored flag across the replacement, while
 * updateMonitoredRegions rewrites only that flag. Events are inserted in batches, read back as
 * JSON keyed by event id and joined with the region or beacon they refer to, and then deleted by
 * those ids. The public data methods are synchronized on the single instance, so they run one at a
 * time.
 */
package com.garrotor.advert.adattribution;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.garrotor.advert.internal.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Controller for database. Handles database operations and data storage/retrieval for Geofence region objects, Geofence events objects and Beacon region objects.
 *
 */
class GeofenceDatabase extends SQLiteOpenHelper {

    private static final String databaseName = "geofencing.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * and recreates every table, so all stored regions, beacons and events are lost.
     */
    private static final int databaseVersion = 7;

    /**
     * Holds the single helper created lazily by getInstance; the private constructor leaves
     * getInstance as the only way to obtain one.
     */
    private static GeofenceDatabase instance;

    public static synchronized GeofenceDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new GeofenceDatabase(context);
        }

        return instance;
    }

    private GeofenceDatabase(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Cloning would give a second helper over the same file, outside the single-instance rule.
        throw new CloneNotSupportedException("Clone is not allowed.");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
        Logger.logDebug("geofencing.db created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration step: every table in the file is dropped before the current schema
        // is created, whatever the old version was.
        dropTables(db);
        createTables(db);
        Logger.logDebug("geofencing.db upgraded");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Logger.logDebug("geofencing.db opened");
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        Logger.logDebug("geofencing.db closed");
        super.finalize();
    }

    private static final String regionsTable = "geofenceRegions";
    /**
     * The monitored column is the only state that replaceRegionsAndBeacons preserves across a
     * reload; it is 0 for newly inserted rows unless re-flagged.
     */
    private static final String createRegionsSql = "CREATE TABLE " + regionsTable +
            " (id TEXT PRIMARY KEY, " +
            "name TEXT, " +
            "latitude DOUBLE NOT NULL, " +
            "longitude DOUBLE NOT NULL, " +
            "radius FLOAT NOT NULL, " +
            "segment_id INTEGER, " +
            "priority INTEGER DEFAULT 0, " +
            "monitored BOOLEAN DEFAULT 0);";

    private static final String beaconsTable = "geofenceBeacons";
    /**
     * Beacon rows have no monitored column, so the monitored and unmonitored region queries never
     * return beacons.
     */
    private static final String createBeaconsSql = "CREATE TABLE " + beaconsTable +
            " (id TEXT PRIMARY KEY, " +
            "name TEXT, " +
            "guid TEXT NOT NULL, " +
            "major INTEGER, " +
            "minor INTEGER, " +
            "latitude DOUBLE NOT NULL, " +
            "longitude DOUBLE NOT NULL, " +
            "radius FLOAT NOT NULL, " +
            "segment_id INTEGER, " +
            "priority INTEGER DEFAULT 0, " +
            "rssi TEXT DEFAULT NULL);";

    private static final String eventsTable = "geofenceEvents";
    /**
     * An INTEGER PRIMARY KEY aliases the SQLite rowid, so an event inserted without an id gets a
     * new positive one, which getEventJsonById relies on when it skips ids of 0 or less.
     */
    private static final String createEventsSql = "CREATE TABLE " + eventsTable +
            " (id INTEGER PRIMARY KEY, " +
            "type TEXT NOT NULL, " +
            "eventtime TEXT NOT NULL, " +
            "monitored TEXT DEFAULT NULL, " +
            "monitored_id TEXT DEFAULT NULL, " +
            "external_source TEXT DEFAULT NULL, " +
            "external_id TEXT DEFAULT NULL, " +
            "external_name TEXT DEFAULT NULL, " +
            "latitude DOUBLE, " +
            "longitude DOUBLE, " +
            "rssi TEXT DEFAULT NULL);";

    private void createTables(SQLiteDatabase db) {
        List<String> statements = new ArrayList<String>();
        statements.add(createRegionsSql);
        statements.add(createBeaconsSql);
        statements.add(createEventsSql);

        // All three CREATE statements run in one transaction, so a failure leaves none of the
        // tables half-created.
        try {
            db.beginTransaction();
            for (String statement: statements) {
                db.execSQL(statement);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void dropTables(SQLiteDatabase db) {
        List<String> tables = new ArrayList<String>();
        try {
            db.beginTransaction();

            // Table names are read out completely and the cursor is closed before any DROP runs;
            // drops and reads share one transaction.
            Cursor c = db.query("sqlite_master", new String[] {"name"}, "type = ?", new String[] {"table"}, null, null, null);
            try {
                while (c.moveToNext()) {
                    tables.add(c.getString(0));
                }
            } finally {
                c.close();
            }

            for (String tableName : tables) {
                db.execSQL("DROP TABLE " + tableName);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Expects BeaconRegion and GeofenceRegion objects; anything else is silently skipped. Example:
     * rows A and B are monitored and the new list holds A and C; afterwards A is monitored, C is
     * not, and B is gone.
     */
    public synchronized void replaceRegionsAndBeacons(List<Object> regions) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();

            List<String> monitoredIds = new ArrayList<String>();
            // Monitored ids are captured before the delete, because the delete erases the flags
            // along with the rows.
            Cursor c = db.query(regionsTable, new String[]{"id"}, "monitored = 1", null, null, null, null);
            try {
                while (c.moveToNext()) {
                    monitoredIds.add(c.getString(0));
                }
            } finally {
                c.close();
            }

            db.delete(regionsTable, null, null);
            db.delete(beaconsTable, null, null);
            for (Object region: regions) {
                try {
                    // The beacon check must come first, because getAllRegions shows BeaconRegion
                    // is a GeofenceRegion subtype and would otherwise be written to the regions
                    // table.
                    if (region instanceof BeaconRegion) {
                       db.insertOrThrow(beaconsTable, null, ((BeaconRegion) region).getContentValues());
                    } else {
                        if (region instanceof GeofenceRegion) {
                            db.insertOrThrow(regionsTable, null, ((GeofenceRegion) region).getContentValues());
                        }
                    }
                } catch (SQLException e) {
                    Logger.logDebug("replaceRegionsAndBeacons - exception raised on item when inserting to DB: " +
                            ((GeofenceRegion) region).getName() + ", id: " + ((GeofenceRegion) region).getId() +
                            ". Item NOT added!!!");
                }
            }

            // With no previously monitored ids the update is skipped entirely.
            if (monitoredIds.isEmpty() == false) {
                // ids are bound as arguments instead of being quoted into the statement
                String placeholders = TextUtils.join(",", Collections.nCopies(monitoredIds.size(), "?"));
                // For three saved ids the placeholders are "?,?,?". Ids no longer present in the
                // new list match no row and are dropped.
                db.execSQL(String.format("UPDATE %s SET monitored = 1 WHERE id IN (%s)", regionsTable, placeholders), monitoredIds.toArray());
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets the flag to 1 for the listed ids and to 0 for every other region in one statement; for
     * example, ids {"A"} leaves only A monitored. Ids that are not in the table are ignored, and
     * an empty array clears every flag.
     */
    public synchronized void updateMonitoredRegions(String[] ids) {
        SQLiteDatabase db = getWritableDatabase();
        if (ids.length > 0) {
            // ids are bound as arguments instead of being quoted into the statement
            String placeholders = TextUtils.join(",", Collections.nCopies(ids.length, "?"));
            db.execSQL(String.format("UPDATE %s SET monitored = (CASE WHEN id IN (%s) THEN 1 ELSE 0 END)", regionsTable, placeholders), ids);
        } else {
            db.execSQL(String.format("UPDATE %s SET monitored = 0", regionsTable));
        }
    }

    public synchronized List<GeofenceRegion> getAllRegions() {
        // Plain regions come first and beacons are appended after them, because a BeaconRegion is
        // a GeofenceRegion.
        List<GeofenceRegion> regions = queryRegions((String) null);
        regions.addAll(queryBeaconRegions());
        return regions;
    }

    public synchronized List<GeofenceRegion> getMonitoredRegions() {
        return queryRegions("monitored = 1");
    }

    public synchronized List<GeofenceRegion> getUnmonitoredRegions() {
        return queryRegions("monitored = 0");
    }

    /**
     * Runs a DISTINCT query over all columns; a null clause returns every row. A row that fails
     * GeofenceRegion validation throws IllegalArgumentException out of this method, and the
     * finally block still closes the cursor.
     */
    private List<GeofenceRegion> queryRegions(String whereClause) {
        SQLiteDatabase db = getReadableDatabase();
        List<GeofenceRegion> regions = new ArrayList<GeofenceRegion>();
        Cursor c = db.query(true, regionsTable, null, whereClause, null, null, null, null, null);
        try {
            // One wrapper is built per cursor and reused for each row as the cursor advances.
            DbCursorValues values = new DbCursorValues(c);
            while (c.moveToNext()) {
                regions.add(new GeofenceRegion(values));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return regions;
    }

    /**
     * Mirrors queryRegions for the beacon table, always reading every row.
     */
    private List<BeaconRegion> queryBeaconRegions() {
        SQLiteDatabase db = getReadableDatabase();
        List<BeaconRegion> regions = new ArrayList<BeaconRegion>();
        Cursor c = db.query(true, beaconsTable, null, null, null, null, null, null, null);
        try {
            DbCursorValues values = new DbCursorValues(c);
            while (c.moveToNext()) {
                regions.add(new BeaconRegion(values));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return regions;
    }

    /**
     * All or nothing: insertOrThrow throws on the first bad event, setTransactionSuccessful is
     * skipped, and endTransaction rolls back every insert in the batch.
     */
    public synchronized void insertEvents(List<GeofenceEvent> events) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            for (GeofenceEvent event: events) {
                db.insertOrThrow(eventsTable, null, event.getContentValues());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteEvents(Integer[] ids) {
        SQLiteDatabase db = getWritableDatabase();
        // The ids are joined straight into the clause, so [3, 5] becomes "id IN (3,5)".
        db.delete(eventsTable, "id IN (" + TextUtils.join(",", ids) + ")", null);
    }

    public synchronized LinkedHashMap<Integer, JSONObject> getEventJsonById() {
        SQLiteDatabase db = getReadableDatabase();
        LinkedHashMap<Integer, JSONObject> map = new LinkedHashMap<Integer, JSONObject>();

        // Region events take their name and segment from the regions table, while beacon, place
        // and wifi events take them from the beacons table. COALESCE picks whichever join matched,
        // and LEFT JOIN keeps events with no match, with nulls in both added columns.
        Cursor cursor = db.rawQuery("SELECT ge.*, COALESCE(gr.name, gb.name) AS monitored_name, " +
                        "COALESCE(gr.segment_id, gb.segment_id) AS monitored_segment_id " +
                        "FROM " + eventsTable + " AS ge " +
                        "LEFT JOIN " + regionsTable + " AS gr " +
                            "ON ge.monitored = '" + MonitoredType.REGION.toString() + "' AND " +
                                "ge.monitored_id=gr.id " +
                        "LEFT JOIN " + beaconsTable + " AS gb " +
                            "ON (ge.monitored = '" + MonitoredType.BEACON.toString() +  "' OR " +
                                " ge.monitored ='" + MonitoredType.PLACE.toString() + "' OR " +
                                " ge.monitored ='" + MonitoredType.WIFI.toString() + "') AND " +
                                "ge.monitored_id=gb.id",
                null);
        try {
            DbCursorValues values = new DbCursorValues(cursor);
            while (cursor.moveToNext()) {
                // A missing id reads as 0, and rows with ids of 0 or less are left out of the map;
                // the LinkedHashMap keeps the order in which the cursor returned the rows.
                Integer eventId = values.getInteger("id", 0);
                if (eventId > 0) {
                    map.put(eventId, GeofenceEvent.createJSONObject(values));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return map;
    }
}
