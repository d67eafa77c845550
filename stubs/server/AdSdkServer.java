package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
 * <li>GET /banner?keyword=..&amp;size=WxH: the creative page of an ad (see banner).</li>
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
        server.handle("/banner", this::banner);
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

    /**
     * A plain creative page computed from the request: "Ad" and the keyword on a box of the
     * requested size in dp, which links to the creative's expand command with the same page at the
     * full-screen size 320x480. No keyword is no ad (204); a size not given as WxH is refused (400).
     */
    private void banner(HttpExchange ex) throws IOException {
        String keyword = null;
        String size = "";
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (kv[0].equals("keyword")) keyword = value;
            if (kv[0].equals("size")) size = value;
        }
        if (keyword == null || keyword.isEmpty()) {
            ex.sendResponseHeaders(204, -1);
            ex.close();
            return;
        }
        if (!size.matches("\\d+x\\d+")) {
            send(ex, 400, ("size is not WxH: " + size).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] wh = size.split("x");
        String expanded = server.base() + "/banner?keyword=" + URLEncoder.encode(keyword, "UTF-8") + "&size=320x480";
        String text = keyword.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String page = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=" + wh[0] + "\"></head>"
                + "<body style=\"margin:0\"><a href=\"mraid://expand?url=" + URLEncoder.encode(expanded, "UTF-8") + "\""
                + " style=\"display:block;width:" + wh[0] + "px;height:" + wh[1] + "px;line-height:" + wh[1] + "px;"
                + "background:#ffe082;color:#000;text-align:center;font:16px sans-serif;text-decoration:none\">Ad "
                + text + "</a></body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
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
        send(ex, code, "application/json", body);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
