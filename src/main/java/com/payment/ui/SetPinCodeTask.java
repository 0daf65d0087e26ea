/*
 * Sends the device serial and the confirmed PIN to the server, treating only response field 0
 * equal to 1 as success. Either way, the flow then ends through onFailure with code 0. Failure
 * first hides progress and shows an alert, while success only logs.
 */
package com.payment.ui;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SetPinCodeTask extends AsyncTask<String, Integer, Boolean> {
    final PaymentFlow owner;

    SetPinCodeTask(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    protected Boolean doInBackground(String... strArr) {
        boolean success = false;
        JSONObject jSONObject = null;
        try {
            Map hashMap = new HashMap();
            hashMap.put(this.owner.resources.getStringArray(ApiIds.SP_SetPinCode_Request)[1], "" + this.owner.deviceSerial);
            // pinEntered holds the second entry, which PinTextWatcher has already checked against
            // the first before starting this task.
            hashMap.put(this.owner.resources.getStringArray(ApiIds.SP_SetPinCode_Request)[2], "" + this.owner.pinEntered);
            jSONObject = this.owner.postForJson("https://www.billing.example" + this.owner.resources.getStringArray(ApiIds.SP_SetPinCode_Request)[0], hashMap, true);
            if (jSONObject != null) {
                if (jSONObject.getInt(this.owner.resources.getStringArray(ApiIds.SP_SetPinCode_Response)[0]) == 1) {
                    success = true;
                }
                PaymentFlow paymentFlow = this.owner;
                paymentFlow.log(31, "SetPinCode - success = " + success);
            }
        } catch (Exception e) {
            PaymentFlow paymentFlow2 = this.owner;
            paymentFlow2.log(10, "SetPinCode - Exception - jsonObject = " + jSONObject + "\ne = " + e);
        }
        return Boolean.valueOf(success);
    }

    protected void onPostExecute(Boolean bool) {
        if (this.owner.active && !isCancelled()) {
            if (bool.booleanValue()) {
                this.owner.log(21, "SetPinCode - OK");
            } else {
                this.owner.log(21, "SetPinCode - Failed");
                this.owner.hideProgress();
                PaymentFlow paymentFlow = this.owner;
                paymentFlow.showAlert(paymentFlow.resources.getString(StringIds.SP_T_SetPinCode), this.owner.resources.getString(StringIds.SP_M_SetPinCode_Failed));
            }
            // This call is reached on success and failure alike, so both report code 0, and only
            // the alert tells the two apart.
            this.owner.onFailure(0, "SETPC");
        }
    }
}
