/*
 * Stand-in for the video ad server (ads.vod.example) that the VOD backend names for ad-supported
 * titles. GET /vast/NAME answers the VAST document of the ad NAME from stubs/data/vod-ads.json: an
 * inline ad (impression, error, quartile and completion tracking, click-through, one media file per
 * bitrate on the media host, served there by name) or a wrapper that points at another ad's tag.
 * Every URL it hands out carries the %vodid% and %customerid% macros the player fills in. GET
 * /track/EVENT and /click/NAME record the hit (the player's tracking pixels and click-through) and
 * answer a 1x1 GIF or a short page.
 */
package stubs.vod;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import stubs.StubHosts;

public final class AdServer {

    public static final String HOST = "ads.vod.example";
    private static final String BASE = "http://" + HOST;
    private static final byte[] PIXEL = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");

    private static AdServer instance;

    private final JSONObject ads;
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());

    private AdServer(JSONObject ads) {
        this.ads = ads;
    }

    /** Starts (once) the ad server and returns the running instance. */
    public static synchronized AdServer start() {
        if (instance == null) {
            try {
                instance = new AdServer(new JSONObject(new String(Files.readAllBytes(
                        Paths.get(System.getProperty("stubs.dir", "stubs"), "data/vod-ads.json")), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("ads could not be read", e);
            }
            StubHosts.serve(HOST, instance::handle);
        }
        return instance;
    }

    /** The ad tag of an ad, as the backend hands it to the player. */
    public static String tag(String name) {
        return BASE + "/vast/" + name;
    }

    /** The tracking and click hits received so far, each as "path?query". */
    public List<String> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/vast/")) {
            JSONObject ad = ads.optJSONObject(name);
            if (ad == null) {
                StubHosts.reply(exchange, 404, "");
                return;
            }
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            StubHosts.reply(exchange, 200, vast(name, ad));
        } else if (path.startsWith("/track/") || path.startsWith("/click/")) {
            hits.add(path + (query == null ? "" : "?" + query));
            if (path.startsWith("/track/")) {
                exchange.getResponseHeaders().add("Content-Type", "image/gif");
                StubHosts.reply(exchange, 200, PIXEL);
            } else {
                StubHosts.reply(exchange, 200, "<html><body>" + name + "</body></html>");
            }
        } else {
            StubHosts.reply(exchange, 404, "");
        }
    }

    private static String cdata(String tag, String attributes, String url) {
        return "<" + tag + attributes + "><![CDATA[" + url + "]]></" + tag + ">";
    }

    private static String track(String event, String name) {
        return BASE + "/track/" + event + "?ad=" + name + "&vod=%vodid%&customer=%customerid%";
    }

    private String vast(String name, JSONObject ad) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\">\n<Ad id=\"" + name + "\">\n");
        if (ad.has("wraps")) {
            xml.append("<Wrapper>\n<AdSystem>stand-in</AdSystem>\n")
                    .append(cdata("VASTAdTagURI", "", tag(ad.optString("wraps")))).append('\n')
                    .append(cdata("Impression", "", track("impression", name))).append('\n')
                    .append("</Wrapper>\n");
        } else {
            int seconds = ad.optInt("duration");
            xml.append("<InLine>\n<AdSystem>stand-in</AdSystem>\n<AdTitle>").append(ad.optString("title")).append("</AdTitle>\n")
                    .append(cdata("Impression", "", track("impression", name))).append('\n')
                    .append(cdata("Error", "", track("error", name))).append('\n')
                    .append("<Creatives>\n<Creative>\n<Linear>\n<Duration>")
                    .append(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)).append("</Duration>\n<TrackingEvents>\n");
            for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
                xml.append(cdata("Tracking", " event=\"" + event + "\"", track(event, name))).append('\n');
            }
            xml.append("</TrackingEvents>\n<VideoClicks>\n").append(cdata("ClickThrough", "", ad.optString("clickThrough")))
                    .append("\n</VideoClicks>\n<MediaFiles>\n");
            JSONArray bitrates = ad.optJSONArray("bitrates");
            for (int i = 0; bitrates != null && i < bitrates.length(); i++) {
                int bitrate = bitrates.optInt(i);
                xml.append(cdata("MediaFile", " delivery=\"progressive\" type=\"video/mp4\" bitrate=\"" + bitrate + "\"",
                        "http://" + VodBackend.MEDIA_HOST + "/ads/" + name + "_" + bitrate + ".mp4")).append('\n');
            }
            xml.append("</MediaFiles>\n</Linear>\n</Creative>\n</Creatives>\n</InLine>\n");
        }
        return xml.append("</Ad>\n</VAST>\n").toString();
    }
}
