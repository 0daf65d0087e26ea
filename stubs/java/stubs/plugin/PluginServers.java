/*
 * Stand-ins for the playback analytics plugin's servers (com.c.a, com.valnora, com.evtelin):
 * - config.tracking.example: GET /data?...&system=CODE answers the configuration of that system
 *   from stubs/plugin/config.json, as JSONP on one line: callback({"q":{...}}); 404 for an unknown
 *   system.
 */
package stubs.plugin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.StubHosts;

public final class PluginServers {

    private PluginServers() {
    }

    /** Serves the plugin's hosts. */
    public static void start() {
        StubHosts.serve("config.tracking.example", PluginServers::config);
    }

    private static void config(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubHosts.form(exchange.getRequestURI().getRawQuery());
        Path file = Path.of(System.getProperty("stubs.dir"), "plugin", "config.json");
        try {
            JSONObject system = new JSONObject(Files.readString(file)).optJSONObject(query.get("system"));
            if (system == null) {
                StubHosts.reply(exchange, 404, "unknown system");
            } else {
                StubHosts.reply(exchange, 200, "callback(" + new JSONObject().put("q", system) + ")");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
