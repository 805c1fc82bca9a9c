// Replacement server for what the app calls and can't have here: the video API (videos, search,
// channels) and the hosted data files. Every answer is computed from the request and the data in
// videodata.txt; thumbnails, logos and banners are all one small placeholder image.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoServer {
    /** Paths asked of this server, oldest first. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static String base;

    private final Map<String, String[]> channels = new LinkedHashMap<>();
    private final Map<String, String[]> videos = new LinkedHashMap<>();
    private final List<String[]> apps = new ArrayList<>();
    private String remoteConfig = "";
    private boolean promotionActive;

    /**
     * Starts the server once on a free loopback port and points the app at it through the
     * "diyvideos.server" property; returns its address.
     */
    public static synchronized String start() throws IOException {
        if (base == null) {
            VideoServer data = new VideoServer();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            server.createContext("/", data::handle);
            server.start();
            System.setProperty("diyvideos.server", base);
        }
        return base;
    }

    private VideoServer() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                VideoServer.class.getResourceAsStream("/videodata.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.split("\\|");
                switch (f[0]) {
                    case "C": channels.put(f[1], f); break;
                    case "V": videos.put(f[1], f); break;
                    case "A": apps.add(f); break;
                    case "P": promotionActive = Boolean.parseBoolean(f[1]); break;
                    case "R": remoteConfig = f[1]; break;
                    default: break;
                }
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject body = new JsonObject();
        switch (path) {
            // Each item always carries snippet, statistics and contentDetails whatever the part
            // parameter asks, and no API key is needed, unlike the YouTube Data API, which returns
            // only the requested parts and rejects requests without a key.
            case "/youtube/v3/videos":
                body.add("items", pick(videos, query.get("id"), true));
                break;
            case "/youtube/v3/channels":
                body.add("items", pick(channels, query.get("id"), false));
                break;
            case "/youtube/v3/search":
                body = search(query);
                break;
            case "/data/promoted_apps.json":
                body.addProperty("active", promotionActive);
                JsonArray data = new JsonArray();
                for (String[] app : apps) {
                    JsonObject json = new JsonObject();
                    json.addProperty("package", app[1]);
                    json.addProperty("title", app[2]);
                    json.addProperty("description", app[3]);
                    json.addProperty("logo", base + "thumb/" + app[1] + "/logo.png");
                    json.addProperty("banner", base + "thumb/" + app[1] + "/banner.png");
                    data.add(json);
                }
                body.add("data", data);
                break;
            case "/data/remote_config.json":
                body.addProperty("content", remoteConfig);
                break;
            case "/data/channel_ids.json":
                body.addProperty("content", String.join(",", channels.keySet()));
                break;
            case "/data/fallback_videos.json":
                body.add("items", pick(videos, String.join(",", videos.keySet()), true));
                break;
            case "/data/fallback_channels.json":
                body.add("items", pick(channels, String.join(",", channels.keySet()), false));
                break;
            default:
                if (path.startsWith("/thumb/")) {
                    send(exchange, 200, "image/png", VideoServer.class.getResourceAsStream("/thumbnail.png").readAllBytes());
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The known records among the comma-separated ids, in their order; unknown ids are skipped. */
    private JsonArray pick(Map<String, String[]> records, String ids, boolean isVideo) {
        JsonArray items = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            String[] record = records.get(id.trim());
            if (record != null) {
                items.add(isVideo ? video(record, true) : channel(record));
            }
        }
        return items;
    }

    /**
     * By channel: its videos, newest first, maxResults a page, the page token being the offset.
     * By related video: the other videos, newest first.
     */
    private JsonObject search(Map<String, String> query) {
        String channelId = query.get("channelId");
        String related = query.get("relatedToVideoId");
        List<String[]> found = new ArrayList<>();
        for (String[] video : videos.values()) {
            // With relatedToVideoId this keeps every other video rather than ones YouTube would
            // rank as related, and every search filter other than channelId and relatedToVideoId
            // is ignored.
            if (channelId != null ? video[2].equals(channelId) : !video[1].equals(related)) {
                found.add(video);
            }
        }
        // Dates are compared as text, newest first, whatever order is asked; YouTube search
        // defaults to relevance order.
        found.sort((a, b) -> b[4].compareTo(a[4]));
        String token = query.get("pageToken");
        // The page token is the plain offset of the first result, where the YouTube Data API hands
        // out opaque tokens.
        int start = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        int end = Math.min(found.size(), start + max);
        JsonObject body = new JsonObject();
        JsonArray items = new JsonArray();
        for (String[] video : found.subList(Math.min(start, end), end)) {
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", video[1]);
            JsonObject item = new JsonObject();
            item.add("id", id);
            item.add("snippet", video(video, false).get("snippet"));
            items.add(item);
        }
        body.add("items", items);
        if (end < found.size()) {
            body.addProperty("nextPageToken", String.valueOf(end));
        }
        return body;
    }

    private JsonObject video(String[] v, boolean details) {
        JsonObject snippet = new JsonObject();
        // Only the date is kept in the data, so every publish time is set to noon UTC.
        snippet.addProperty("publishedAt", v[4] + "T12:00:00Z");
        snippet.addProperty("channelId", v[2]);
        snippet.addProperty("title", v[3]);
        snippet.addProperty("channelTitle", channels.get(v[2])[2]);
        JsonObject thumbnails = new JsonObject();
        String[] names = {"default", "medium", "high", "standard", "maxres"};
        for (int i = 0; i < names.length; i++) {
            if (v[6].indexOf("dmhsx".charAt(i)) >= 0) {
                thumbnails.add(names[i], thumbnail(v[1], names[i]));
            }
        }
        snippet.add("thumbnails", thumbnails);
        JsonObject json = new JsonObject();
        json.addProperty("id", v[1]);
        json.add("snippet", snippet);
        if (details) {
            JsonObject statistics = new JsonObject();
            statistics.addProperty("viewCount", v[5]);
            json.add("statistics", statistics);
            JsonObject contentDetails = new JsonObject();
            // The duration is always ten minutes in ISO 8601 form; YouTube gives each video's own
            // length.
            contentDetails.addProperty("duration", "PT10M");
            json.add("contentDetails", contentDetails);
        }
        return json;
    }

    private JsonObject channel(String[] c) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", c[2]);
        snippet.addProperty("publishedAt", c[3] + "T12:00:00Z");
        JsonObject thumbnails = new JsonObject();
        for (String name : new String[]{"default", "medium", "high"}) {
            thumbnails.add(name, thumbnail(c[1], name));
        }
        snippet.add("thumbnails", thumbnails);
        int count = 0;
        for (String[] video : videos.values()) {
            count += video[2].equals(c[1]) ? 1 : 0;
        }
        JsonObject statistics = new JsonObject();
        statistics.addProperty("subscriberCount", c[4]);
        statistics.addProperty("videoCount", count);
        JsonObject json = new JsonObject();
        json.addProperty("id", c[1]);
        json.add("snippet", snippet);
        json.add("statistics", statistics);
        return json;
    }

    private static JsonObject thumbnail(String id, String size) {
        JsonObject json = new JsonObject();
        json.addProperty("url", base + "thumb/" + id + "/" + size + ".png");
        return json;
    }
}
