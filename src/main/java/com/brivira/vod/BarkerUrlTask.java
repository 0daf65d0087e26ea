/*
 * Asks the server for a barker video URL on a worker thread and, if one comes back, plays it as a
 * trailer on the UI thread. fetchBarkerUrl also writes the barker's id, type, category and price
 * straight into activity fields from the worker thread. Only the URL itself is returned to
 * applyBarkerUrl.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BarkerUrlTask extends AsyncTask<Void, Void, String> {
    private final VodActivity activity;

    BarkerUrlTask(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return this.fetchBarkerUrl(params);
    }

    @Override
    protected void onPostExecute(String strBarkerUrl) {
        this.applyBarkerUrl(strBarkerUrl);
    }

    /**
     * Returns null when the response is null or empty, or when the request throws before the URL
     * is read. getString and getInt require the URL and id fields, while optInt gives 0 for a
     * missing type, category or price. Because the URL is assigned before the id is read, a
     * missing id throws after strVodUrl is set, so that URL is still returned.
     */
    protected String fetchBarkerUrl(Void... params) {
        String strVodUrl = null;
        JSONObject jsonObject = null;

        try {
            Map<String, String> getParams = new HashMap<>(this.activity.requestParams);
            jsonObject = this.activity.postJson(this.activity.baseUrl + this.activity.resources.getStringArray(ResourceIds.BarkerUrl_Request)[0], getParams, false);

            if (jsonObject != null && jsonObject.length() > 0) {
                String[] strings = this.activity.resources.getStringArray(ResourceIds.BarkerUrl_Response);

                strVodUrl = jsonObject.getString(strings[0]);
                this.activity.barkerVodId = jsonObject.getInt(strings[1]);
                this.activity.barkerVodType = jsonObject.optInt(strings[2]);
                this.activity.barkerVodCategory = jsonObject.optInt(strings[3]);
                this.activity.barkerVodPrice = jsonObject.optInt(strings[4]);

                this.activity.logEvent(this.activity.logger.logJsonSummary, "JSON Summary", "atBarkerUrl - " + strVodUrl);
            }
        } catch (Exception e) {
            this.activity.logEvent(this.activity.logger.logException, "Exception", "atBarkerUrl - jsonObject = " + jsonObject + "\n" + "e = " + e);
        }

        return strVodUrl;
    }

    protected void applyBarkerUrl(String strVodUrl) {
        if (!this.activity.activityActive) {
            return;
        }

        // An empty string counts as failure just like null, so no trailer plays and only a log
        // line is written.
        if (strVodUrl != null && !strVodUrl.isEmpty()) {
            this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "atBarkerUrl - OK - strVodUrl = " + strVodUrl);
            this.activity.playTrailer(strVodUrl);
        } else {
            this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "atBarkerUrl - Failed - strVodUrl is null or empty");
        }
    }
}
