/*
 * Verifies a pin code with the server on a worker thread and returns only whether it was accepted.
 * On success the task either leaves kids mode or, when paying with credits, requests playback. On
 * failure it shows a dialog and dismisses the progress dialog.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CheckPinCodeTask extends AsyncTask<String, Void, Boolean> {
    String detail;
    private final VodActivity activity;

    CheckPinCodeTask(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return this.checkPinCode(params);
    }

    @Override
    protected void onPostExecute(Boolean checkPinCode) {
        this.applyPinCodeResult(checkPinCode);

    }

    /**
     * params[0] is the pin code, sent under the name at index 1. Index 2 carries the fixed value
     * "1", and index 0 is the endpoint path. A null, empty or malformed response returns false.
     */
    protected Boolean checkPinCode(String... params) {
        boolean bPinCodeOK = false;

        // The pin code itself is kept out of the log messages
        this.detail = "strPinCode = ***";

        JSONObject jsonObject = null;

        try {
            Map<String, String> getParams = new HashMap<>(this.activity.requestParams);
            getParams.put(this.activity.resources.getStringArray(ResourceIds.CheckPinCode_Request)[1], params[0]);
            getParams.put(this.activity.resources.getStringArray(ResourceIds.CheckPinCode_Request)[2], "1");

            jsonObject = this.activity.postJson(this.activity.baseUrl + this.activity.resources.getStringArray(ResourceIds.CheckPinCode_Request)[0], getParams, false);

            if (jsonObject != null && jsonObject.length() > 0) {
                String[] strings = this.activity.resources.getStringArray(ResourceIds.CheckPinCode_Response);

                // A missing or non-boolean field throws, and the catch turns that into a rejected
                // code.
                bPinCodeOK = jsonObject.getBoolean(strings[0]);

                this.activity.logEvent(this.activity.logger.logJsonSummary, "JSON Summary", "CheckPinCode - " + this.detail);
            }
        } catch (Exception e) {
            this.activity.logEvent(this.activity.logger.logException, "Exception", "CheckPinCode - jsonObject = " + jsonObject + "\n" + "e = " + e);
        }

        return bPinCodeOK;
    }

    protected void applyPinCodeResult(Boolean bPinCodeOK) {
        if (!this.activity.activityActive) {
            return;
        }

        if (bPinCodeOK) {
            this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "CheckPinCode - OK - " + this.detail);

            // Paying with credits, the title's URL is requested; otherwise the check leaves kids mode.
            if (!this.activity.useCredits) {
                this.activity.setKidsMode(false);
            } else {
                this.activity.requestPlay();
            }
        } else {
            this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "CheckPinCode - Failed - " + this.detail);

            // Only this failure path dismisses progressDialog here; the success branches leave it
            // to setKidsMode or requestPlay.
            this.activity.showDialog(StringResourceIds.T_PC_CheckNum, StringResourceIds.TV_PC_CheckNum_Failed);
            this.activity.progressDialog.dismiss();
        }
    }
}
