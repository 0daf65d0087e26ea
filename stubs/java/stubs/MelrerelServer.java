/*
 * Stand-in for the push/inbox service's device API, version 3 (the com.melrerel SDK's server), on
 * saas.acmepush.example through StubHosts. One call is PUT /api/v3/device with header X_KEY (the
 * app's SDK key) and the body {"key": <device id>, "actions": {<action>: <params>, ...}}; the answer
 * is one line, {"metadata": {"error": false|true}, "payload": {<action>: <result>, ...}}.
 * Per app key it keeps what the service's dashboard holds: configuration (app_conf), default
 * values, app tags, inbox messages (a device gets those after the last id it sends) and
 * interstitials by location, and the feedback sent. Per device it keeps the registration, the
 * attributes (set replaces, inc adds, unset removes, get reads), the tags, and a log of
 * activation, push_open and rich_open reports.
 * It also serves the service's web pages: the feedback form (AppBoxWebClient/feedback/feedback.aspx,
 * which posts to itself) and the more-apps page (MoreApps/<app id>) on the same host, the inbox
 * messages' pages and the feedback logo (stubs/melrerel/powered_by.png) on media.example, and
 * saas.melrerel.com, the host that the message screen tests for reachability.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MelrerelServer implements HttpHandler {

    public static final String HOST = "saas.acmepush.example";
    public static final String MEDIA_HOST = "media.example";
    public static final String REACHABILITY_HOST = "saas.melrerel.com";
    private static final String PATH = "/api/v3/device";
    private static final String FEEDBACK = "/AppBoxWebClient/feedback/feedback.aspx";

    /** What the dashboard holds for one app. */
    public static final class App {
        public final JSONObject conf = new JSONObject();
        public final JSONObject defaultValues = new JSONObject();
        public final List<String> tags = new ArrayList<>();
        /** Inbox messages, oldest first: {id, link, title, desc, postDate[, Deleted, Expiration]}. */
        public final JSONArray messages = new JSONArray();
        /** Interstitials by location (the SDK's event, such as "splash"): {id, link, postDate, timeout, location, close}. */
        public final Map<String, JSONObject> interstitials = new ConcurrentHashMap<>();
        /** The feedback sent from the feedback form: {key (the device), text}. */
        public final List<JSONObject> feedback = new ArrayList<>();
        final Map<String, Device> devices = new ConcurrentHashMap<>();

        /** Adds an inbox message with the next id, posted now. */
        public synchronized long addMessage(String title, String desc, String link) throws JSONException {
            long id = messages.length() == 0 ? 1 : messages.getJSONObject(messages.length() - 1).getLong("id") + 1;
            messages.put(new JSONObject().put("id", id).put("title", title).put("desc", desc).put("link", link)
                    .put("postDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())));
            return id;
        }

        /** Adds the interstitial of a location, posted now, numbered (id and location) in order: its link, timeout, and close 1 for a close icon. */
        public synchronized long addInterstitial(String location, String link, int timeout, int close) throws JSONException {
            long id = interstitials.size() + 1;
            interstitials.put(location, new JSONObject().put("id", id).put("link", link)
                    .put("postDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()))
                    .put("timeout", timeout).put("location", id).put("close", close));
            return id;
        }

        /** The device registered under this id, or null. */
        public Device device(String deviceKey) {
            return devices.get(deviceKey);
        }
    }

    /** What the service holds for one device of an app. */
    public static final class Device {
        public final JSONObject registration;
        public final JSONObject attributes = new JSONObject();
        public final Set<String> tags = new LinkedHashSet<>();
        /** Reports in order: {"activation": {...}}, {"push_open": {...}}, {"rich_open": {...}}. */
        public final List<JSONObject> log = new ArrayList<>();

        Device(JSONObject registration) {
            this.registration = registration;
        }

        /** The reports of one kind. */
        public synchronized List<JSONObject> reports(String kind) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject entry : log) {
                if (entry.has(kind)) {
                    out.add(entry.optJSONObject(kind));
                }
            }
            return out;
        }
    }

    private final Map<String, App> apps = new ConcurrentHashMap<>();
    private int nextAppId = 200001;

    private MelrerelServer() {
    }

    /** A new, empty server that answers for HOST from now on. */
    public static MelrerelServer start() {
        MelrerelServer server = new MelrerelServer();
        StubHosts.serve(HOST, server);
        StubHosts.serve(MEDIA_HOST, server);
        StubHosts.serve(REACHABILITY_HOST, server);
        return server;
    }

    /**
     * Creates the app of this SDK key as the dashboard does: its own id, this API host, the inbox
     * licensed, feedback and more-apps on, CoPPA off, and the GCM project number senderId.
     */
    public synchronized App createApp(String sdkKey, String senderId) throws JSONException {
        App app = new App();
        app.conf.put("id", nextAppId++).put("api_link", HOST).put("url_prefix", "http://")
                .put("mailboxTitle", "Inbox").put("RTL", "0").put("moreApps", "1").put("feedback", "1")
                .put("inbox", "true").put("powered", "1").put("google_pid", senderId).put("sleep", "0")
                .put("timeout", "1000").put("coppa", "0").put("customInbox", "0").put("UDIDHashed", "0")
                .put("display_last", -1);
        apps.put(sdkKey, app);
        return app;
    }

    public App app(String sdkKey) {
        return apps.get(sdkKey);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            page(exchange);
            return;
        }
        if (FEEDBACK.equals(exchange.getRequestURI().getPath())) {
            feedback(exchange);
            return;
        }
        JSONObject answer = new JSONObject();
        boolean error = true;
        try {
            App app = apps.get(String.valueOf(exchange.getRequestHeaders().getFirst("X_KEY")));
            if ("PUT".equals(exchange.getRequestMethod()) && PATH.equals(exchange.getRequestURI().getPath()) && app != null) {
                JSONObject request = new JSONObject(StubHosts.body(exchange));
                synchronized (app) {
                    error = !answer(app, request.optString("key"), request.getJSONObject("actions"), answer);
                }
            }
        } catch (JSONException | RuntimeException e) {
            error = true;
        }
        String line;
        try {
            line = new JSONObject().put("metadata", new JSONObject().put("error", error)).put("payload", answer).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubHosts.reply(exchange, 200, line.replace('\n', ' '));
    }

    /** A web page of the service, a message page, or the logo; 404 for anything else. */
    private void page(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        if (host.equals(MEDIA_HOST) && path.endsWith("/powered_by_93.png")) {
            StubHosts.reply(exchange, 200, Files.readAllBytes(Paths.get(System.getProperty("stubs.dir"), "melrerel", "powered_by.png")));
        } else if (host.equals(MEDIA_HOST)) {
            StubHosts.reply(exchange, 200, "<html><body><p>Message page " + path + "</p></body></html>");
        } else if (host.equals(REACHABILITY_HOST)) {
            StubHosts.reply(exchange, 200, "<html><body>ok</body></html>");
        } else if (path.equals(FEEDBACK)) {
            StubHosts.reply(exchange, 200, "<html><body><form method=\"post\"><p>Feedback (" + query + ")</p><textarea name=\"text\"></textarea>"
                    + "<input type=\"submit\"/></form><a href=\"melrerel://closeWindow\">Close</a></body></html>");
        } else if (path.startsWith("/MoreApps/")) {
            StubHosts.reply(exchange, 200, "<html><body><p>More apps of app " + path.substring("/MoreApps/".length())
                    + "</p><a href=\"market://details?id=com.example.other\">Other app</a></body></html>");
        } else {
            StubHosts.reply(exchange, 404, "not found");
        }
    }

    /** The feedback form, sent: kept with the feedback of the app that appID names; a thank-you page back. */
    private void feedback(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubHosts.form(exchange.getRequestURI().getRawQuery());
        String text = StubHosts.form(StubHosts.body(exchange)).get("text");
        for (App app : apps.values()) {
            if (String.valueOf(app.conf.opt("id")).equals(query.get("appID"))) {
                synchronized (app) {
                    try {
                        app.feedback.add(new JSONObject().put("key", query.get("key")).put("text", text));
                    } catch (JSONException e) {
                        throw new IOException(e);
                    }
                }
                StubHosts.reply(exchange, 200, "<html><body><p>Thank you for your feedback.</p>"
                        + "<a href=\"melrerel://closeWindow\">Close</a></body></html>");
                return;
            }
        }
        StubHosts.reply(exchange, 404, "not found");
    }

    /** Carries out every action into payload; false when one of them fails. */
    private boolean answer(App app, String deviceKey, JSONObject actions, JSONObject payload) throws JSONException {
        Device device = app.devices.get(deviceKey);
        if (actions.has("register")) {
            JSONObject registration = actions.getJSONObject("register");
            device = new Device(registration);
            device.attributes.put("pushToken", registration.optString("pushToken"));
            JSONObject custom = registration.optJSONObject("customFields");
            if (custom != null) {
                putAll(custom, device.attributes);
            }
            app.devices.put(deviceKey, device);
        }
        for (Iterator<String> names = actions.keys(); names.hasNext(); ) {
            String action = names.next();
            Object params = actions.get(action);
            switch (action) {
                case "app_conf":
                    payload.put(action, app.conf);
                    break;
                case "default_values":
                    payload.put(action, app.defaultValues);
                    break;
                case "register":
                    break;
                case "time":
                    payload.put(action, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
                    break;
                case "app_tags":
                    payload.put(action, new JSONArray(app.tags));
                    break;
                case "messages": {
                    // Those after the last id that the device holds; all for an id that is not a number.
                    long last;
                    try {
                        last = Long.parseLong(((JSONObject) params).optString("last_id"));
                    } catch (NumberFormatException e) {
                        last = 0;
                    }
                    JSONArray after = new JSONArray();
                    for (int i = 0; i < app.messages.length(); i++) {
                        if (app.messages.getJSONObject(i).getLong("id") > last) {
                            after.put(app.messages.get(i));
                        }
                    }
                    payload.put(action, after);
                    break;
                }
                case "interstitial": {
                    JSONObject interstitial = app.interstitials.get(((JSONObject) params).optString("event"));
                    if (interstitial != null) {
                        payload.put(action, interstitial);
                    }
                    break;
                }
                default:
                    if (device == null || !deviceAction(app, device, action, params, payload)) {
                        return false;
                    }
            }
        }
        return true;
    }

    /** Puts every value of from into to, under its name. */
    private static void putAll(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    /** An action on a registered device; false for an unknown action or a refused value. */
    private static boolean deviceAction(App app, Device device, String action, Object params, JSONObject payload)
            throws JSONException {
        synchronized (device) {
            switch (action) {
                case "activation":
                case "push_open":
                case "rich_open":
                    device.log.add(new JSONObject().put(action, params));
                    return true;
                case "set":
                    putAll((JSONObject) params, device.attributes);
                    return true;
                case "unset": {
                    for (Iterator<String> keys = ((JSONObject) params).keys(); keys.hasNext(); ) {
                        device.attributes.remove(keys.next());
                    }
                    return true;
                }
                case "inc": {
                    JSONObject values = (JSONObject) params;
                    for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        double sum = device.attributes.optDouble(key, 0) + values.getDouble(key);
                        device.attributes.put(key, sum == Math.rint(sum) ? (Object) (long) sum : (Object) sum);
                    }
                    return true;
                }
                case "get": {
                    JSONArray fields = (JSONArray) params;
                    JSONObject values = new JSONObject();
                    for (int i = 0; i < fields.length(); i++) {
                        String field = fields.getString(i);
                        if (field.equals("tags")) {
                            values.put(field, new JSONArray(device.tags));
                        } else {
                            Object value = device.attributes.opt(field);
                            values.put(field, value != null ? value : device.registration.opt(field) != null ? device.registration.opt(field) : "");
                        }
                    }
                    payload.put(action, values);
                    return true;
                }
                case "tags": {
                    JSONObject change = (JSONObject) params;
                    JSONArray add = change.optJSONArray("set");
                    for (int i = 0; add != null && i < add.length(); i++) {
                        if (!app.tags.contains(add.getString(i))) {
                            return false;
                        }
                    }
                    for (int i = 0; add != null && i < add.length(); i++) {
                        device.tags.add(add.getString(i));
                    }
                    JSONArray remove = change.optJSONArray("remove");
                    for (int i = 0; remove != null && i < remove.length(); i++) {
                        device.tags.remove(remove.getString(i));
                    }
                    return true;
                }
                default:
                    return false;
            }
        }
    }
}
