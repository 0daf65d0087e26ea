/*
 * Stand-ins for the playback analytics plugin's servers (com.c.a, com.valnora, com.evtelin):
 * - config.tracking.example: GET /data?...&system=CODE answers the configuration of that system
 *   from stubs/plugin/config.json, as JSONP on one line: callback({"q":{...}}); 404 for an unknown
 *   system.
 * - api.tracking.example: /playTime stores the position of a user's content and /resume with a
 *   contentId answers it (0 when none); /events lists the stored events, one "name?query" a line;
 *   any other path, and /resume without a contentId (the session's resume event), is a tracking
 *   event or ping, stored under its name.
 * - concurrency.example: /cping counts the live sessions (pinged in the last 15 s) of an account
 *   under a concurrency code, in the order they first pinged; it answers 1 to a session past the
 *   maximum count sent, else 0.
 * - balancer.example: /?type=balance&resource=PATH... answers the resource on each CDN of
 *   stubs/plugin/cdns.txt as {"1":{"URL":...},"2":...}.
 */
package stubs.plugin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.StubHosts;

public final class PluginServers {

    private static final long LIVE_MS = 15000;

    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, String> positions = new ConcurrentHashMap<>();
    private static final Map<String, LinkedHashMap<String, Long>> sessions = new LinkedHashMap<>();

    private PluginServers() {
    }

    /** Serves the plugin's hosts. */
    public static void start() {
        StubHosts.serve("config.tracking.example", PluginServers::config);
        StubHosts.serve("api.tracking.example", PluginServers::tracking);
        StubHosts.serve("concurrency.example", PluginServers::concurrency);
        StubHosts.serve("balancer.example", PluginServers::balancer);
    }

    private static Path file(String name) {
        return Path.of(System.getProperty("stubs.dir"), "plugin", name);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return StubHosts.form(exchange.getRequestURI().getRawQuery());
    }

    private static void config(HttpExchange exchange) throws IOException {
        try {
            JSONObject system = new JSONObject(Files.readString(file("config.json")))
                    .optJSONObject(query(exchange).get("system"));
            if (system == null) {
                StubHosts.reply(exchange, 404, "unknown system");
            } else {
                StubHosts.reply(exchange, 200, "callback(" + new JSONObject().put("q", system) + ")");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void tracking(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange);
        String content = query.get("userId") + "/" + query.get("contentId");
        String answer = "";
        if (name.equals("playTime")) {
            positions.put(content, query.get("playTime"));
        } else if (name.equals("resume") && query.containsKey("contentId")) {
            answer = positions.getOrDefault(content, "0");
        } else if (name.equals("events")) {
            synchronized (events) {
                answer = String.join("\n", events);
            }
        } else {
            events.add(name + "?" + exchange.getRequestURI().getRawQuery());
        }
        StubHosts.reply(exchange, 200, answer);
    }

    private static void concurrency(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        long now = System.currentTimeMillis();
        int rank;
        synchronized (sessions) {
            LinkedHashMap<String, Long> live = sessions.computeIfAbsent(
                    query.get("concurrencyCode") + "/" + query.get("accountCode"), k -> new LinkedHashMap<>());
            live.values().removeIf(seen -> now - seen > LIVE_MS);
            live.put(query.get("concurrencySessionId"), now);
            rank = new ArrayList<>(live.keySet()).indexOf(query.get("concurrencySessionId"));
        }
        StubHosts.reply(exchange, 200, rank >= Integer.parseInt(query.get("concurrencyMaxCount")) ? "1" : "0");
    }

    private static void balancer(HttpExchange exchange) throws IOException {
        String resource = query(exchange).get("resource");
        JSONObject answer = new JSONObject();
        try {
            for (String cdn : Files.readAllLines(file("cdns.txt"))) {
                if (!cdn.isEmpty() && !cdn.startsWith("#")) {
                    answer.put(Integer.toString(answer.length() + 1), new JSONObject().put("URL", cdn + resource));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubHosts.reply(exchange, 200, answer.length() == 0 ? "" : answer.toString());
    }
}
