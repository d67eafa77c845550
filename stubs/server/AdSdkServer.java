package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad SDK's servers (an ad service), on the paths of LocalServer. It answers from
 * the files adsdk/config.json and adsdk/waypoints.json of the data folder and keeps what is
 * posted and the query of every GET and payload request, in order.
 * <ul>
 * <li>GET /config?partnerKeyword=..: the configuration file; 404 without one.</li>
 * <li>GET /waypoints?latitude=..&amp;longitude=..: the waypoints file; 404 without one.</li>
 * <li>POST /events {"monitorevents":[..]}: kept in events.</li>
 * <li>POST /payload {"settings":[..],..}: kept in payloads.</li>
 * </ul>
 */
public class AdSdkServer {
    private final LocalServer server;
    public final List<String> configQueries = new CopyOnWriteArrayList<>();
    public final List<String> waypointQueries = new CopyOnWriteArrayList<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public final List<JsonObject> payloads = new CopyOnWriteArrayList<>();
    public final List<String> payloadQueries = new CopyOnWriteArrayList<>();

    public AdSdkServer(LocalServer server) {
        this.server = server;
        server.handle("/config", ex -> answer(ex, configQueries, "/adsdk/config.json"));
        server.handle("/waypoints", ex -> answer(ex, waypointQueries, "/adsdk/waypoints.json"));
        server.handle("/events", ex -> keep(ex, events));
        server.handle("/payload", ex -> {
            payloadQueries.add(String.valueOf(ex.getRequestURI().getRawQuery()));
            keep(ex, payloads);
        });
    }

    private void answer(HttpExchange ex, List<String> queries, String file) throws IOException {
        queries.add(String.valueOf(ex.getRequestURI().getRawQuery()));
        byte[] body = server.read(file);
        if (body == null) {
            send(ex, 404, ("no file " + file).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, body);
        }
    }

    private static void keep(HttpExchange ex, List<JsonObject> into) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject json = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        into.add(json == null ? new JsonObject() : json);
        send(ex, 200, "{}".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
