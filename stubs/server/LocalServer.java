package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the app's servers (manifest config, identify, feeds, weather reports, search), run
 * beside the app on 127.0.0.1 with the JDK's HTTP server. It answers from the files of a data folder:
 * a request path names a file there; in text files "{base}" becomes this server's own address.
 * <ul>
 * <li>GET /app-config: {"manifestUrl": base + "/client_manifest.xml"}, ETag = hash of that manifest,
 * 304 when If-None-Match matches.</li>
 * <li>PUT /identify: {"network":{"anonymous_device": localId}} gives {"id": remoteId}; a remote id is
 * assigned once per local id and kept in identify.properties of the state folder.</li>
 * <li>GET /2004-01/{product}/weather/Report/{lat}/{lon}: the file weather/{product}/{lat}_{lon}.xml
 * whose numbers equal the asked point's (to 4 decimals); 404 when there is none.</li>
 * <li>GET /search?qu=..&amp;num=..: the items of the feeds/*.xml files whose title or description holds
 * the query, as /SEARCH/RESULTS/RESULT (with the item's media:thumbnail as ABSTRACTIMAGE).</li>
 * <li>GET /feed/clips/{id}: the clip feed clips/{id}.json; items with wn:clipid are search results of
 * type 2 (video clip) with that id.</li>
 * <li>GET /feed/stories/{id}: the feeds/*.xml item whose cms:storyid is id, alone in its feed (the
 * search's type 1 results open it); other paths below /feed/stories/ are files.</li>
 * <li>GET /feeds/{file}?num-results=..&amp;start-index=..: the feed with only its items from start-index
 * (0-based, as the app's story cache counts; absent = 0) and at most num-results of them.</li>
 * <li>Any other GET: the named file, with an ETag; 404 when there is none.</li>
 * </ul>
 * Further paths are added with {@link #handle(String, HttpHandler)}.
 */
public class LocalServer {

    private final HttpServer server;
    private final File data;
    private final File state;
    private final Properties identities = new Properties();
    /** The proximity SDK's API on this server. */
    public final ProximityServer proximity;
    /** The recommendation service on this server. */
    public final RecommendationServer recommendations;
    /** The ad SDK's configuration, waypoints, events and payload servers on this server. */
    public final AdSdkServer adSdk;

    private static LocalServer shared;

    /**
     * The server that runs for this class loader: started on the first call (on 127.0.0.1 and the
     * given port, 0 for a free one) with the sample data of stubs/server-data.
     */
    public static synchronized LocalServer shared(int port) throws IOException {
        if (shared == null) {
            shared = new LocalServer(new File("stubs/server-data"), Files.createTempDirectory("server-state").toFile(), port);
        }
        return shared;
    }

    /** Starts a server on 127.0.0.1 and the given port (0 picks a free one). */
    public LocalServer(File dataFolder, File stateFolder, int port) throws IOException {
        this.data = dataFolder;
        this.state = stateFolder;
        File ids = new File(state, "identify.properties");
        if (ids.exists()) {
            try (InputStream in = new FileInputStream(ids)) {
                identities.load(in);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::file);
        server.createContext("/app-config", this::config);
        server.createContext("/identify", this::identify);
        server.createContext("/2004-01/", this::weather);
        server.createContext("/search", this::search);
        server.createContext("/feed/clips/", this::clip);
        server.createContext("/feed/stories/", this::story);
        server.createContext("/optimizely/event", this::experimentEvent);
        proximity = new ProximityServer(this);
        recommendations = new RecommendationServer(this);
        adSdk = new AdSdkServer(this);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Points each server base URL that the app names at this server (system properties read
     * where the app builds the URL).
     */
    public LocalServer pointAppHere() {
        for (String name : new String[] {"parse", "identify", "weather", "newsfeed", "elnotec", "elnotec-api", "optimizely", "map", "recommendation", "stories", "sdkconfig", "geo"}) {
            System.setProperty("news.server." + name, base());
        }
        return this;
    }

    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public void stop() {
        server.stop(0);
    }

    /** The bytes of a data file, with "{base}" replaced in text files; null when absent. */
    public byte[] read(String path) throws IOException {
        File f = new File(data, path);
        if (!f.isFile()) {
            return null;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        if (path.endsWith(".xml") || path.endsWith(".json") || path.endsWith(".html")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("{base}", base()).getBytes(StandardCharsets.UTF_8);
        }
        return bytes;
    }

    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = read(path);
        if (body == null) {
            send(ex, 404, null, "text/plain", "no file " + path);
            return;
        }
        if (path.startsWith("/feeds/") && ex.getRequestURI().getRawQuery() != null) {
            body = page(new String(body, StandardCharsets.UTF_8), path.endsWith(".json"), ex.getRequestURI().getRawQuery());
        }
        sendTagged(ex, body, hash(body), type(path));
    }

    /** The feed with only the items that num-results and start-index ask for. */
    private static byte[] page(String feed, boolean json, String query) {
        int start = 0;
        int count = Integer.MAX_VALUE;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("start-index")) {
                start = Integer.parseInt(kv[1]);
            } else if (kv[0].equals("num-results")) {
                count = Integer.parseInt(kv[1]);
            }
        }
        if (json) {
            JsonElement root = new JsonParser().parse(feed);
            JsonObject channel = root.isJsonObject() && root.getAsJsonObject().has("rss") ? root.getAsJsonObject().getAsJsonObject("rss").getAsJsonObject("channel") : null;
            JsonArray items = channel != null ? channel.getAsJsonArray("item") : root.isJsonArray() ? root.getAsJsonArray() : null;
            if (items == null) {
                return feed.getBytes(StandardCharsets.UTF_8);
            }
            JsonArray slice = new JsonArray();
            for (int i = start; i < items.size() && i - start < count; i++) {
                slice.add(items.get(i));
            }
            if (channel == null) {
                return slice.toString().getBytes(StandardCharsets.UTF_8);
            }
            channel.add("item", slice);
            return root.toString().getBytes(StandardCharsets.UTF_8);
        }
        String[] items = feed.split("<item>");
        if (items.length == 1) {
            return feed.getBytes(StandardCharsets.UTF_8);
        }
        StringBuilder out = new StringBuilder(items[0]);
        for (int i = start + 1; i < items.length && i - 1 - start < count; i++) {
            out.append("<item>").append(items[i], 0, items[i].indexOf("</item>") + 7);
        }
        String last = items[items.length - 1];
        return out.append(last.substring(last.indexOf("</item>") + 7)).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Experiment events (GET /optimizely/event?...): each query is kept, in order. */
    public final java.util.List<String> experimentEvents = new java.util.concurrent.CopyOnWriteArrayList<>();

    private void experimentEvent(HttpExchange ex) throws IOException {
        experimentEvents.add(ex.getRequestURI().getRawQuery());
        send(ex, 200, null, "text/plain", "ok");
    }

    private void config(HttpExchange ex) throws IOException {
        byte[] manifest = read("/client_manifest.xml");
        if (manifest == null) {
            send(ex, 404, null, "text/plain", "no manifest");
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("manifestUrl", base() + "/client_manifest.xml");
        sendTagged(ex, json.toString().getBytes(StandardCharsets.UTF_8), hash(manifest), "application/json");
    }

    private void identify(HttpExchange ex) throws IOException {
        if (!"PUT".equals(ex.getRequestMethod())) {
            send(ex, 405, null, "text/plain", "PUT only");
            return;
        }
        JsonObject request = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject network = request == null ? null : request.getAsJsonObject("network");
        if (network == null || !network.has("anonymous_device")) {
            send(ex, 400, null, "text/plain", "no network.anonymous_device");
            return;
        }
        String localId = network.get("anonymous_device").getAsString();
        String remoteId;
        synchronized (identities) {
            remoteId = identities.getProperty(localId);
            if (remoteId == null) {
                remoteId = UUID.randomUUID().toString();
                identities.setProperty(localId, remoteId);
                state.mkdirs();
                try (OutputStream out = new FileOutputStream(new File(state, "identify.properties"))) {
                    identities.store(out, "local id = remote id");
                }
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", remoteId);
        send(ex, 200, null, "application/json", json.toString());
    }

    private void weather(HttpExchange ex) throws IOException {
        // /2004-01/{product}/weather/Report/{lat}/{lon}; the numbers may use a decimal comma
        String[] parts = ex.getRequestURI().getPath().split("/");
        File[] reports = parts.length < 7 ? null : new File(data, "weather/" + parts[2]).listFiles((dir, name) -> name.endsWith(".xml"));
        if (parts.length < 7 || reports == null || reports.length == 0) {
            send(ex, 404, null, "text/plain", "no report");
            return;
        }
        double lat = Double.parseDouble(parts[5].replace(',', '.'));
        double lon = Double.parseDouble(parts[6].replace(',', '.'));
        for (File report : reports) {
            String[] point = report.getName().replace(".xml", "").split("_");
            if (Math.abs(Double.parseDouble(point[0]) - lat) < 5e-5 && Math.abs(Double.parseDouble(point[1]) - lon) < 5e-5) {
                byte[] body = read("/weather/" + parts[2] + "/" + report.getName());
                send(ex, 200, null, "text/xml", new String(body, StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, null, "text/plain", "no report for " + lat + "," + lon);
    }

    private void search(HttpExchange ex) throws IOException {
        String query = "";
        int max = 50;
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (kv[0].equals("qu")) {
                query = value.toLowerCase(Locale.US);
            } else if (kv[0].equals("num")) {
                max = Integer.parseInt(value);
            }
        }
        StringBuilder out = new StringBuilder("<SEARCH><RESULTS>");
        File[] feeds = new File(data, "feeds").listFiles((dir, name) -> name.endsWith(".xml"));
        int count = 0;
        for (File feed : feeds == null ? new File[0] : feeds) {
            String xml = new String(read("/feeds/" + feed.getName()), StandardCharsets.UTF_8);
            for (String item : xml.split("<item>")) {
                String title = tag(item, "title");
                String description = tag(item, "description");
                String clip = tag(item, "wn:clipid");
                String id = clip != null ? clip : tag(item, "cms:storyid");
                if (count >= max || id == null || title == null || query.isEmpty()
                        || !(title + " " + description).toLowerCase(Locale.US).contains(query)) {
                    continue;
                }
                count++;
                int image = item.indexOf("<media:thumbnail url=\"");
                if (image >= 0) {
                    out.append("<RESULT><ABSTRACTIMAGE>").append(item, image + 22, item.indexOf('"', image + 22)).append("</ABSTRACTIMAGE>");
                } else {
                    out.append("<RESULT>");
                }
                out.append("<TITLE>").append(id).append("</TITLE><HEADLINE>").append(title)
                        .append("</HEADLINE><DESCRIPTION>").append(description == null ? "" : description)
                        .append("</DESCRIPTION><SEARCHRESULTTYPE>").append(clip != null ? 2 : 1).append("</SEARCHRESULTTYPE><STATUS>active</STATUS></RESULT>");
            }
        }
        send(ex, 200, null, "text/xml", out.append("</RESULTS></SEARCH>").toString());
    }

    private void clip(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String json = "/clips/" + path.substring(path.lastIndexOf('/') + 1) + ".json";
        byte[] body = read(json);
        if (body == null) {
            send(ex, 404, null, "text/plain", "no clip " + path);
            return;
        }
        sendTagged(ex, body, hash(body), type(json));
    }

    private void story(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        File[] feeds = parts.length != 4 ? null : new File(data, "feeds").listFiles((dir, name) -> name.endsWith(".xml"));
        if (feeds == null) {
            file(ex);
            return;
        }
        for (File feed : feeds) {
            String xml = new String(read("/feeds/" + feed.getName()), StandardCharsets.UTF_8);
            String[] items = xml.split("<item>");
            for (int i = 1; i < items.length; i++) {
                if (parts[3].equals(tag(items[i], "cms:storyid"))) {
                    String item = items[i].substring(0, items[i].indexOf("</item>") + 7);
                    send(ex, 200, null, "text/xml", items[0] + "<item>" + item + "</channel></rss>");
                    return;
                }
            }
        }
        send(ex, 404, null, "text/plain", "no story " + parts[3]);
    }

    private static String tag(String xml, String name) {
        int start = xml.indexOf("<" + name + ">");
        int end = xml.indexOf("</" + name + ">");
        return start < 0 || end < start ? null : xml.substring(start + name.length() + 2, end);
    }

    private void sendTagged(HttpExchange ex, byte[] body, String etag, String type) throws IOException {
        if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
            ex.getResponseHeaders().set("ETag", etag);
            ex.sendResponseHeaders(304, -1);
            ex.close();
            return;
        }
        send(ex, 200, etag, type, body);
    }

    private static void send(HttpExchange ex, int code, String etag, String type, String body) throws IOException {
        send(ex, code, etag, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String etag, String type, byte[] body) throws IOException {
        if (etag != null) {
            ex.getResponseHeaders().set("ETag", etag);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String type(String path) {
        if (path.endsWith(".json")) {
            return "application/json";
        }
        if (path.endsWith(".xml")) {
            return "text/xml";
        }
        String guessed = java.net.URLConnection.guessContentTypeFromName(path);
        return guessed != null ? guessed : "application/octet-stream";
    }

    private static String hash(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
