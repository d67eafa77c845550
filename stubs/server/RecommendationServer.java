package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the recommendation service, on the paths of LocalServer.
 * <ul>
 * <li>GET /utils/get?widgetJSId=..&amp;key=..&amp;idx=..&amp;url={article url}: the recommendations of the file
 * recommendations/{name}.json of the data folder ({"doc": [...]}), where name is the last path segment of the
 * article URL without its extension; none when there is no such file; 400 without a key. Each recommendation gets
 * its click URL: /reco/click?rec={n}&amp;target={orig_url}.</li>
 * <li>GET /reco/click?rec=..&amp;target=..: records the click; with noRedirect=true answers 200, else redirects to
 * the target.</li>
 * </ul>
 */
public class RecommendationServer {
    private final LocalServer server;
    /** The article URLs asked for, in order. */
    public final List<String> fetches = new CopyOnWriteArrayList<>();
    /** The clicks, as the targets clicked, in order. */
    public final List<String> clicks = new CopyOnWriteArrayList<>();

    RecommendationServer(LocalServer server) {
        this.server = server;
        server.handle("/utils/get", this::recommendations);
        server.handle("/reco/click", this::click);
    }

    private static Map<String, String> query(HttpExchange ex) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }

    private void recommendations(HttpExchange ex) throws IOException {
        Map<String, String> params = query(ex);
        JsonObject response = new JsonObject();
        JsonObject status = new JsonObject();
        String key = params.get("key");
        if (key == null || key.isEmpty() || key.equals("null")) {
            status.addProperty("id", 400);
            status.addProperty("content", "no partner key");
            response.add("status", status);
            send(ex, 400, wrap(response));
            return;
        }
        String article = params.getOrDefault("url", "").split("[#?]")[0];
        fetches.add(article);
        String name = article.substring(article.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
        byte[] file = name.isEmpty() ? null : server.read("/recommendations/" + name + ".json");
        JsonArray docs = file == null ? new JsonArray()
                : new JsonParser().parse(new String(file, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("doc");
        for (int i = 0; i < docs.size(); i++) {
            JsonObject doc = docs.get(i).getAsJsonObject();
            doc.addProperty("url", server.base() + "/reco/click?rec=" + i + "&target="
                    + URLEncoder.encode(doc.get("orig_url").getAsString(), "UTF-8"));
        }
        status.addProperty("id", 200);
        status.addProperty("content", "Request Processed Successfully");
        JsonObject request = new JsonObject();
        request.addProperty("idx", params.get("idx"));
        request.addProperty("widgetJsId", params.get("widgetJSId"));
        request.addProperty("t", Long.toString(System.currentTimeMillis()));
        JsonObject documents = new JsonObject();
        documents.add("doc", docs);
        JsonObject settings = new JsonObject();
        settings.addProperty("apv", false);
        settings.addProperty("sdkShouldReturnPaidRedirectUrl", true);
        response.add("status", status);
        response.add("request", request);
        response.add("documents", documents);
        response.add("settings", settings);
        send(ex, 200, wrap(response));
    }

    private void click(HttpExchange ex) throws IOException {
        Map<String, String> params = query(ex);
        String target = params.get("target");
        clicks.add(target);
        if ("true".equals(params.get("noRedirect")) || target == null) {
            send(ex, 200, "{}");
        } else {
            ex.getResponseHeaders().set("Location", target);
            ex.sendResponseHeaders(302, -1);
            ex.close();
        }
    }

    private static String wrap(JsonObject response) {
        JsonObject body = new JsonObject();
        body.add("response", response);
        return body.toString();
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
