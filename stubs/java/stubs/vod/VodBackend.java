/*
 * Stand-in for the VOD backend (api.vod.example), the app's own server: form-encoded POSTs over
 * HTTPS to BaseUrl_Production + the request's path, one JSON object back. The catalogue comes from
 * stubs/data/vod-catalogue.json; per device and account it keeps login, favourites, view history,
 * resume positions, ratings, messages, PIN, e-mail, credits, subscription and purchases. Titles
 * that the account does not own answer the URL "null". Paths, parameter names and JSON keys are
 * those of the app's string-arrays (res/values/arrays.xml). It also serves the media host
 * (www.media-host.example): posters, videos, subtitle files and the app's upgrade package by name from stubs/data/media (the
 * category icons, BaseUrl_Production + CategoriesImagesUrl + name, come from the same placeholder
 * art), and starts the ad server (AdServer) that ad-supported titles name.
 */
package stubs.vod;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.StubHosts;

public final class VodBackend {

    public static final String HOST = "api.vod.example";
    public static final String MEDIA_HOST = "www.media-host.example";
    /** The newest release of the app, which the login offers (the manifest's is 2.4.2); its package is on the media host. */
    public static final String VERSION = "2.4.3";

    /**
     * One account: what the server keeps for a client id, with its used vouchers and device codes.
     * A credit rents a credit title when the app asks for it; a purchase counts once paid (the
     * billing stand-in reports each paid commit to paid(); mobile money pays only when test code
     * says so).
     */
    public static final class Account {
        public final int customerId;
        public int credits;
        public boolean subscribed;
        public String email = "";
        public String pin = "";
        public boolean modelRegistered;
        public final Set<Integer> owned = new LinkedHashSet<>();
        public final Map<Integer, String> rentals = new HashMap<>();
        public final Set<Integer> favourites = new LinkedHashSet<>();
        public final List<Integer> history = new ArrayList<>();
        public final Map<Integer, Integer> positions = new HashMap<>();
        /** The device that saved each position. */
        public final Map<Integer, String> positionDevices = new HashMap<>();
        /** Open mobile-money payments: label to the product they pay for. */
        public final Map<String, String> pending = new HashMap<>();
        public final Set<String> polled = new LinkedHashSet<>();
        public final Set<Integer> readMessages = new LinkedHashSet<>();
        public final Set<String> usedVouchers = new LinkedHashSet<>();
        /** The device codes this (master) account created, and the account it is linked to. */
        public final Set<Integer> deviceCodes = new LinkedHashSet<>();
        public Account master;

        Account(int customerId) {
            this.customerId = customerId;
        }
    }

    private static VodBackend instance;
    private final java.util.Random random = new java.util.Random();

    private final JSONObject catalogue;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<Integer, int[]> ratings = new HashMap<>();
    /** Device codes of all accounts: code to the master account that created it. */
    private final Map<Integer, Account> deviceCodes = new HashMap<>();
    static final int MAX_DEVICE_CODES = 3;
    private int payments;
    /** Whether mobile-money payments go through: unpaid unless test code says otherwise. */
    public volatile boolean mobileMoneyPays;

    private VodBackend(JSONObject catalogue) {
        this.catalogue = catalogue;
    }

    /** Starts (once) the backend and the media host, and returns the running instance. */
    public static synchronized VodBackend start() {
        if (instance == null) {
            try {
                instance = new VodBackend(new JSONObject(read("data/vod-catalogue.json")));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("VOD catalogue could not be read", e);
            }
            StubHosts.serve(HOST, instance::handle);
            StubHosts.serve(MEDIA_HOST, VodBackend::media);
            AdServer.start();
        }
        return instance;
    }

    private static Path dir() {
        return Paths.get(System.getProperty("stubs.dir", "stubs"));
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(dir().resolve(name)), StandardCharsets.UTF_8);
    }

    /** The account of a client id: the same id always gets the same account. */
    public synchronized Account account(String clientId) {
        return accounts.computeIfAbsent(clientId == null ? "" : clientId,
                id -> new Account(1000 + accounts.size() + 1));
    }

    /** Whether the account has a subscription, its own or its master's. */
    private static boolean subscribed(Account a) {
        return a.subscribed || (a.master != null && a.master.subscribed);
    }

    /** Called by the billing stand-in on a paid commit: the device's account gets the product. */
    public static void paid(String serial, String productId) {
        VodBackend backend = instance;
        if (backend != null) {
            synchronized (backend) {
                try {
                    backend.grant(backend.account(serial), productId);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Registers the catalogue's products with a billing stand-in, so that the payment flow can sell them. */
    public void sell(stubs.billing.BillingServer billing) throws JSONException {
        JSONObject channel = catalogue.getJSONObject("channel");
        billing.product(SUBSCRIPTION, channel.getString("channelName"), 1, 3, channel.getString("price"), channel.getInt("trialDays"));
        for (JSONObject t : list(catalogue.getJSONArray("titles"))) {
            if (!t.getString("productId").isEmpty()) {
                billing.product(t.getString("productId"), t.getString("title"), 20, 0, t.getString("price"), 0);
            }
        }
        for (JSONObject s : list(catalogue.getJSONArray("series"))) {
            billing.product(s.getString("productId"), s.getString("title"), 20, 0, s.optString("price", "9.99"), 0);
            for (JSONObject season : list(s.getJSONArray("seasons"))) {
                if (!season.getString("productId").isEmpty()) {
                    billing.product(season.getString("productId"), season.getString("title"), 20, 0, season.optString("price", "4.99"), 0);
                }
            }
        }
        for (JSONObject b : list(catalogue.getJSONArray("bundles"))) {
            billing.product(b.getString("productId"), b.getString("title"), 20, 0, b.optString("price", "4.99"), 0);
        }
    }

    static final String SUBSCRIPTION = "subscription";

    /**
     * What a product is, as the server codes of MMIT_CheckStatus: 2 subscription, 3 rental, 4
     * bundle, 66 series, 77 season; with the id it gives, or null for an unknown product.
     */
    private int[] product(String productId) throws JSONException {
        if (SUBSCRIPTION.equals(productId)) {
            return new int[] {2, 0};
        }
        for (JSONObject t : list(catalogue.getJSONArray("titles"))) {
            if (t.getString("productId").equals(productId)) {
                return new int[] {3, t.getInt("id")};
            }
        }
        for (JSONObject s : list(catalogue.getJSONArray("series"))) {
            if (s.getString("productId").equals(productId)) {
                return new int[] {66, s.getInt("bundleId")};
            }
            for (JSONObject season : list(s.getJSONArray("seasons"))) {
                if (season.getString("productId").equals(productId)) {
                    return new int[] {77, season.getInt("id")};
                }
            }
        }
        for (JSONObject b : list(catalogue.getJSONArray("bundles"))) {
            if (b.getString("productId").equals(productId)) {
                return new int[] {4, b.getInt("amount")};
            }
        }
        return null;
    }

    /** Gives a paid product to the account: a subscription, a 48-hour rental, a series or season, or credits. */
    private int[] grant(Account a, String productId) throws JSONException {
        int[] product = product(productId);
        if (product != null) {
            switch (product[0]) {
                case 2: a.subscribed = true; break;
                case 3: rent(a, product[1]); break;
                case 4: a.credits += product[1]; break;
                default: a.owned.add(product[1]); break;
            }
        }
        return product;
    }

    private static void rent(Account a, int id) {
        a.rentals.put(id, new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() + 48 * 3600 * 1000L)));
    }

    private static void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        Path base = dir().resolve("data/media");
        Path file = base.resolve(name.substring(name.lastIndexOf('/') + 1));
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            file = base.resolve("poster.png");
        } else if (name.endsWith(".mp4") || name.endsWith(".wvm") || name.endsWith(".bin")) {
            file = base.resolve("video.mp4");
        }
        if (!Files.isRegularFile(file)) {
            StubHosts.reply(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().add("Content-Length", String.valueOf(Files.size(file)));
        StubHosts.reply(exchange, 200, Files.readAllBytes(file));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.contains("/images/")) {
            media(exchange);
            return;
        }
        if (path.contains("/terms")) {
            StubHosts.reply(exchange, 200, catalogue.optString("terms"));
            return;
        }
        Map<String, String> p = StubHosts.form(StubHosts.body(exchange));
        try {
            JSONObject answer;
            synchronized (this) {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), p, account(p.get("clientId")));
            }
            if (answer == null) {
                StubHosts.reply(exchange, 404, "");
            } else {
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                StubHosts.reply(exchange, 200, answer.toString());
            }
        } catch (JSONException e) {
            StubHosts.reply(exchange, 500, e.toString());
        }
    }

    private JSONObject answer(String request, Map<String, String> p, Account a) throws JSONException {
        JSONObject out = new JSONObject();
        switch (request) {
            case "Login":
                return out.put("result", true).put("clientId", p.get("deviceId")).put("customerId", account(p.get("deviceId")).customerId)
                        .put("version", VERSION).put("upgradeUrl", "http://" + MEDIA_HOST + "/apk/brivira-vod-" + VERSION + ".apk");
            case "Categories":
                return results(out, categories());
            case "SubCategories":
                return results(out, category(integer(p.get("categoryId"))).getJSONArray("sub"));
            case "Vods":
                // Category 0 is the Featured list.
                return vods(out, t -> integer(p.get("categoryId")) == 0 ? t.optBoolean("featured") : t.optInt("category") == integer(p.get("categoryId"))
                        && (integer(p.get("subCategoryId")) <= 0 || t.optInt("subCategory") == integer(p.get("subCategoryId"))), a);
            case "MyFavorites":
                return vods(out, t -> a.favourites.contains(t.optInt("id")), a);
            case "MyLastViews":
                return vods(out, t -> a.history.contains(t.optInt("id")), a);
            case "MyPurchases":
                return vods(out, t -> a.owned.contains(t.optInt("id")) || a.rentals.containsKey(t.optInt("id")), a);
            case "MyRecommended":
                return vods(out, t -> t.optBoolean("featured"), a);
            case "SearchVods":
                String query = String.valueOf(p.get("query")).toLowerCase();
                return vods(out, t -> t.optString("title").toLowerCase().contains(query), a);
            case "NewsFeed":
                JSONArray news = new JSONArray();
                for (JSONObject n : list(catalogue.getJSONArray("news"))) {
                    news.put(new JSONObject().put("text", n.getString("text")).put("vodId", n.getInt("vodId"))
                            .put("seriesId", n.optInt("seriesId")).put("seasonId", n.optInt("seasonId")).put("episodeId", n.optInt("episodeId")));
                }
                return results(out, news);
            case "VodInfo":
                return vodInfo(integer(p.get("vodId")));
            case "SeriesInfo":
                return seriesInfo(integer(p.get("seriesId")), a);
            case "Episodes":
                JSONArray episodes = new JSONArray();
                JSONObject season = season(integer(p.get("seasonId")));
                for (JSONObject e : season == null ? new ArrayList<JSONObject>() : list(season.getJSONArray("episodes"))) {
                    episodes.put(new JSONObject().put("id", e.getInt("id")).put("number", e.getInt("number"))
                            .put("title", e.getString("title")).put("runTime", e.getString("runTime")).put("available", true));
                }
                return results(out, episodes);
            case "VodUrls":
                int wanted = integer(p.get("vodId"));
                JSONObject creditTitle = title(wanted);
                // A credit rents a credit title (free type 3) when the app asks for it.
                if ("1".equals(p.get("afterPurchase")) && !entitled(a, wanted) && a.credits > 0
                        && creditTitle != null && creditTitle.getInt("freeTypeId") == 3) {
                    a.credits--;
                    rent(a, wanted);
                }
                return vodUrls(wanted, a);
            case "VodViewer":
                int viewed = integer(p.get("vodId"));
                if (!"1".equals(p.get("noHistory"))) {
                    a.history.remove(Integer.valueOf(viewed));
                    a.history.add(0, viewed);
                }
                return out.put("result", true);
            case "UpdateLastPosition":
                a.positions.put(integer(p.get("vodId")), integer(p.get("position")));
                a.positionDevices.put(integer(p.get("vodId")), p.get("deviceId"));
                return out.put("result", true);
            case "EditFavs":
                int id = integer(p.get("id"));
                boolean changed = "1".equals(p.get("action")) ? a.favourites.add(id) : a.favourites.remove(id);
                return out.put("result", changed);
            case "RateVod":
                int[] rating = ratings.computeIfAbsent(integer(p.get("vodId")), k -> new int[2]);
                rating[0] += integer(p.get("rating"));
                rating[1]++;
                return out.put("result", true);
            case "VodsClearViewHistory":
                a.history.clear();
                return out.put("result", true).put("errorId", 0).put("errorText", "");
            case "UserPurchaseData":
                return purchaseData(a);
            case "Voucher":
                JSONObject voucher = catalogue.getJSONObject("vouchers").optJSONObject(String.valueOf(p.get("code")));
                // Each voucher counts once per account.
                if (voucher != null && !a.usedVouchers.add(p.get("code"))) {
                    voucher = null;
                }
                if (voucher != null) {
                    if (voucher.getInt("type") == 1) {
                        a.credits += voucher.getInt("amount");
                    } else {
                        a.subscribed = true;
                    }
                }
                return out.put("result", voucher != null).put("type", voucher == null ? 0 : voucher.getInt("type"))
                        .put("amount", voucher == null ? 0 : voucher.getInt("amount")).put("ccVerification", voucher != null && voucher.optBoolean("ccVerification"))
                        .put("productId", voucher == null ? "" : voucher.optString("productId")).put("customVar", voucher == null ? "" : voucher.optString("customVar"));
            case "Promotions":
                return results(out, catalogue.getJSONArray("promotions"));
            case "BundleDetails":
                return results(out, catalogue.getJSONArray("bundles"));
            case "Subscribe":
                return out.put("productId", SUBSCRIPTION).put("customVar", "sub-" + a.customerId);
            case "UnSubscribe":
                boolean was = a.subscribed;
                a.subscribed = false;
                return out.put("result", was);
            case "MMIT_Payment":
                if (product(p.get("productCode")) == null || String.valueOf(p.get("phone")).replaceAll("\\D", "").length() < 6) {
                    return out.put("label", "null").put("error", "Unknown product or phone number");
                }
                String label = "mm-" + a.customerId + "-" + (++payments);
                a.pending.put(label, p.get("productCode"));
                return out.put("label", label).put("error", "");
            case "MMIT_CheckStatus":
                // The customer confirms on the phone: the first check finds the payment pending.
                boolean pending = a.pending.containsKey(p.get("label")) && a.polled.add(p.get("label"));
                String bought = pending ? a.pending.get(p.get("label")) : a.pending.remove(p.get("label"));
                int[] product = bought == null ? null : mobileMoneyPays && !pending ? grant(a, bought) : product(bought);
                int code = pending ? 2 : bought != null && mobileMoneyPays ? 1 : 3;
                JSONObject item = product == null || product[0] != 3 ? null : title(product[1]);
                // A series or season names its series.
                int seriesId = 0;
                for (JSONObject listed : product == null || product[0] < 66 ? new ArrayList<JSONObject>() : list(catalogue.getJSONArray("series"))) {
                    for (JSONObject part : list(listed.getJSONArray("seasons"))) {
                        if (listed.getString("productId").equals(bought) || part.getString("productId").equals(bought)) {
                            seriesId = listed.getInt("id");
                        }
                    }
                }
                return out.put("code", code).put("text", code == 1 ? "Paid" : code == 2 ? "Pending" : "Not paid").put("purchaseType", product == null ? 0 : product[0])
                        .put("purchaseId", product == null ? 0 : product[1]).put("title", item == null ? String.valueOf(bought) : item.getString("title"))
                        .put("vodId", item == null ? 0 : product[1]).put("seriesId", seriesId).put("seasonId", product != null && product[0] == 77 ? product[1] : 0)
                        .put("episodeId", 0);
            case "UpdateUserEmail":
                boolean valid = String.valueOf(p.get("email")).contains("@");
                if (valid) {
                    a.email = p.get("email");
                }
                return out.put("result", valid);
            case "UserMessages":
                JSONArray messages = new JSONArray();
                for (JSONObject m : list(catalogue.getJSONArray("messages"))) {
                    boolean unread = !a.readMessages.contains(m.getInt("id"));
                    if (unread || !"1".equals(p.get("onlyNew"))) {
                        messages.put(new JSONObject(m.toString()).put("unread", unread).put("read", !unread));
                    }
                }
                return results(out, messages);
            case "UserMessageAsRead":
                return out.put("result", a.readMessages.add(integer(p.get("messageId"))));
            case "CreateDeviceCode":
                // Errors: 10 no subscription of its own, 20 the limit of codes reached.
                int createError = !a.subscribed ? 10 : a.deviceCodes.size() >= MAX_DEVICE_CODES ? 20 : 0;
                int newCode = 0;
                if (createError == 0) {
                    do {
                        newCode = 100000 + random.nextInt(900000);
                    } while (deviceCodes.containsKey(newCode));
                    deviceCodes.put(newCode, a);
                    a.deviceCodes.add(newCode);
                }
                return out.put("result", createError == 0).put("code", newCode).put("errorId", createError);
            case "ShowDeviceCodes":
                JSONArray codes = new JSONArray();
                for (int c : a.deviceCodes) {
                    codes.put(String.valueOf(c));
                }
                return results(out, codes);
            case "VerifyDeviceCode":
                // Errors: 10 unknown code, 20 this account subscribes itself, 30 it is a master, 40 already linked.
                Account master = deviceCodes.get(integer(p.get("code")));
                int verifyError = master == null || master == a ? 10 : a.subscribed ? 20 : !a.deviceCodes.isEmpty() ? 30 : a.master != null ? 40 : 0;
                if (verifyError == 0) {
                    a.master = master;
                }
                return out.put("result", verifyError == 0).put("errorId", verifyError);
            case "SetPinCode":
                a.pin = String.valueOf(p.get("pin"));
                return out.put("result", a.pin.matches("\\d{4}"));
            case "CheckPinCode":
                return out.put("result", !a.pin.isEmpty() && a.pin.equals(p.get("pin")));
            case "CheckDemoPassword":
                return out.put("result", catalogue.getString("demoPassword").equals(p.get("password")));
            case "UpdateDeviceModel":
                boolean first = !a.modelRegistered;
                a.modelRegistered = true;
                return out.put("result", first).put("status", first ? 1 : 2);
            case "ChannelInfo":
                JSONObject channel = catalogue.getJSONObject("channel");
                // The account's unread user messages by type: 1 text, 2 a purchase offer (promotion), 3 a title (news).
                int[] unread = new int[4];
                for (JSONObject m : list(catalogue.getJSONArray("messages"))) {
                    if (!a.readMessages.contains(m.getInt("id"))) {
                        unread[m.getInt("type")]++;
                    }
                }
                return out.put("channelName", channel.getString("channelName")).put("price", channel.getString("price"))
                        .put("unreadMessages", unread[1]).put("unreadPromotions", unread[2]).put("unreadNews", unread[3])
                        .put("speedTestUrl", channel.getString("speedTestUrl")).put("hqKbpsThreshold", channel.getInt("hqKbpsThreshold"))
                        .put("subscriptionText", channel.getString("subscriptionText")).put("trialDays", channel.getInt("trialDays"));
            case "RemoteCategories":
                JSONArray remote = catalogue.getJSONArray("remoteCategories");
                return out.put("red", remote.getInt(0)).put("green", remote.getInt(1)).put("yellow", remote.getInt(2)).put("blue", remote.getInt(3));
            case "BarkerUrl":
                // The title behind the barker, as a news line names it: an episode also names its series and season.
                JSONObject barker = catalogue.getJSONObject("barker");
                return out.put("url", barker.getString("stream")).put("vodId", barker.getInt("vodId"))
                        .put("seriesId", barker.optInt("seriesId")).put("seasonId", barker.optInt("seasonId")).put("episodeId", barker.optInt("episodeId"));
            case "SubtitleLanguages":
                return results(out, catalogue.getJSONArray("subtitleLanguages"));
            default:
                return null;
        }
    }

    private interface Filter {
        boolean accept(JSONObject title) throws JSONException;
    }

    private static JSONObject results(JSONObject out, JSONArray results) throws JSONException {
        return out.put("results", results);
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private static int integer(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JSONArray categories() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : list(catalogue.getJSONArray("categories"))) {
            out.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
                    .put("expandable", c.getBoolean("expandable")).put("enabled", c.getBoolean("enabled")).put("image", c.getString("image")));
        }
        return out;
    }

    private JSONObject category(int id) throws JSONException {
        for (JSONObject c : list(catalogue.getJSONArray("categories"))) {
            if (c.getInt("id") == id) {
                return c;
            }
        }
        return new JSONObject().put("sub", new JSONArray());
    }

    /**
     * Titles and series alike: a series stands in the lists as a title whose id is its vodId, with its series id
     * (seriesCount) and first season id (seasonCount), and its name as shortDesc, which the app shows for a series.
     */
    private List<JSONObject> allTitles() throws JSONException {
        List<JSONObject> out = list(catalogue.getJSONArray("titles"));
        for (JSONObject s : list(catalogue.getJSONArray("series"))) {
            out.add(s);
        }
        return out;
    }

    private JSONObject title(int id) throws JSONException {
        for (JSONObject t : list(catalogue.getJSONArray("titles"))) {
            if (t.getInt("id") == id) {
                return t;
            }
        }
        return null;
    }

    private JSONObject series(int id) throws JSONException {
        for (JSONObject s : list(catalogue.getJSONArray("series"))) {
            if (s.getInt("id") == id || s.getInt("vodId") == id) {
                return s;
            }
        }
        return null;
    }

    private JSONObject season(int id) throws JSONException {
        for (JSONObject s : list(catalogue.getJSONArray("series"))) {
            for (JSONObject season : list(s.getJSONArray("seasons"))) {
                if (season.getInt("id") == id) {
                    return season;
                }
            }
        }
        return null;
    }

    private static String poster(int id) {
        return "http://" + MEDIA_HOST + "/posters/" + id + ".png";
    }

    private JSONObject vods(JSONObject out, Filter filter, Account a) throws JSONException {
        JSONArray results = new JSONArray();
        for (JSONObject t : allTitles()) {
            if (!filter.accept(t)) {
                continue;
            }
            boolean isSeries = t.has("seasons");
            int id = t.getInt(isSeries ? "vodId" : "id");
            results.put(new JSONObject().put("id", id).put("title", t.getString("title"))
                    .put("freeTypeId", t.getInt("freeTypeId")).put("isSeries", isSeries).put("isHd", t.optBoolean("isHd"))
                    .put("isFree", t.getInt("freeTypeId") == 1).put("poster", poster(id))
                    .put("seriesCount", isSeries ? t.getInt("id") : 0)
                    .put("shortDesc", isSeries ? t.getString("title") : t.optString("shortDesc", t.optString("desc")))
                    .put("seasonCount", isSeries ? t.getJSONArray("seasons").getJSONObject(0).getInt("id") : 0)
                    .put("episodeCount", 0).put("promotion", 0).put("desc", t.optString("desc")).put("previousId", 0));
        }
        return results(out, results);
    }

    private JSONObject vodInfo(int id) throws JSONException {
        JSONObject t = title(id);
        if (t == null) {
            t = episode(id);
        }
        if (t == null) {
            return new JSONObject().put("id", id).put("title", "null");
        }
        int[] rating = ratings.getOrDefault(id, new int[2]);
        JSONObject est = t.optJSONObject("est");
        JSONArray captions = new JSONArray();
        for (JSONObject s : list(t.getJSONArray("subtitles"))) {
            captions.put(new JSONObject().put("caption", s.getString("name")));
        }
        return new JSONObject().put("id", id).put("title", t.getString("title")).put("isRealTitle", true)
                .put("freeTypeId", t.getInt("freeTypeId")).put("isHd", t.optBoolean("isHd")).put("is3D", false)
                .put("poster", poster(id)).put("releaseYear", t.getInt("year")).put("runTime", t.getInt("runTime"))
                .put("rating", rating[1] == 0 ? 0 : rating[0] / rating[1]).put("ratingCount", rating[1])
                .put("shortDesc", t.getString("shortDesc")).put("desc", t.getString("desc"))
                .put("directors", t.getString("directors")).put("producers", t.getString("producers"))
                .put("writers", t.getString("writers")).put("actors", t.getString("actors")).put("languageId", t.optInt("languageId", 1))
                .put("trailerType", t.getString("trailerUrl").isEmpty() ? 0 : 1).put("trailerUrl", t.getString("trailerUrl"))
                .put("price", t.getString("price")).put("realPrice", t.getString("price")).put("promotion", 0).put("timeFrame", "48")
                .put("productId", t.getString("productId")).put("productKey", t.getString("productKey"))
                .put("previousVodId", 0).put("nextVodId", 0).put("captions", captions).put("est", est == null ? JSONObject.NULL
                        : new JSONObject().put("freeTypeId", 5).put("price", est.getString("price"))
                        .put("productId", est.getString("productId")).put("productKey", est.getString("productKey")));
    }

    /** An episode as a title: its season's type, year, description and product; no people, trailer or subtitles. */
    private JSONObject episode(int id) throws JSONException {
        for (JSONObject s : list(catalogue.getJSONArray("series"))) {
            for (JSONObject season : list(s.getJSONArray("seasons"))) {
                for (JSONObject e : list(season.getJSONArray("episodes"))) {
                    if (e.getInt("id") == id) {
                        return new JSONObject().put("title", e.getString("title")).put("freeTypeId", season.getInt("freeTypeId"))
                                .put("year", season.getInt("year")).put("runTime", Integer.parseInt(e.getString("runTime")))
                                .put("shortDesc", season.getString("desc")).put("desc", season.getString("desc"))
                                .put("directors", "").put("producers", "").put("writers", "").put("actors", "")
                                .put("trailerUrl", "").put("price", s.getString("price"))
                                .put("productId", season.getString("productId")).put("productKey", season.getString("productKey"))
                                .put("subtitles", new JSONArray());
                    }
                }
            }
        }
        return null;
    }

    /** A series with its seasons; "purchased" marks what is sold (not free), whether or not the account owns it. */
    private JSONObject seriesInfo(int id, Account a) throws JSONException {
        JSONObject s = series(id);
        if (s == null) {
            return null;
        }
        JSONArray seasons = new JSONArray();
        for (JSONObject season : list(s.getJSONArray("seasons"))) {
            seasons.put(new JSONObject().put("id", season.getInt("id")).put("freeTypeId", season.getInt("freeTypeId"))
                    .put("title", season.getString("title")).put("desc", season.getString("desc")).put("poster", poster(season.getInt("id")))
                    .put("releaseYear", season.getInt("year")).put("purchased", season.getInt("freeTypeId") != 1)
                    .put("trailerUrl", "").put("productKey", season.getString("productKey")).put("productId", season.getString("productId"))
                    .put("price", season.getString("price")));
        }
        int[] rating = ratings.getOrDefault(s.getInt("vodId"), new int[2]);
        return new JSONObject().put("bundleId", s.getInt("bundleId")).put("vodId", s.getInt("vodId")).put("title", s.getString("title"))
                .put("desc", s.getString("desc")).put("poster", poster(s.getInt("vodId"))).put("freeTypeId", s.getInt("freeTypeId"))
                .put("releaseYear", s.getInt("year")).put("purchased", s.getInt("freeTypeId") != 1)
                .put("trailerUrl", s.getString("trailerUrl")).put("productKey", s.getString("productKey")).put("productId", s.getString("productId"))
                .put("seasons", seasons).put("vods", new JSONArray()).put("price", s.getString("price"))
                .put("rating", rating[1] == 0 ? 0 : rating[0] / rating[1]).put("ratingCount", rating[1]);
    }

    /** Whether the account may play a title or an episode (by its id). */
    public synchronized boolean entitled(Account a, int id) throws JSONException {
        if (a.owned.contains(id) || a.rentals.containsKey(id)) {
            return true;
        }
        JSONObject t = title(id);
        if (t != null) {
            int type = t.getInt("freeTypeId");
            return type == 1 || type == 4 || (type == 2 && subscribed(a));
        }
        for (JSONObject s : list(catalogue.getJSONArray("series"))) {
            for (JSONObject season : list(s.getJSONArray("seasons"))) {
                for (JSONObject e : list(season.getJSONArray("episodes"))) {
                    if (e.getInt("id") == id) {
                        return season.getInt("freeTypeId") == 1 || a.owned.contains(season.getInt("id"))
                                || a.owned.contains(s.getInt("bundleId")) || (season.getInt("freeTypeId") == 2 && subscribed(a));
                    }
                }
            }
        }
        return false;
    }

    private String stream(int id) throws JSONException {
        JSONObject t = title(id);
        if (t != null) {
            return t.getString("stream");
        }
        for (JSONObject s : list(catalogue.getJSONArray("series"))) {
            for (JSONObject season : list(s.getJSONArray("seasons"))) {
                for (JSONObject e : list(season.getJSONArray("episodes"))) {
                    if (e.getInt("id") == id) {
                        return e.getString("stream");
                    }
                }
            }
        }
        return "";
    }

    private JSONObject vodUrls(int id, Account a) throws JSONException {
        boolean ok = entitled(a, id);
        JSONObject t = title(id);
        int grace = ok || t == null ? 0 : t.optInt("graceTime");
        JSONObject est = t == null ? null : t.optJSONObject("est");
        String stream = stream(id);
        JSONArray subtitles = new JSONArray();
        for (JSONObject s : t == null ? new ArrayList<JSONObject>() : list(t.getJSONArray("subtitles"))) {
            subtitles.put(new JSONObject().put("language", s.getString("language")).put("name", s.getString("name"))
                    .put("direction", s.getString("direction"))
                    .put("url", "http://" + MEDIA_HOST + "/subtitles/" + id + "_" + s.getString("language") + ".srt"));
        }
        JSONObject ads = t == null ? null : t.optJSONObject("ads");
        JSONArray adServers = new JSONArray();
        for (int i = 0; ads != null && i < ads.getJSONArray("servers").length(); i++) {
            adServers.put(new JSONObject().put("url", AdServer.tag(ads.getJSONArray("servers").getString(i))).put("type", 1));
        }
        return new JSONObject().put("urlHq", ok ? stream : "null").put("urlLq", ok ? stream.replace(".mp4", "-lq.mp4") : "null")
                .put("lastPosition", a.positions.getOrDefault(id, 0)).put("lastPositionDevice", a.positionDevices.getOrDefault(id, ""))
                .put("graceUrl", grace > 0 ? stream : "").put("graceTime", grace)
                .put("credits", a.credits).put("adAmount", ads == null ? 0 : ads.getInt("amount"))
                .put("adFrequency", ads == null ? 0 : ads.getInt("frequency")).put("adServers", ads == null ? JSONObject.NULL : adServers)
                .put("subtitles", subtitles).put("download", est == null || !ok ? JSONObject.NULL : new JSONObject().put("isDownloadable", true)
                        .put("productKey", est.getString("productKey")).put("downloadUrl", stream.replace(".mp4", ".wvm")));
    }

    private JSONObject purchaseData(Account a) throws JSONException {
        JSONArray owned = new JSONArray();
        for (int id : a.owned) {
            owned.put(new JSONObject().put("id", id));
        }
        JSONArray rentals = new JSONArray();
        for (Map.Entry<Integer, String> r : a.rentals.entrySet()) {
            rentals.put(new JSONObject().put("vodId", r.getKey()).put("end", r.getValue()));
        }
        JSONArray pending = new JSONArray();
        for (String label : a.pending.keySet()) {
            pending.put(label);
        }
        return new JSONObject().put("result", true).put("credits", a.credits)
                .put("subscription", subscribed(a) ? new JSONObject().put("active", true).put("master", a.master == null).put("expiration", "12/31/2027") : JSONObject.NULL)
                .put("purchases", new JSONObject().put("owned", owned).put("expired", JSONObject.NULL).put("cancelled", JSONObject.NULL))
                .put("rentals", rentals).put("pending", pending);
    }
}
