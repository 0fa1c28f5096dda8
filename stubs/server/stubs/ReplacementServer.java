/*
 * Stand-in for the app's HTTP servers (ce-api-v2.appspot.com, api.parthcricket.com, the REST form of
 * one-cricket.firebaseio.com and the image bucket on storage.googleapis.com): one small HTTP server on 127.0.0.1
 * that computes every answer from the data folder (stubs/data, or -Dstubs.data=DIR) and the request.
 * start() also installs a URLStreamHandlerFactory that sends the URLs of those hosts to it; the app keeps its URLs.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

public class ReplacementServer {

    public static final List<String> HOSTS = Arrays.asList("ce-api-v2.appspot.com", "api.parthcricket.com",
            "one-cricket.firebaseio.com", "storage.googleapis.com");
    public static final String JWT_KEY = "thiskey11thiskey11thiskey11thiskey11thiskey11";
    public static final String ISO_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /** A URL made before the factory is installed keeps the JDK's own http handler; local URLs are made from it. */
    public static URL local;
    public static HttpServer server;
    /** When set, every answer is this HTTP status: lets a test see the app's error paths. */
    public static volatile int failWith;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        local = new URL("http://127.0.0.1/");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ReplacementServer::handle);
        server.start();
        System.setProperty("stubs.port", "" + server.getAddress().getPort());
        try {
            URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? new HostHandler() : null);
        } catch (Error alreadySet) {
            // an earlier sandbox installed it; it reads the port from the system property
        }
    }

    public static class HostHandler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if (!HOSTS.contains(url.getHost())) {
                throw new IOException("No network here: " + url);
            }
            return new URL(local, "http://127.0.0.1:" + System.getProperty("stubs.port") + "/" + url.getHost()
                    + url.getFile()).openConnection();
        }
    }

    public static File dataDir() {
        return new File(System.getProperty("stubs.data", "stubs/data"));
    }

    public static Object readJson(String name) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8).trim();
        return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
    }

    /** The time (epoch ms) written with the pattern, in UTC. */
    public static String utc(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    /** The array under the key, made empty when the answer has none yet. */
    public static JSONArray group(JSONObject answer, String key) throws Exception {
        if (!answer.has(key)) {
            answer.put(key, new JSONArray());
        }
        return answer.getJSONArray(key);
    }

    public static void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/", 3);
        String host = parts[1];
        String path = parts.length > 2 ? parts[2] : "";
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        try {
            String token = exchange.getRequestHeaders().getFirst("authorization");
            if (failWith != 0) {
                status = failWith;
                answer = "{\"error\":\"failing as asked\"}";
            } else if (token != null && !validToken(token)) {
                status = 401;
                answer = "{\"error\":\"bad token\"}";
            } else {
                answer = answer(host, path, body);
                if (answer == null) {
                    status = 404;
                    answer = "{\"error\":\"not found\"}";
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static boolean validToken(String token) {
        try {
            Jwts.parserBuilder().setSigningKey(Keys.hmacShaKeyFor(JWT_KEY.getBytes(StandardCharsets.UTF_8)))
                    .build().parseClaimsJws(token);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The answer to one request, or null for an unknown path. */
    public static String answer(String host, String path, String body) throws Exception {
        if (host.equals("one-cricket.firebaseio.com") && path.endsWith(".json")) {
            Object node = readJson("database.json");
            for (String key : path.substring(0, path.length() - ".json".length()).split("/")) {
                if (!key.isEmpty()) {
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                }
            }
            return node == null ? "null" : node instanceof String ? JSONObject.quote((String) node) : node.toString();
        }
        if (path.matches("(team|series|player|venue|umpire)/get\\w+Map/en/\\d+")) {
            String[] p = path.split("/");
            return nameMap(p[0], Long.parseLong(p[3])).toString();
        }
        String answer = MatchApi.answer(host, path, body);
        if (answer == null) {
            answer = SeriesApi.answer(host, path, body);
        }
        if (answer == null) {
            answer = FixturesApi.answer(host, path, body);
        }
        if (answer == null) {
            answer = RankingsApi.answer(host, path, body);
        }
        if (answer == null) {
            answer = PlayerApi.answer(host, path, body);
        }
        return answer;
    }

    /**
     * The name map of one kind: every entry of its database node changed after the given time ("u", seconds),
     * as {f_key, n, …}. Entries older than that are left for the app's per-key fallback.
     */
    public static JSONArray nameMap(String kind, long since) throws Exception {
        String node = kind.equals("team") ? "teamsLocal" : kind.equals("series") ? "seriesLocal"
                : kind.equals("player") ? "players" : kind.equals("venue") ? "venueLocal" : "umpLocal";
        JSONObject all = ((JSONObject) readJson("database.json")).optJSONObject(node);
        JSONArray map = new JSONArray();
        for (Iterator<String> keys = all == null ? null : all.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            JSONObject entry = all.getJSONObject(key);
            if (entry.optLong("u") <= since) {
                continue;
            }
            JSONObject item = new JSONObject().put("f_key", key);
            Object en = entry.get("en");
            if (en instanceof JSONObject) {
                for (Iterator<String> fields = ((JSONObject) en).keys(); fields.hasNext(); ) {
                    String field = fields.next();
                    item.put(field, ((JSONObject) en).get(field));
                }
            } else {
                item.put("n", en);
            }
            if (entry.has("sn")) {
                item.put("sn", entry.get("sn"));
            }
            if (entry.has("tour")) {
                item.put("tour", entry.get("tour"));
            }
            map.put(item);
        }
        return map;
    }
}
