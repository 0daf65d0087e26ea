/*
 * Asks the billing server, on a background thread, about the current device serial and routes the
 * payment flow on the answer. doInBackground posts the API key and serial, sets the shared
 * owner.hasTrial flag from the reply and returns it. onPostExecute then shows the PIN screen on
 * true or starts an OpenTransactionTask on false. Results are dropped once the owner is inactive
 * or the task is cancelled.
 */
package com.payment.ui;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CheckPinCodeTask extends AsyncTask<String, Integer, Boolean> {
    final PaymentFlow owner;

    CheckPinCodeTask(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    protected Boolean doInBackground(String... strArr) {
        JSONObject jSONObject = null;
        // The flag is reset before the request, so a null reply, an error key or an exception all
        // leave hasTrial false.
        this.owner.hasTrial = false;
        try {
            Map hashMap = new HashMap();
            // Request array layout: index 0 is the path appended to the base URL, and indexes 1
            // and 2 are the parameter names for API key and serial.
            hashMap.put(this.owner.resources.getStringArray(ApiIds.SP_CheckPinCode_Request)[1], "" + this.owner.apiKey);
            hashMap.put(this.owner.resources.getStringArray(ApiIds.SP_CheckPinCode_Request)[2], "" + this.owner.deviceSerial);
            jSONObject = this.owner.postForJson("https://www.billing.example" + this.owner.resources.getStringArray(ApiIds.SP_CheckPinCode_Request)[0], hashMap, true);
            if (jSONObject != null) {
                String[] stringArray = this.owner.resources.getStringArray(ApiIds.SP_CheckPinCode_Response);
                // An error key in the reply takes precedence: it is only logged, and hasTrial
                // stays false.
                if (jSONObject.has(this.owner.resources.getString(StringIds.SP_Error))) {
                    String string = jSONObject.getString(this.owner.resources.getString(StringIds.SP_Error));
                    PaymentFlow paymentFlow = this.owner;
                    paymentFlow.log(31, "CheckPinCode - Error - " + string);
                } else {
                    // Only the exact value 1 sets the flag; any other integer leaves it false, and
                    // a missing key throws into the catch.
                    if (jSONObject.getInt(stringArray[0]) == 1) {
                        this.owner.hasTrial = true;
                    }
                    PaymentFlow paymentFlow2 = this.owner;
                    paymentFlow2.log(31, "CheckPinCode - bResult = " + this.owner.hasTrial);
                }
            }
        } catch (Exception e) {
            PaymentFlow paymentFlow3 = this.owner;
            paymentFlow3.log(10, "CheckPinCode - Exception - jsonObject = " + jSONObject + "\ne = " + e);
        }
        return Boolean.valueOf(this.owner.hasTrial);
    }

    protected void onPostExecute(Boolean bool) {
        if (this.owner.active && !isCancelled()) {
            if (bool.booleanValue()) {
                this.owner.log(21, "CheckPinCode - OK");
                this.owner.showPinScreen();
                return;
            }
            this.owner.log(21, "CheckPinCode - Failed");
            PaymentFlow paymentFlow = this.owner;
            // Java evaluates the first argument before the assignment in the second, so switchTask
            // receives both the previous chargeTask and the new one.
            paymentFlow.switchTask(paymentFlow.chargeTask, paymentFlow.chargeTask = new OpenTransactionTask(this.owner));
        }
    }
}
