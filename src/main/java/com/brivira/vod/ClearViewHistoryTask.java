/*
 * Asks the server to clear the viewing history on a background thread, then reports the outcome in
 * a dialog. clearViewHistory copies the activity's shared request parameters, posts them to the
 * path stored in a resource array, and reads a success flag and an error text from response keys
 * listed in another array. applyClearViewHistory then acts on that boolean on the UI thread.
 * errorMessage is written in the background step and read in the UI step.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ClearViewHistoryTask extends AsyncTask {
    final VodActivity controller;
    /**
     * Starts empty and is set only when a response is parsed, so a request that fails before
     * parsing logs an empty message.
     */
    String errorMessage = "";

    ClearViewHistoryTask(VodActivity iptvActivity) { super(); controller = iptvActivity; }

    protected Object doInBackground(Object[] params) {
        return clearViewHistory((String[])params);
    }

    protected void onPostExecute(Object result) {
        applyClearViewHistory((Boolean)result);
    }

    protected Boolean clearViewHistory(String... params) {
        boolean success = false;
        JSONObject json = null;
        try {
            // The shared map is copied, so anything added to the request leaves
            // controller.requestParams unchanged.
            Map<String, String> requestVars = new HashMap<>(controller.requestParams);
            json = controller.postJson(controller.baseUrl + controller.resources.getStringArray(ResourceIds.VodsClearViewHistory_Request)[0], requestVars, false);
            // A null or empty response leaves success false and skips reading any keys.
            if (json!=null && json.length()>0) {
                String[] members =  controller.resources.getStringArray(ResourceIds.VodsClearViewHistory_Response);
                success = json.getBoolean(members[0]);
                // If key 2 is missing, getString throws after success has already been set, so the
                // task can still return true while the exception is logged.
                errorMessage = json.getString(members[2]);
                controller.logEvent(controller.logger.logJsonSummary, "JSON Summary", "VodsClearViewHistory - " +success);
            }
        } catch (Exception e) {
            controller.logEvent(controller.logger.logException, "Exception", "VodsClearViewHistory - jsonObject = " + json + "\ne = " + e);
        };
        return success;
    }

    protected void applyClearViewHistory(Boolean success) {
        // Once the activity is no longer active, the result is dropped and no dialog is shown.
        if(controller.activityActive) {
            if (success) {
                controller.logEvent(controller.logger.logJsonResults, "JSON Results", "VodsClearViewHistory - OK");
                controller.showDialog(StringResourceIds.TV_Account_ViewHistory_Clear, StringResourceIds.M_Account_ViewHistory_Clear_OK);
            } else {
                controller.logEvent(controller.logger.logJsonResults, "JSON Results", "VodsClearViewHistory - Failed - "+errorMessage);
                controller.showErrorDialog(StringResourceIds.TV_Account_ViewHistory_Clear, StringResourceIds.M_GeneralError);
                // Only the failure branch dismisses the progress dialog.
                controller.progressDialog.dismiss();
            }
        }
    }
}
