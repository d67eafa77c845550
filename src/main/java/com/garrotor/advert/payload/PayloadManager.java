/*
 * Collection runs through collect, which is driven by the per-kind alarms and, for locations, by
 * onLocationUpdated. Storage runs through store, which appends to a JSON object in shared
 * preferences. Delivery runs through deliver, which posts a snapshot of that object on a worker
 * thread and reschedules itself. removeDelivered then trims only the sent prefix of each array.
 * reInit must run, and does so from the constructor, before collect or deliver, because it builds
 * the handler and interval maps that both read.
 */
package com.garrotor.advert.payload;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.adattribution.ScheduleHelper;
import com.garrotor.advert.adattribution.SupportServiceUtils;
import com.garrotor.advert.configuration.Configuration;
import com.garrotor.advert.internal.HttpRequestHelper;
import com.garrotor.advert.location.LocationListener;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Owns the payload handlers. Each start_collect alarm collects one item of its kind, each sampled
 * location a location item; the items wait in the preferences file VerveSupportSettings.Payload as
 * {"settings":[..],"device":[..],"battery":[..],"location":[..],"heading":[..]} until a
 * start_deliver alarm POSTs that object to the SDK's payload endpoint (JSON body, partnerKeyword,
 * bundleID, platform and, with ad tracking not limited, deviceID in the query) and, on a 2xx
 * answer, drops what was sent.
 */
public class PayloadManager implements LocationListener {

    private static final String PAYLOAD_SETTINGS = "VerveSupportSettings.Payload";
    private static final String KEY_PENDING = "pending";

    /**
     * The application context, so alarms and preferences do not hold on to a screen.
     */
    private final Context context;
    /**
     * May be null; in that case buildUrl sends an empty deviceID.
     */
    private LatInfo latInfo;
    private Configuration configuration;
    private boolean appInBackground;
    /**
     * Numeric session id that each new handler gets in createHandlers and that setSessionId pushes
     * to the existing ones.
     */
    private long sessionId;
    /**
     * Keyed by the collect_name the alarms carry; LinkedHashMap keeps the insertion order, so
     * reInit schedules the kinds in a fixed order.
     */
    private final Map<String, PayloadHandler<?>> handlers = new LinkedHashMap<String, PayloadHandler<?>>();
    /**
     * Has no "location" entry, so the location kind never gets an alarm; its items come only from
     * onLocationUpdated.
     */
    private final Map<String, Long> intervals = new LinkedHashMap<String, Long>();
    private PendingIntent deliverIntent;

    public PayloadManager(Context context, LatInfo latInfo, Configuration configuration, boolean appInBackground) {
        this.context = context.getApplicationContext();
        this.latInfo = latInfo;
        this.appInBackground = appInBackground;
        // Runs last because reInit needs the context set above.
        reInit(configuration);
    }

    /**
     * Session ids are epoch seconds in foreground and "0" in background; null counts as 0.
     */
    public void setSessionId(String sessionId) {
        try {
            // A value that does not parse also becomes 0, so "abc" and null both give session 0.
            this.sessionId = sessionId != null ? Long.parseLong(sessionId) : 0;
        } catch (NumberFormatException e) {
            this.sessionId = 0;
        }
        for (PayloadHandler<?> handler : handlers.values()) {
            handler.setSessionId(this.sessionId);
        }
    }

    public void setLatInfo(LatInfo latInfo) {
        this.latInfo = latInfo;
    }

    public void setBackgroundMode(boolean appInBackground) {
        this.appInBackground = appInBackground;
    }

    public void reInit(Configuration configuration) {
        this.configuration = configuration;
        // Builds the handlers before the loop below, which schedules them; createHandlers also
        // cancels the alarms of the old handlers.
        createHandlers();
        for (Map.Entry<String, PayloadHandler<?>> entry : handlers.entrySet()) {
            Long interval = intervals.get(entry.getKey());
            if (interval != null) {
                entry.getValue().initSchedule(interval);
            }
        }
        // Passes the current delivery intent in and keeps the one returned, so later calls and
        // clear act on the latest delivery alarm.
        deliverIntent = ScheduleHelper.scheduleEvent(context, deliverIntent, configuration.getDeliverConfig().getIntervalMs(),
                "start_deliver", ScheduleHelper.DEF_DELIVER_REQUEST_CODE, null, null);
    }

    private void createHandlers() {
        // Must come before handlers.clear, or the old handlers' pending alarms could no longer be
        // reached to cancel them.
        clearSchedules();
        handlers.clear();
        intervals.clear();
        handlers.put("settings", new SettingsPayloadHandler(context, sessionId, configuration.getCollectSettingsConfig()));
        intervals.put("settings", configuration.getSettingsConfig().getIntervalMs());
        handlers.put("device", new DevicePayloadHandler(context, sessionId, configuration.getCollectDeviceConfig()));
        intervals.put("device", configuration.getDeviceConfig().getIntervalMs());
        handlers.put("battery", new BatteryPayloadHandler(context, sessionId, configuration.getCollectBatteryConfig()));
        intervals.put("battery", configuration.getBatteryConfig().getIntervalMs());
        handlers.put("location", new LocationPayloadHandler(context, sessionId, configuration.getCollectLocationConfig()));
        handlers.put("heading", new HeadingPayloadHandler(context, sessionId, configuration.getHeadingConfig(), this));
        intervals.put("heading", configuration.getHeadingConfig().getIntervalMs());
    }

    /**
     * Collects one item of the named kind and schedules that kind's next collection.
     */
    public void collect(String name) {
        PayloadHandler<?> handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        // May be null, for example from the heading handler, which stores its item itself later;
        // nothing is stored then, but the next alarm is still set.
        DataItem item = handler.createDataItem();
        if (item != null) {
            store(name, item);
        }
        Long interval = intervals.get(name);
        // Kinds without an interval, here only "location", are collected but not rescheduled.
        if (interval != null) {
            handler.initSchedule(interval);
        }
    }

    /**
     * Adds an item to the waiting ones of its kind; the heading handler hands its item here once
     * its listening time is over.
     */
    void store(String name, DataItem item) {
        // The lock is on the class, not the instance, because readPending is static and every
        // instance shares one preferences file; this read-modify-write must not interleave with
        // removeDelivered, which runs on a worker thread.
        synchronized (PayloadManager.class) {
            JsonObject pending = readPending(context);
            // store only appends at the end of an array, which removeDelivered relies on when it
            // drops the first sentCount entries.
            JsonArray items = pending.has(name) ? pending.getAsJsonArray(name) : new JsonArray();
            items.add(new Gson().toJsonTree(item));
            pending.add(name, items);
            // apply writes to disk asynchronously, but the in-memory preferences change at once,
            // so the next readPending already sees this item.
            prefs(context).edit().putString(KEY_PENDING, pending.toString()).apply();
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        collect("location");
    }

    /**
     * Posts the waiting items and schedules the next delivery.
     */
    public void deliver() {
        final JsonObject pending;
        synchronized (PayloadManager.class) {
            // The snapshot read here is exactly what is posted; removeDelivered later trims by the
            // sizes in this snapshot.
            pending = readPending(context);
        }
        // An empty object sends no request, but the next delivery is still scheduled below.
        if (pending.size() > 0) {
            final String url = buildUrl();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // Runs off the calling thread, because the request does network I/O.
                    post(url, pending);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Rescheduled even when the post fails, so unsent items stay stored and go out with the
        // next delivery.
        deliverIntent = ScheduleHelper.scheduleEvent(context, deliverIntent, configuration.getDeliverConfig().getIntervalMs(),
                "start_deliver", ScheduleHelper.DEF_DELIVER_REQUEST_CODE, null, null);
    }

    private String buildUrl() {
        String partnerKeyword = SupportServiceUtils.getPartnerKeyword(context);
        // The deviceID is sent only when ad tracking is not limited: latEnabled true, or a null
        // latInfo, gives deviceID="".
        boolean tracking = latInfo != null && !latInfo.latEnabled;
        return Uri.parse(System.getProperty("news.server.sdkconfig", "https://sdkconfig.example") + "/payload").buildUpon()
                .appendQueryParameter("partnerKeyword", partnerKeyword != null ? partnerKeyword : "")
                .appendQueryParameter("bundleID", context.getPackageName())
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("deviceID", tracking ? latInfo.deviceId : "")
                .build().toString();
    }

    private void post(String url, final JsonObject sent) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 10 s; a timeout ends in the catch below, and
            // the items stay stored.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                // The stored JSON object goes out as the UTF-8 body, unchanged.
                out.write(sent.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            new HttpRequestHelper(new HttpRequestHelper.HttpRequestHandler() {
                @Override
                public void onCanceled(Exception ex) {
                    AdSdkLogger.logDebug("PayloadManager - delivery cancelled");
                }

                @Override
                public void onInvalidRequest(URLConnection connection, Exception ex) {
                    AdSdkLogger.logDebug("PayloadManager - delivery failed: " + ex.getMessage());
                }

                @Override
                public void onBadResponse(URLConnection connection, Exception ex) {
                    AdSdkLogger.logDebug("PayloadManager - delivery refused: " + ex.getMessage());
                }

                @Override
                public void onResponseSuccessful(URLConnection connection) {
                    // Only this path deletes anything; in the cancelled, invalid and refused cases
                    // the items stay stored for the next delivery.
                    removeDelivered(sent);
                }
            }, connection).doRequest();
        } catch (Exception e) {
            AdSdkLogger.logDebug("PayloadManager - delivery failed: " + e.getMessage());
        }
    }

    /**
     * Drops the delivered items; items collected while the request ran stay.
     */
    private void removeDelivered(JsonObject sent) {
        synchronized (PayloadManager.class) {
            JsonObject pending = readPending(context);
            JsonObject left = new JsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> entry : pending.entrySet()) {
                JsonArray items = entry.getValue().getAsJsonArray();
                // Example: stored battery [a,b,c] and sent battery [a,b] give sentCount 2 and a
                // rest of [c]; a kind that was absent from the sent object keeps all its items.
                int sentCount = sent.has(entry.getKey()) ? sent.getAsJsonArray(entry.getKey()).size() : 0;
                JsonArray rest = new JsonArray();
                for (int i = sentCount; i < items.size(); i++) {
                    rest.add(items.get(i));
                }
                // Kinds left with no items are dropped, so a fully delivered object is stored as
                // {}.
                if (rest.size() > 0) {
                    left.add(entry.getKey(), rest);
                }
            }
            prefs(context).edit().putString(KEY_PENDING, left.toString()).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PAYLOAD_SETTINGS, Context.MODE_PRIVATE);
    }

    static JsonObject readPending(Context context) {
        String stored = prefs(context).getString(KEY_PENDING, null);
        // With nothing stored yet, this returns an empty object, so store starts fresh arrays.
        return stored != null ? new JsonParser().parse(stored).getAsJsonObject() : new JsonObject();
    }

    private void clearSchedules() {
        for (PayloadHandler<?> handler : handlers.values()) {
            handler.cancelSchedule();
        }
    }

    /**
     * Cancels the collection and delivery alarms only; items already stored stay in preferences.
     */
    public void clear() {
        clearSchedules();
        if (deliverIntent != null) {
            deliverIntent.cancel();
            deliverIntent = null;
        }
    }
}
