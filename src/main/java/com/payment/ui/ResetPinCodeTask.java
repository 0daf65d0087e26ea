/*
 * Asks the server for a reset by posting only the device serial. On success it continues with a
 * new OpenTransactionTask; on failure it hides progress, shows an alert and ends the flow with
 * code 1. Results that arrive after the owner went inactive or the task was cancelled are dropped.
 */
package com.payment.ui;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ResetPinCodeTask extends AsyncTask<String, Integer, Boolean> {
    final PaymentFlow owner;

    ResetPinCodeTask(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    protected Boolean doInBackground(String... strArr) {
        boolean z;
        JSONObject jSONObject = null;
        try {
            Map hashMap = new HashMap();
            // Index 1 names the serial parameter, and index 0 is the path appended to the base
            // URL.
            hashMap.put(this.owner.resources.getStringArray(ApiIds.ResetPinCode_Request)[1], "" + this.owner.deviceSerial);
            jSONObject = this.owner.postForJson("https://www.billing.example" + this.owner.resources.getStringArray(ApiIds.ResetPinCode_Request)[0], hashMap, true);
            if (jSONObject != null) {
                // Only response field 0 equal to 1 is success; a null reply, any other value or an
                // exception all give false.
                if (jSONObject.getInt(this.owner.resources.getStringArray(ApiIds.ResetPinCode_Response)[0]) == 1) {
                    z = true;
                } else {
                    z = false;
                }
                PaymentFlow paymentFlow = this.owner;
                paymentFlow.log(31, "ResetPinCode - success = " + z);
            } else {
                z = false;
            }
        } catch (Exception e) {
            PaymentFlow paymentFlow2 = this.owner;
            paymentFlow2.log(10, "ResetPinCode - Exception - jsonObject = " + jSONObject + "\ne = " + e);
            z = false;
        }
        return Boolean.valueOf(z);
    }

    protected void onPostExecute(Boolean bool) {
        if (this.owner.active && !isCancelled()) {
            if (bool.booleanValue()) {
                this.owner.log(21, "ResetPinCode - OK");
                PaymentFlow paymentFlow = this.owner;
                // When the task was started from ResetPinClickListener, hasTrial is already false,
                // so the reopened transaction takes the no-PIN branch.
                paymentFlow.switchTask(paymentFlow.chargeTask, paymentFlow.chargeTask = new OpenTransactionTask(this.owner));
                return;
            }
            this.owner.log(21, "ResetPinCode - Failed");
            this.owner.hideProgress();
            PaymentFlow paymentFlow2 = this.owner;
            paymentFlow2.showAlert(paymentFlow2.resources.getString(StringIds.SP_T_ResetPinCode), this.owner.resources.getString(StringIds.SP_M_ResetPinCode_Failed));
            this.owner.onFailure(1, "RESETPC");
        }
    }
}
