/*
 * Fetches a configuration on a background thread with one GET to configUrl plus a system
 * parameter. The first response line is stripped of its JSONP wrapper and parsed as JSON, and the
 * object under key q becomes the task result as a map. An empty first line yields an empty map. A
 * non-200 status, a network error or bad JSON is logged and yields null.
 */
package com.c.a.c.http;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.c.a.util.JsonUtils;
import com.c.a.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncTask to load a configuration from server.
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class ConfigLoadTask extends AsyncTask<String, Void, Map<String, Object>> {

    /**
     * load appends "&system=" to this value, so it must already contain a query string.
     */
    public static String configUrl = "http://config.tracking.example/data?pluginVersion=3.1.7_Android&outputformat=jsonp";

    private HttpClient client;

    public ConfigLoadTask() {
        client = new DefaultHttpClient();
        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Android");
    }


    @SuppressLint("NewApi")
    protected Map<String, Object> load(String... systems) {
        // Only the first argument is used, and at least one must be passed.
        String url = configUrl + "&system=" + systems[0];
        Map<String, Object> configMap = null;
        HttpGet get = new HttpGet(url);
        try {
            Logger.logDebug("Load configuration asynchronously: " + url);
            HttpResponse response = client.execute(get);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader r = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                // Only the first line is read, so the whole payload must arrive on a single line.
                String resultStr = r.readLine();
                if (resultStr != null && ! resultStr.isEmpty()) {
                    // Clean jsonp out
                    int jsonBegin = resultStr.indexOf('{');
                    // Example: in cb({"q":{}}) the brace is at index 3, and substring(3, length-1)
                    // drops both the prefix and the trailing parenthesis. A line that starts with
                    // a brace is parsed unchanged.
                    if (jsonBegin > 0) {
                        resultStr = resultStr.substring(jsonBegin, resultStr.length() - 1);
                    }
                    JSONObject result = new JSONObject(resultStr);
                    // getJSONObject throws JSONException when q is missing or is not an object;
                    // the catch below logs it and the result stays null.
                    configMap = JsonUtils.toMap(result.getJSONObject("q"));
                    Logger.logDebug("Configuration: " + configMap);
                } else {
                    configMap = new HashMap<String, Object>();
                }
            } else {
                // The unread body is closed before the status is raised as an IOException.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (IOException e) {
            Logger.logError("1. " + e.getMessage());
        } catch (JSONException e) {
            Logger.logError("2. " + e.getMessage());
        } finally {
            // This runs after both success and failure, and it leaves the client unusable, so each
            // task instance performs a single load.
            client.getConnectionManager().shutdown();
        }
        return configMap;
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        return load(params);
    }

}
