/*
 * Commits the transaction opened earlier by posting the API key and pendingCode, and adds card
 * number, expiry month, expiry year and CVV only when hasTrial is false. A reply whose field 0
 * equals 0 is a failure: the server's error id goes into retryCount and its message into
 * lastError. Any other value counts as success. On the UI thread, success leads to showPinSetup,
 * or to onFailure with code 0 when hasTrial is true. Failure hides progress, shows an alert and
 * calls onFailure with code 1.
 */
package com.payment.ui;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CommitTransactionTask extends AsyncTask<String, Integer, Boolean> {
    final PaymentFlow owner;

    CommitTransactionTask(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    protected Boolean doInBackground(String... strArr) {
        boolean booleanValue = false;
        JSONObject jSONObject = null;
        try {
            Map hashMap = new HashMap();
            hashMap.put(this.owner.resources.getStringArray(ApiIds.CommitTransaction_Request)[1], "" + this.owner.apiKey);
            hashMap.put(this.owner.resources.getStringArray(ApiIds.CommitTransaction_Request)[2], "" + this.owner.pendingCode);
            // Indexes 3 to 6 of the request array name the card parameters; with hasTrial true,
            // only the key and pendingCode are sent.
            if (!this.owner.hasTrial) {
                hashMap.put(this.owner.resources.getStringArray(ApiIds.CommitTransaction_Request)[3], "" + this.owner.cardNumber);
                hashMap.put(this.owner.resources.getStringArray(ApiIds.CommitTransaction_Request)[4], "" + this.owner.expMonthText);
                hashMap.put(this.owner.resources.getStringArray(ApiIds.CommitTransaction_Request)[5], "" + this.owner.expYear);
                hashMap.put(this.owner.resources.getStringArray(ApiIds.CommitTransaction_Request)[6], "" + this.owner.cvv);
            }
            // A null reply leaves booleanValue false, which onPostExecute treats as a failed
            // commit.
            jSONObject = this.owner.postForJson("https://www.billing.example" + this.owner.resources.getStringArray(ApiIds.CommitTransaction_Request)[0], hashMap, false);
            if (jSONObject != null) {
                if (jSONObject.getInt(this.owner.resources.getStringArray(ApiIds.CommitTransaction_Response)[0]) == 0) {
                    // The error id lands in retryCount, the same field OpenTransactionTask and
                    // ProductInfoTask fill with their error ids.
                    this.owner.retryCount = jSONObject.getInt(this.owner.resources.getString(StringIds.SP_Error_ID));
                    this.owner.lastError = jSONObject.getString(this.owner.resources.getString(StringIds.SP_Error));
                    PaymentFlow paymentFlow = this.owner;
                    paymentFlow.log(31, "CommitTransaction - Error " + this.owner.retryCount + " - " + this.owner.lastError);
                } else {
                    booleanValue = true;
                    this.owner.log(31, "CommitTransaction - success = true");
                }
            }
        } catch (Exception e) {
            PaymentFlow paymentFlow2 = this.owner;
            paymentFlow2.log(10, "CommitTransaction - Exception - jsonObject = " + jSONObject + "\ne = " + e);
        }
        return Boolean.valueOf(booleanValue);
    }

    protected void onPostExecute(Boolean bool) {
        if (this.owner.active && !isCancelled()) {
            if (bool.booleanValue()) {
                this.owner.log(21, "CommitTransaction - OK");
                // With hasTrial true, the flow ends here through onFailure with code 0 instead of
                // going on to PIN setup.
                if (this.owner.hasTrial) {
                    this.owner.hideProgress();
                    this.owner.onFailure(0, "COMMIT");
                } else {
                    this.owner.showPinSetup();
                }
            } else {
                this.owner.log(21, "CommitTransaction - Failed");
                // Progress is hidden before the alert and the failure report, the same order the
                // other tasks use when they fail.
                this.owner.hideProgress();
                PaymentFlow paymentFlow = this.owner;
                paymentFlow.showAlert(paymentFlow.resources.getString(StringIds.SP_T_Commit), this.owner.resources.getString(StringIds.SP_M_Commit_Failed));
                this.owner.onFailure(1, "COMMIT");
            }
        }
    }
}
