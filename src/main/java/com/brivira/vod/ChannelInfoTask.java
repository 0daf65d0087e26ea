/*
 * Loads the channel's subscription details on a worker thread. It stores the label, price,
 * speed-test URL, bandwidth threshold, comment and trial days straight onto the activity and
 * returns only whether the load succeeded. On success, applyChannelInfo starts the first speed
 * test when connectionState is 0. Because fetchChannelInfo has already set speedTestUrl by then,
 * the test reads the fresh URL.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ChannelInfoTask extends AsyncTask<Void, Void, Boolean> {
    private final VodActivity activity;

    ChannelInfoTask(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return this.fetchChannelInfo(params);
    }

    @Override
    protected void onPostExecute(Boolean bChannelInfo) {
        this.applyChannelInfo(bChannelInfo);
    }

    protected Boolean fetchChannelInfo(Void... params) {
        // Starts true and turns false only when the response is null or empty, or when a required
        // field throws. A bad price string disables subscribing but leaves the result true.
        boolean bChannelInfo = true;
        JSONObject jsonObject = null;

        try {
            Map<String, String> getParams = new HashMap<>(this.activity.requestParams);
            jsonObject = this.activity.postJson(this.activity.baseUrl + this.activity.resources.getStringArray(ResourceIds.ChannelInfo_Request)[0], getParams, false);

            if (jsonObject != null && jsonObject.length() > 0) {
                double dChannelPrice = 0.0;

                String[] strings = this.activity.resources.getStringArray(ResourceIds.ChannelInfo_Response);

                this.activity.subscribeLabel = jsonObject.getString(strings[0]);
                this.activity.subscribePrice = jsonObject.getString(strings[1]);
                // Response indexes 2 to 4 are not read here; positions 5 to 8 supply the
                // speed-test URL, threshold, comment and trial days.
                this.activity.speedTestUrl = jsonObject.getString(strings[5]);
                this.activity.bandwidthThreshold = jsonObject.getInt(strings[6]);
                this.activity.subscribeComment = jsonObject.getString(strings[7]);
                // When the trial-days field is missing, the default is 0 for device types "12" and
                // "21" and 1 for any other type.
                this.activity.trialDays = jsonObject.optInt(strings[8], this.activity.deviceType.equals("12") || this.activity.deviceType.equals("21") ? 0 : 1);

                // canSubscribe starts true and is only ever cleared here.
                if (this.activity.subscribePrice == null || this.activity.subscribePrice.isEmpty()) {
                    this.activity.canSubscribe = false;
                } else {
                    try {
                        // Every character other than digits and dots is stripped before parsing,
                        // so "$4.99/mo" becomes "4.99". A string such as "1.2.3" still fails to
                        // parse, leaving dChannelPrice at 0.0, which disables subscribing below.
                        dChannelPrice = Double.parseDouble(this.activity.subscribePrice.replaceAll("[^0-9.]", ""));
                    } catch (Exception e) {
                        this.activity.logEvent(this.activity.logger.logException, "Exception", "ChannelInfo - strChannelPrice = " + this.activity.subscribePrice + "\n" + "e = " + e);
                    }

                    if (dChannelPrice == 0.0) {
                        this.activity.canSubscribe = false;
                    }
                }

                // A failure while logging the summary does not make the result false
                try {
                    this.activity.logEvent(this.activity.logger.logJsonSummary, "JSON Summary", "ChannelInfo - " + true + ", strChannelName = " + this.activity.subscribeLabel + ", strChannelPrice = " + this.activity.subscribePrice + ", strSpeedTestUrl = " + this.activity.speedTestUrl + ", iHQKbpsThreshold = " + this.activity.bandwidthThreshold + ", strSubscriptionText = " + this.activity.subscribeComment);
                } catch (Exception e) {
                    this.activity.logEvent(this.activity.logger.logException, "Exception", "ChannelInfo - jsonObject = " + jsonObject + "\n" + "e = " + e);
                }
            } else {
                bChannelInfo = false;
            }
        } catch (Exception e) {
            bChannelInfo = false;

            this.activity.logEvent(this.activity.logger.logException, "Exception", "ChannelInfo - jsonObject = " + jsonObject + "\n" + "e = " + e);
        }

        return bChannelInfo;
    }

    protected void applyChannelInfo(Boolean bChannelInfo) {
        if (!this.activity.activityActive) {
            return;
        }

        if (bChannelInfo) {
            this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "ChannelInfo - OK");

            if (this.activity.connectionState == 0) {
                // The old check time is saved before the new one is stamped. The new time is in
                // milliseconds (nanoTime divided by 1,000,000), so the two fields hold the last
                // two check times.
                this.activity.previousSpeedCheckTime = this.activity.lastSpeedCheckTime;
                this.activity.lastSpeedCheckTime = System.nanoTime() / 1000000;
                this.activity.debugToast("Initial - CheckSpeed()", false);
                this.activity.startSpeedTest(false);
            }
        } else {
            this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "ChannelInfo - Failed");
        }
    }
}
