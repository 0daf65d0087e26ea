/*
 * Starts a payment request in the background and, on the UI thread, either schedules a follow-up
 * with the returned label or reports failure. startPurchase builds the request from the owner's
 * shared parameters plus the caller's values, then reads a label and an error message from the
 * reply. handleResult uses errorMessage, which the background step sets, only in the failure log.
 */
package com.brivira.vod;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PaymentTask extends AsyncTask<String, Void, String> {

    VodActivity owner;

    String errorMessage = "";

    PaymentTask(VodActivity ownerRef) {
        owner = ownerRef;
    }

    @Override
    protected String doInBackground(String... params) { return startPurchase(params); }
    @Override
    protected void onPostExecute(String label) { handleResult(label); }

    /// ------------------------------------------------------------------------------------------------------------------------

    protected String startPurchase(String... params) {

        // Request payment

        String label = null;
        JSONObject jsonObject = null;
        try {

            // Parse JSON

            Map<String, String> requestParams = new HashMap<String, String>(owner.requestParams);
            String[] keys = owner.resources.getStringArray(ResourceIds.MMIT_Payment_Request);
            requestParams.put(keys[1], params[0]);
            // params must hold at least five values in every mode. Index 1 is sent only when
            // paymentMode is 2, yet indexes 2 to 4 are always read.
            if (owner.paymentMode == 2) requestParams.put(keys[2], params[1]);
            requestParams.put(keys[3], params[2]);
            requestParams.put(keys[4], params[3]);
            requestParams.put(keys[5], params[4]);
            // Unlike the check-status and news-feed requests, this call passes true as the last
            // postJson argument.
            jsonObject = owner.postJson(owner.baseUrl + keys[0], requestParams, true);
            if (jsonObject != null && jsonObject.length() > 0) {
                keys = owner.resources.getStringArray(ResourceIds.MMIT_Payment_Response);
                // Load Fields
                label = jsonObject.getString(keys[0]);
                errorMessage = jsonObject.getString(keys[1]);
                // Log Summary
                owner.logEvent(owner.logger.logJsonSummary, "JSON Summary", "MMIT_Payment - " + label);
            }
        } catch(Exception e) {
            // Log Exception
            owner.logEvent(owner.logger.logException, "Exception", "MMIT_Payment - jsonObject = " + jsonObject + "\ne = " + e);
        }
        return label;
    }

    protected void handleResult(String label) {
        if (owner.activityActive) {
            // The literal "null" is also rejected, because that is what org.json's getString
            // yields for a JSON null value.
            if (label != null && !label.isEmpty() && !label.equalsIgnoreCase("null")) {
                // Payment Success - Wait and check payment status
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MMIT_Payment - OK");
                // The label is handed to DeferredLaunch, which runs on syncHandler 5000 ms later,
                // while the progress dialog stays open.
                owner.syncHandler.postDelayed(new DeferredLaunch(owner, label), 5000L);
            } else {
                // Payment Failure
                owner.logEvent(owner.logger.logJsonResults, "JSON Results", "MMIT_Payment - Failed - " + errorMessage);
                owner.progressDialog.dismiss();
                // Notify listener
                new PurchaseCallback(owner).onStatus(1, "INITIATE");
                owner.onLoadFinished();
            }
        }
    }

    @Override
    protected void onCancelled() {
        if (owner.activityActive) {
            // Cancellation only resets the dialog text; it does not dismiss the dialog or notify
            // the listener.
            owner.progressDialog.setMessage(owner.getString(StringResourceIds.PD_Loading));
        }
    }

}
