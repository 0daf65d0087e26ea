/*
 * Asks the server whether a purchase identified by a label has been committed, then acts on the
 * answer on the UI thread. checkStatus runs in the background: it posts the label together with
 * the owner's shared request parameters and loads the reply into resultCode, statusText and
 * statusInfo. handleResult reads those same fields after the background step has finished. A
 * result of 1 commits the playback state, 2 schedules another attempt after five seconds, and any
 * other value is reported as a failure.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CheckStatusTask extends AsyncTask<String, Void, Integer> {

    VodActivity owner;

    int resultCode;
    String statusText = "";
    /**
     * Filled field by field from the reply. On the commit and failure paths it is handed to the
     * owner as playbackState, so it may hold only partly loaded values if parsing stopped early.
     */
    PlaybackInfo statusInfo;

    CheckStatusTask(VodActivity ownerRef) {
        owner = ownerRef;
        statusInfo = new PlaybackInfo(owner);
    }

    @Override
    protected Integer doInBackground(String... params) { return checkStatus(params); }
    @Override
    protected void onPostExecute(Integer resultCode) { handleResult(resultCode); }

    /// ------------------------------------------------------------------------------------------------------------------------

    protected Integer checkStatus(String... params) {

        // Check if purchase was successfully committed

        statusInfo.label = params[0];
        JSONObject jsonObject = null;
        // -1 falls through to the failure branch of handleResult. Fields are read in order, so if
        // the result key parses but a later key is missing, the result already read is kept; for
        // example, 1 stays 1.
        resultCode = -1; // Unexpected exception or unknown result
        try {

            // Parse JSON

            Map<String, String> requestParams = new HashMap<String, String>(owner.requestParams);
            requestParams.put(owner.resources.getStringArray(ResourceIds.MMIT_CheckStatus_Request)[1], statusInfo.label);
            jsonObject = owner.postJson(owner.baseUrl + owner.resources.getStringArray(ResourceIds.MMIT_CheckStatus_Request)[0], requestParams, false);
            // A null or empty reply leaves resultCode at -1.
            if (jsonObject != null && jsonObject.length() > 0) {
                String[] keys = owner.resources.getStringArray(ResourceIds.MMIT_CheckStatus_Response);
                // Load Fields
                resultCode      = jsonObject.getInt(keys[0]);
                statusText      = jsonObject.getString(keys[1]);
                statusInfo.purchaseType = jsonObject.getInt(keys[2]);
                statusInfo.purchaseId = jsonObject.getInt(keys[3]);
                statusInfo.title      = jsonObject.getString(keys[4]);
                statusInfo.vodId = jsonObject.getInt(keys[5]);
                statusInfo.seriesId    = jsonObject.getInt(keys[6]);
                statusInfo.seasonId   = jsonObject.getInt(keys[7]);
                statusInfo.episodeId  = jsonObject.getInt(keys[8]);
                // Log Summary
                owner.logEvent(owner.logger.logJsonSummary, "JSON Summary", "MMIT_CheckStatus - " + statusInfo.label + " - " + resultCode);
            }
        } catch(Exception e) {
            // Log Exception
            owner.logEvent(owner.logger.logException, "Exception", "MMIT_CheckStatus - jsonObject = " + jsonObject + "\ne = " + e);
        }
        return resultCode;
    }

    protected void handleResult(Integer resultCode) {
        if (owner.activityActive) {// Skip if activity was destroyed
            if (resultCode == 1) {
                // Update results
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MMIT_CheckStatus - " + statusInfo.label + " - OK");
                owner.playbackState = statusInfo;
                owner.subscribeState = owner.convertTypeId(statusInfo.purchaseType, false);
                // Notify listener
                new PurchaseCallback(owner).onStatus(0, "COMMIT");
                owner.onLoadFinished();
            } else if (resultCode == 2) {
                // Order Pending - Wait and try again
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MMIT_CheckStatus -" + statusInfo.label + " -  Pending");
                // The label is handed to DeferredLaunch, which runs on syncHandler 5000 ms later.
                // Unlike the failure branch, this branch leaves the progress dialog open.
                owner.syncHandler.postDelayed(new DeferredLaunch(owner, statusInfo.label), 5000L);
            } else {
                // Order Failure
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MMIT_CheckStatus -" + statusInfo.label + " -  Failed - " + statusText);
                owner.playbackState = statusInfo;
                owner.subscribeState = owner.convertTypeId(statusInfo.purchaseType, false);
                // Any code other than 1 or 2 ends here, including the -1 left by an empty reply or
                // an exception.
                owner.progressDialog.dismiss();

                // Notify listener
                new PurchaseCallback(owner).onStatus(1, "COMMIT");
                owner.onLoadFinished();
            }
        }
    }

    @Override
    protected void onCancelled() {
        if (owner.activityActive) {
            // Cancellation only finishes loading; it neither dismisses the progress dialog nor
            // notifies a PurchaseCallback.
            owner.onLoadFinished();
        }
    }
}
