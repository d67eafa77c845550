package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the proximity SDK's API, on the paths of LocalServer. It registers devices, keeps
 * their aliases and last locations, keeps uploaded logs, and answers nearby from the files
 * elnotec/registration.json (config_payload, beacons, geo) and elnotec/nearby.json (signals, actions,
 * meta) of the data folder.
 * <ul>
 * <li>POST /api/v3/devices/{device}/register: the registration file (or {@link #registration} when set) plus the
 * device's alias.</li>
 * <li>POST /api/v3/devices/{device}/alias/{app} {"alias"}: keeps it; DELETE drops it.</li>
 * <li>POST /api/v3/devices/{device}/update {"location"}: keeps the location.</li>
 * <li>PUT /api/v5/beacons/nearby {"loc":{lat,lon}}: the beacon signals, the geofences whose edge lies
 * within meta.radius_meters of loc (all of them without loc), the actions on those signals, and meta.</li>
 * <li>POST /api/v4/beacons/logs: keeps the body.</li>
 * </ul>
 */
public class ProximityServer {
    private final LocalServer server;
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    public final Map<String, String> aliases = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> locations = new ConcurrentHashMap<>();
    public final List<JsonObject> logs = new ArrayList<>();
    /** When set, the registration answer in place of elnotec/registration.json (a test sets it and clears it after). */
    public volatile String registration;

    public ProximityServer(LocalServer server) {
        this.server = server;
        server.handle("/api/v3/devices/", this::devices);
        server.handle("/api/v5/beacons/nearby", this::nearby);
        server.handle("/api/v4/beacons/logs", this::logs);
    }

    private void devices(HttpExchange ex) throws IOException {
        // /api/v3/devices/{device}/{register|alias|update}[/{app}]
        String[] parts = ex.getRequestURI().getPath().split("/");
        if (parts.length < 6) {
            send(ex, 404, "{}");
            return;
        }
        String device = parts[4];
        String method = ex.getRequestMethod();
        JsonObject body = "DELETE".equals(method) ? new JsonObject() : body(ex);
        if (parts[5].equals("register") && "POST".equals(method)) {
            devices.put(device, body);
            String override = registration;
            JsonObject answer = override != null ? new Gson().fromJson(override, JsonObject.class) : file("/elnotec/registration.json");
            if (aliases.containsKey(device)) {
                answer.addProperty("alias", aliases.get(device));
            }
            send(ex, 200, answer.toString());
        } else if (parts[5].equals("alias") && "POST".equals(method) && body.has("alias")) {
            aliases.put(device, body.get("alias").getAsString());
            send(ex, 200, body.toString());
        } else if (parts[5].equals("alias") && "DELETE".equals(method)) {
            aliases.remove(device);
            send(ex, 200, "{}");
        } else if (parts[5].equals("update") && "POST".equals(method) && body.has("location")) {
            locations.put(device, body.getAsJsonObject("location"));
            send(ex, 200, body.toString());
        } else {
            send(ex, 400, "{}");
        }
    }

    private void nearby(HttpExchange ex) throws IOException {
        JsonObject request = body(ex);
        if (!"PUT".equals(ex.getRequestMethod()) || !request.has("device_id")) {
            send(ex, 400, "{}");
            return;
        }
        JsonObject data = file("/elnotec/nearby.json");
        JsonObject meta = data.getAsJsonObject("meta");
        JsonObject loc = request.getAsJsonObject("loc");
        JsonArray signals = new JsonArray();
        Set<String> ids = new HashSet<>();
        for (JsonElement e : data.getAsJsonArray("signals")) {
            JsonObject signal = e.getAsJsonObject();
            JsonObject circle = signal.getAsJsonObject("geofence");
            if (circle != null && loc != null && distance(loc.get("lat").getAsDouble(), loc.get("lon").getAsDouble(),
                    circle.get("latitude").getAsDouble(), circle.get("longitude").getAsDouble())
                    - circle.get("radius").getAsDouble() > meta.get("radius_meters").getAsDouble()) {
                continue;
            }
            signals.add(signal);
            ids.add(signal.get("id").getAsString().toUpperCase(Locale.US));
        }
        JsonArray actions = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("actions")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("signal_ids")) {
                if (ids.contains(id.getAsString().toUpperCase(Locale.US))) {
                    actions.add(e);
                    break;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("actions", actions);
        answer.add("signals", signals);
        answer.add("meta", meta);
        send(ex, 200, answer.toString());
    }

    private void logs(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        synchronized (logs) {
            logs.add(body);
        }
        send(ex, 200, "{}");
    }

    /** Meters between two points on a sphere of the earth's mean radius. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject file(String path) throws IOException {
        byte[] bytes = server.read(path);
        return bytes == null ? new JsonObject() : new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), JsonObject.class);
    }

    private static JsonObject body(HttpExchange ex) {
        JsonObject json = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return json == null ? new JsonObject() : json;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
