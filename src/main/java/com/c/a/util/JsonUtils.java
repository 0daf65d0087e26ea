/*
 * Converts between JSON values and plain Java collections, and parses a numbered list of URLs.
 * wrap turns nested Maps into JSONObjects. toMap and toList call each other through unwrap to turn
 * a JSON tree back into Maps and Lists, with JSONObject.NULL becoming null.
 */
package com.c.a.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static Object wrap(Object o) throws JSONException {
        if (o instanceof Map) {
            JSONObject result = new JSONObject();
            Map map = (Map) o;
            for (Object key : map.keySet()) {
                // Keys are converted with toString and each value is wrapped recursively, so
                // nested maps become nested JSONObjects.
                result.put(key.toString(), wrap(map.get(key)));
            }
            return result;
        } else if (o instanceof Iterable) {
            JSONArray result = new JSONArray();
            for (Object e : (Iterable) o) {
                // Elements of an Iterable are added as they are, without passing through wrap.
                result.put(e);
            }
            return result;
        } else {
            return o;
        }
    }

    public static Map<String, Object> toMap(JSONObject object)
            throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keysIterator = object.keys();
        while (keysIterator.hasNext()) {
            String key = keysIterator.next();
            Object value = unwrap(object.get(key));
            map.put(key, value);
        }
        return map;
    }

    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            list.add(unwrap(array.get(i)));
        }
        return list;
    }

    private static Object unwrap(Object jsonObj) throws JSONException {
        // An identity comparison against the JSONObject.NULL sentinel turns a JSON null into a
        // Java null.
        if (jsonObj == JSONObject.NULL) {
            return null;
        } else if (jsonObj instanceof JSONObject) {
            return toMap((JSONObject) jsonObj);
        } else if (jsonObj instanceof JSONArray) {
            return toList((JSONArray) jsonObj);
        } else {
            return jsonObj;
        }
    }

    // Reads the "URL" entries of consecutively numbered records starting at "1"
    public static List<Uri> parseUris(String json) throws JSONException {
        List<Uri> uris = new ArrayList<Uri>();
        JSONObject json_obj = new JSONObject(json);
        // The loop stops at the first missing or null index: for keys "1", "2" and "4" it reads 1
        // and 2 and stops at 3, so record 4 is never read. Each record needs a string "URL" entry,
        // otherwise get or the cast throws.
        for (int i = 1; json_obj.isNull(Integer.toString(i)) == false; i++) {
            JSONObject record = json_obj.getJSONObject(Integer.toString(i));
            uris.add(Uri.parse((String) record.get("URL")));
        }
        return uris;
    }

    public static long randomLong() {
        double r = new Random().nextDouble();
        // nextDouble lies in [0, 1), so the result is non-negative and at most Long.MAX_VALUE; for
        // example, r = 0.5 gives about 4.6e18.
        return (long) (r * Long.MAX_VALUE);
    }

}
