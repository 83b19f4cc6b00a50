// Stand-in for the app's web API (its server can't be had here). It serves, on loopback only, the
// answers the app asks for from stubs/server/data.json, in the envelope API.toResponse reads:
// getPopular, getSchedule, getChannel/{tvId}/{uuid} (links encrypted with the app's myPassword,
// as ChannelModel.getLinks() expects), forceUpdate/{versionCode} and setNotification/{uuid}/{token};
// beside them the stream, image, schedule and promo addresses the data names.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public final class StubApiServer {

    public static final String DATA = "stubs/server/data.json";
    public static final String IMAGES = "stubs/server/images";
    /** The app's own strings, where its myPassword stands. */
    public static final String APP_STRINGS = "src/main/res/values/strings.xml";
    public static final String BASE_URL_PROPERTY = "tvthai.baseUrl";
    static final int OK = 200;

    private static StubApiServer shared;

    private final HttpServer server;
    private final JsonObject data;
    private final char[] password;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private volatile boolean offline;

    private StubApiServer(JsonObject data, char[] password) throws IOException {
        this.data = data;
        this.password = password;
        // Port 0 takes any free loopback port, so the address changes on each run. The app finds
        // it only through the tvthai.baseUrl property that shared() sets.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubApiServer start() throws Exception {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        return new StubApiServer(data, readPassword());
    }

    /** One server for the whole run; the app's address setting points at it before the app reads it. */
    public static synchronized StubApiServer shared() throws Exception {
        if (shared == null) {
            shared = start();
            System.setProperty(BASE_URL_PROPERTY, shared.baseUrl());
        }
        return shared;
    }

    static char[] readPassword() throws Exception {
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(APP_STRINGS)).getElementsByTagName("string");
        for (int i = 0; i < strings.getLength(); i++) {
            Element string = (Element) strings.item(i);
            if ("myPassword".equals(string.getAttribute("name"))) {
                return string.getTextContent().toCharArray();
            }
        }
        throw new IllegalStateException("no myPassword in " + APP_STRINGS);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The push token last sent for this device id, or null. */
    public String tokenOf(String uuid) {
        return tokens.get(uuid);
    }

    /** While offline every request fails with 503, as a server that is down would. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        try {
            if (offline) {
                send(exchange, 503, "text/plain", "offline".getBytes(StandardCharsets.UTF_8));
                return;
            }
            switch (path[0]) {
                case "getPopular":
                    answer(exchange, OK, listOf(data.getAsJsonArray("popular")));
                    return;
                case "getSchedule":
                    answer(exchange, OK, listOf(data.getAsJsonArray("schedule")));
                    return;
                case "getChannel":
                    answer(exchange, path.length == 3 ? channel(path[1]) : null);
                    return;
                case "forceUpdate":
                    answer(exchange, path.length == 2 ? forceUpdate(Integer.parseInt(path[1])) : null);
                    return;
                case "setNotification":
                    if (path.length == 3) {
                        tokens.put(path[1], path[2]);
                        answer(exchange, OK, new JsonObject());
                        return;
                    }
                    break;
                case "stream":
                    if (isLink(exchange.getRequestURI().getPath())) {
                        // A listed stream address gets a playlist holding only the #EXTM3U header,
                        // with no media segments, so nothing can actually be played from it.
                        send(exchange, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    break;
                case "image":
                    File image = new File(IMAGES, path.length == 2 ? path[1] : "");
                    if (image.isFile()) {
                        send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                        return;
                    }
                    break;
                case "schedule":
                case "promo":
                    // Schedule and promo pages are placeholder HTML that only echoes the path's
                    // segments joined by spaces; for example, /promo/a gives "promo a".
                    send(exchange, 200, "text/html", ("<html><body>" + String.join(" ", path) + "</body></html>").getBytes(StandardCharsets.UTF_8));
                    return;
                default:
            }
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** {"tv": [...]}: the channels with these ids, in this order. */
    private JsonObject listOf(JsonArray ids) {
        JsonArray tv = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject channel = tvOf(id.getAsInt());
            if (channel != null) {
                tv.add(absolute(channel, "logo", "schedule"));
            }
        }
        JsonObject body = new JsonObject();
        body.add("tv", tv);
        return body;
    }

    private JsonObject tvOf(int id) {
        for (JsonElement tv : data.getAsJsonArray("tv")) {
            if (tv.getAsJsonObject().get("id").getAsInt() == id) {
                return tv.getAsJsonObject();
            }
        }
        return null;
    }

    /** {"channel": [...], "banner": [...]} of one channel, its links absolute and encrypted; null if unknown. */
    private JsonObject channel(String tvId) throws Exception {
        if (!tvId.matches("\\d+") || tvOf(Integer.parseInt(tvId)) == null) {
            return null;
        }
        JsonArray channels = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("links")) {
            if (element.getAsJsonObject().get("tv_id").getAsString().equals(tvId)) {
                JsonObject link = absolute(element.getAsJsonObject(), "link");
                byte[] encrypted = new AES256JNCryptor().encryptData(link.get("link").getAsString().getBytes(StandardCharsets.UTF_8), password);
                link.addProperty("link", Base64.getEncoder().encodeToString(encrypted));
                channels.add(link);
            }
        }
        JsonArray banners = new JsonArray();
        for (JsonElement banner : data.getAsJsonArray("banners")) {
            if (banner.getAsJsonObject().get("tv_id").getAsString().equals(tvId)) {
                banners.add(absolute(banner.getAsJsonObject(), "banner_img", "banner_link"));
            }
        }
        JsonObject body = new JsonObject();
        body.add("channel", channels);
        body.add("banner", banners);
        return body;
    }

    private JsonObject forceUpdate(int versionCode) {
        JsonObject rule = data.getAsJsonObject("forceUpdate");
        JsonObject body = new JsonObject();
        body.addProperty("forceUpdate", versionCode < rule.get("lowestVersionCode").getAsInt());
        body.addProperty("bundleId", rule.get("bundleId").getAsString());
        body.addProperty("textAlert", rule.get("textAlert").getAsString());
        return body;
    }

    private boolean isLink(String path) {
        for (JsonElement link : data.getAsJsonArray("links")) {
            if (link.getAsJsonObject().get("link").getAsString().equals(path)) {
                return true;
            }
        }
        return false;
    }

    /** A copy whose named fields, where they hold a path, are addresses on this server. */
    private JsonObject absolute(JsonObject object, String... fields) {
        JsonObject copy = object.deepCopy();
        for (String field : fields) {
            String value = copy.get(field).getAsString();
            if (value.startsWith("/")) {
                copy.addProperty(field, baseUrl() + value.substring(1));
            }
        }
        return copy;
    }

    private void answer(HttpExchange exchange, JsonObject body) throws IOException {
        if (body == null) {
            answer(exchange, 404, null);
        } else {
            answer(exchange, OK, body);
        }
    }

    private void answer(HttpExchange exchange, int code, JsonObject body) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("response", code);
        envelope.addProperty("message", code == OK ? "success" : "not found");
        envelope.add("data", body == null ? JsonNull.INSTANCE : body);
        send(exchange, 200, "application/json", new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
