/*
 * Sends a device code to the server and reports the outcome. doInBackground adds the code to a
 * copy of the shared request parameters, posts it, and reads a success flag and an error number.
 * onPostExecute, while the activity is active, dismisses the progress dialog and shows the
 * connect-devices view. It then either confirms and starts NextStepTask or shows a message chosen
 * by errorId.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class VerifyDeviceCodeTask extends AsyncTask<Integer, Void, Boolean> {

    final VodActivity parent;

    /**
     * Kept in fields so that onPostExecute, on the UI thread, can read the errorId set in the
     * background.
     */
    int verifyCode;
    int errorId;

    VerifyDeviceCodeTask(VodActivity parent) {
        this.parent = parent;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {

        // execute must be given at least one Integer; only the first is used.
        verifyCode = params[0];
        // Reset so that a failed request leaves 0, which falls through to the general error
        // message.
        errorId = 0;
        boolean bResult = false;

        JSONObject jsonObject = null;

        try {
            final Map<String, String> postParameters = new HashMap<String, String>(parent.requestParams);

            postParameters.put(parent.resources.getStringArray(ResourceIds.VerifyDeviceCode_Request)[1], "" + verifyCode);

            jsonObject = parent.postJson(parent.baseUrl + parent.resources.getStringArray(ResourceIds.VerifyDeviceCode_Request)[0], postParameters, false);

            if ((jsonObject != null) && (jsonObject.length() > 0)) {

                String[] strResponse = parent.resources.getStringArray(ResourceIds.VerifyDeviceCode_Response);

                // If either read throws, the catch logs it and bResult stays false, so the general
                // or error-specific message is shown.
                errorId = jsonObject.getInt(strResponse[1]);
                bResult = jsonObject.getBoolean(strResponse[0]);

                parent.logEvent(parent.logger.logJsonSummary, "JSON Summary", "atVerifyDeviceCode - bResult = " + bResult + ", iErrorId = " + errorId);
            }

        } catch (Exception e) {

            parent.logEvent(parent.logger.logException, "Exception", "atVerifyDeviceCode - jsonObject = " + jsonObject + "\ne = " + e);
        }

        return bResult;
    }

    protected void onPostExecute(Boolean bResult) {

        if (parent.activityActive) {

            parent.progressDialog.dismiss();

            parent.showConnectDevices();

            if (bResult) {

                parent.showDialog(StringResourceIds.T_VerifyDeviceCode, StringResourceIds.M_VerifyDeviceCode_OK);
                parent.executeTask(new NextStepTask(parent));
                parent.deviceVerified = true;

            } else {

                // Codes 10, 20, 30 and 40 select the invalid, active-subscription, master and
                // connected messages; any other value, including 0 after a failed request, shows
                // the general error.
                if (errorId == 10)
                    parent.showDialog(StringResourceIds.T_VerifyDeviceCode, StringResourceIds.M_VerifyDeviceCode_NotOK_Invalid);
                else if (errorId == 20)
                    parent.showDialog(StringResourceIds.T_VerifyDeviceCode, StringResourceIds.M_VerifyDeviceCode_NotOK_ActiveSubscription);
                else if (errorId == 30)
                    parent.showDialog(StringResourceIds.T_VerifyDeviceCode, StringResourceIds.M_VerifyDeviceCode_NotOK_Master);
                else if (errorId == 40)
                    parent.showDialog(StringResourceIds.T_VerifyDeviceCode, StringResourceIds.M_VerifyDeviceCode_NotOK_Connected);
                else
                    parent.showDialog(StringResourceIds.T_VerifyDeviceCode, StringResourceIds.M_GeneralError);
            }
        }
    }

}
