/*
 * Fetches the bundle list from the server on a worker thread, then on the UI thread replaces the
 * activity's bundle list and shows the bundle chooser. doInBackground hands off to fetchBundles,
 * which posts the activity's shared request parameters to an endpoint path read from a
 * string-array resource. It then reads each entry of the "results" array using field names from a
 * second resource array. onPostExecute passes the resulting list to applyBundles, which writes it
 * into bundleList, so the two halves share state only through the activity.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AppBundlesTask extends AsyncTask<Void, Void, LinkedList<MediaInfo>> {
    private final VodActivity activity;

    AppBundlesTask(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    protected LinkedList<MediaInfo> doInBackground(Void... params) {
        return this.fetchBundles(params);
    }

    @Override
    protected void onPostExecute(LinkedList<MediaInfo> llBundles) {
        this.applyBundles(llBundles);
    }

    /**
     * Never returns null: a failed request, a missing "results" key or an outer exception leaves
     * the list empty. An entry that throws while being read is logged and skipped on its own, so
     * one bad entry does not lose the rest; for example, 5 results with one missing a field give 4
     * bundles and a summary of "4/5".
     */
    protected LinkedList<MediaInfo> fetchBundles(Void... params) {
        LinkedList<MediaInfo> llNewAppBundles = new LinkedList<>();
        JSONObject jsonObject = null;

        // A single scratch MediaInfo is refilled for each entry, and the list gets a new MediaInfo
        // built from it by the two-argument constructor rather than the scratch instance itself.
        MediaInfo appBundle = new MediaInfo(this.activity);

        try {
            // The shared parameters are put into a new HashMap, so this request works on its own
            // map and not on requestParams.
            Map<String, String> getParams = new HashMap<>(this.activity.requestParams);
            jsonObject = this.activity.postJson(this.activity.baseUrl + this.activity.resources.getStringArray(ResourceIds.BundleDetails_Request)[0], getParams, false);

            if (jsonObject != null && !jsonObject.isNull("results")) {
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                int iLen = jsonArray.length();
                // Response field names are taken by position: indexes 0 to 4 give title, subtitle,
                // image URL, duration and quality.
                String[] strings = this.activity.resources.getStringArray(ResourceIds.BundleDetails_Response);

                for (int i = 0; i < iLen; i++) {
                    try {
                        // jsonObject is overwritten with the current entry, so after the loop
                        // starts, both exception logs show the last entry read rather than the
                        // whole response.
                        jsonObject = jsonArray.getJSONObject(i);
                        appBundle.title = jsonObject.getString(strings[0]);
                        appBundle.subtitle = jsonObject.getString(strings[1]);
                        appBundle.imageUrl = jsonObject.getString(strings[2]);
                        appBundle.duration = jsonObject.getInt(strings[3]);
                        appBundle.quality = jsonObject.getString(strings[4]);

                        llNewAppBundles.add(new MediaInfo(this.activity, appBundle));

                        this.activity.logEvent(this.activity.logger.logJsonDetails, "JSON Details", "AppBundles - " + i + " - " + appBundle.describe());
                    } catch (Exception e) {
                        this.activity.logEvent(this.activity.logger.logException, "Exception", "AppBundles - " + i + "/" + iLen + " - jsonObject = " + jsonObject + "\n" + "e = " + e);
                    }
                }

                this.activity.logEvent(this.activity.logger.logJsonSummary, "JSON Summary", "AppBundles - " + llNewAppBundles.size() + "/" + iLen);
            }
        } catch (Exception e) {
            this.activity.logEvent(this.activity.logger.logException, "Exception", "AppBundles - jsonObject = " + jsonObject + "\n" + "e = " + e);
        }

        return llNewAppBundles;
    }

    protected void applyBundles(LinkedList<MediaInfo> llNewAppBundles) {
        // When activityActive is false, the fetched result is dropped entirely.
        if (!this.activity.activityActive) {
            return;
        }

        // fetchBundles never returns null, so in practice this else branch is reached only when
        // bundleList is null.
        if (this.activity.bundleList != null && llNewAppBundles != null) {
            this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "AppBundles - OK - found " + llNewAppBundles.size());

            if (!this.activity.bundleList.isEmpty()) {
                this.activity.bundleList.clear();
            }

            // An empty result still clears bundleList first, so the chooser below is shown with no
            // bundles.
            if (!llNewAppBundles.isEmpty()) {
                this.activity.bundleList.addAll(llNewAppBundles);
            }

            this.activity.showBundleChooser();
        } else {
            // This is the only path here that dismisses progressDialog; the success path leaves it
            // open for showBundleChooser.
            this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "AppBundles - Failed - llAppBundles and/or llNewAppBundles are null");
            this.activity.showDialog(StringResourceIds.T_Voucher, StringResourceIds.M_Voucher_NotOK);
            this.activity.progressDialog.dismiss();
        }
    }
}
