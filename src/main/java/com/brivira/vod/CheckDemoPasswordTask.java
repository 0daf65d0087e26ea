/*
 * Sends a demo password to the server on a worker thread. If the server accepts it, the task
 * records in preferences that no password is needed and moves on to NextStepTask. Otherwise it
 * dismisses the progress dialog and shows an alert.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CheckDemoPasswordTask extends AsyncTask<String, Void, Boolean> {
    String detail;
    private final VodActivity activity;

    CheckDemoPasswordTask(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return this.checkDemoPassword(params);
    }

    @Override
    protected void onPostExecute(Boolean checkDemoPassword) {
        this.applyDemoPasswordResult(checkDemoPassword);

    }

    /**
     * params[0] is the password, sent under the parameter name at index 1 of the request array;
     * index 0 is the endpoint path. A null or empty response, or any exception, returns false.
     */
    protected Boolean checkDemoPassword(String... params) {
        boolean bPPDemoVersionPasswordOK = false;

        // The password itself is kept out of the log messages
        this.detail = "strPassword = ***";

        JSONObject jsonObject = null;

        try {
            Map<String, String> getParams = new HashMap<>(this.activity.requestParams);
            getParams.put(this.activity.resources.getStringArray(ResourceIds.CheckDemoPassword_Request)[1], params[0]);

            jsonObject = this.activity.postJson(this.activity.baseUrl + this.activity.resources.getStringArray(ResourceIds.CheckDemoPassword_Request)[0], getParams, false);

            if (jsonObject != null && jsonObject.length() > 0) {
                String[] strings = this.activity.resources.getStringArray(ResourceIds.CheckDemoPassword_Response);

                // A missing or non-boolean field makes getBoolean throw, and the catch turns that
                // into false.
                bPPDemoVersionPasswordOK = jsonObject.getBoolean(strings[0]);

                this.activity.logEvent(this.activity.logger.logJsonSummary, "JSON Summary", "CheckDemoPassword - " + this.detail);
            }
        } catch (Exception e) {
            this.activity.logEvent(this.activity.logger.logException, "Exception", "CheckDemoPassword - jsonObject = " + jsonObject + "\n" + "e = " + e);
        }

        return bPPDemoVersionPasswordOK;
    }

    protected void applyDemoPasswordResult(Boolean bPPDemoVersionPasswordOK) {
        if (!this.activity.activityActive) {
            return;
        }

        if (bPPDemoVersionPasswordOK) {
            this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "CheckDemoPassword - OK - " + this.detail);

            // The flag is saved before NextStepTask starts. apply() updates the in-memory
            // preferences at once and writes to storage later.
            this.activity.prefs.edit().putBoolean("bPPDemoVersion_PasswordNeeded", false).apply();

            this.activity.executeTask(new NextStepTask(this.activity));
        } else {
            this.activity.logEvent(this.activity.logger.logJsonResults, "JSON Results", "CheckDemoPassword - Failed - " + this.detail);

            // The progress dialog is dismissed before the alert, and the alert text ends with
            // activity.errorDetail appended to the failure message.
            this.activity.progressDialog.dismiss();
            this.activity.showAlert(this.activity.getString(StringResourceIds.T_CheckDemoPassword), this.activity.getString(StringResourceIds.M_CheckDemoPassword_Failed) + this.activity.errorDetail, false);
        }
    }
}
