/*
 * Fetches product details for the flow and picks the next step. doInBackground posts the API key
 * plus any non-empty amount, currency and plan. It then copies thirteen reply fields into
 * owner.dataHolder, or, when the reply has an error id, stores retryCount and lastError instead.
 * onPostExecute continues with OpenTransactionTask when no device serial is held and with
 * CheckPinCodeTask when one is. On failure it hides progress, shows an alert and calls onFailure
 * with code 1.
 */
package com.payment.ui;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ProductInfoTask extends AsyncTask<String, Integer, Boolean> {
    final PaymentFlow owner;

    ProductInfoTask(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    protected Boolean doInBackground(String... strArr) {
        JSONObject jSONObject = null;
        boolean getProductInfo = false;
        try {
            Map hashMap = new HashMap();
            hashMap.put(this.owner.resources.getStringArray(ApiIds.GetProductInfo_Request)[1], "" + this.owner.apiKey);
            if (!this.owner.amountText.isEmpty()) {
                hashMap.put(this.owner.resources.getStringArray(ApiIds.GetProductInfo_Request)[2], "" + this.owner.amountText);
            }
            if (!this.owner.currencyText.isEmpty()) {
                hashMap.put(this.owner.resources.getStringArray(ApiIds.GetProductInfo_Request)[3], "" + this.owner.currencyText);
            }
            if (!this.owner.planText.isEmpty()) {
                hashMap.put(this.owner.resources.getStringArray(ApiIds.GetProductInfo_Request)[4], "" + this.owner.planText);
            }
            jSONObject = this.owner.postForJson("https://www.billing.example" + this.owner.resources.getStringArray(ApiIds.GetProductInfo_Request)[0], hashMap, true);
            if (jSONObject != null) {
                String[] stringArray = this.owner.resources.getStringArray(ApiIds.GetProductInfo_Response);
                // The error id key decides failure; the error message key is then read as well,
                // and a missing one throws into the catch, which still returns false.
                if (jSONObject.has(this.owner.resources.getString(StringIds.SP_Error_ID))) {
                    this.owner.retryCount = jSONObject.getInt(this.owner.resources.getString(StringIds.SP_Error_ID));
                    this.owner.lastError = jSONObject.getString(this.owner.resources.getString(StringIds.SP_Error));
                    PaymentFlow paymentFlow = this.owner;
                    paymentFlow.log(31, "GetProductInfo - Error " + this.owner.retryCount + " - " + this.owner.lastError);
                } else {
                    // Indexes 0 to 8 are read as strings and 9 to 11 as ints; a missing or wrongly
                    // typed key throws, which can leave dataHolder partly filled while the result
                    // stays false.
                    this.owner.dataHolder.logoUrl = jSONObject.getString(stringArray[0]);
                    this.owner.dataHolder.actionText = jSONObject.getString(stringArray[1]);
                    this.owner.dataHolder.currencySymbol = jSONObject.getString(stringArray[2]);
                    this.owner.dataHolder.amount = jSONObject.getString(stringArray[3]);
                    this.owner.dataHolder.responseText4 = jSONObject.getString(stringArray[4]);
                    this.owner.dataHolder.responseText5 = jSONObject.getString(stringArray[5]);
                    this.owner.dataHolder.responseText6 = jSONObject.getString(stringArray[6]);
                    this.owner.dataHolder.responseText7 = jSONObject.getString(stringArray[7]);
                    this.owner.dataHolder.responseText8 = jSONObject.getString(stringArray[8]);
                    this.owner.dataHolder.paymentType = jSONObject.getInt(stringArray[9]);
                    this.owner.dataHolder.period = jSONObject.getInt(stringArray[10]);
                    this.owner.dataHolder.responseNumber11 = jSONObject.getInt(stringArray[11]);
                    // Only index 12 is tolerated when absent or JSON null, in which case trialDays
                    // becomes 0 instead of an exception being thrown.
                    this.owner.dataHolder.trialDays = jSONObject.isNull(stringArray[12]) ? 0 : jSONObject.getInt(stringArray[12]);
                    // The flag is set last, so true means every field above was read.
                    getProductInfo = true;
                    PaymentFlow paymentFlow2 = this.owner;
                    paymentFlow2.log(31, "GetProductInfo - " + this.owner.dataHolder.toLogString(false));
                }
            }
        } catch (Exception e) {
            PaymentFlow paymentFlow3 = this.owner;
            paymentFlow3.log(1, "GetProductInfo - Exception - jsonObject = " + jSONObject + "\ne = " + e);
        }
        return Boolean.valueOf(getProductInfo);
    }

    protected void onPostExecute(Boolean bool) {
        if (this.owner.active && !isCancelled()) {
            if (bool.booleanValue()) {
                this.owner.log(21, "GetProductInfo - OK");
                // CheckPinCodeTask would send an empty serial, so it is skipped here;
                // OpenTransactionTask can then receive and store a serial.
                if (this.owner.deviceSerial.isEmpty()) {
                    this.owner.log(21, "GetProductInfo - No Udid - skipping CheckPinCode");
                    PaymentFlow paymentFlow = this.owner;
                    paymentFlow.switchTask(paymentFlow.chargeTask, paymentFlow.chargeTask = new OpenTransactionTask(this.owner));
                    return;
                }
                PaymentFlow paymentFlow2 = this.owner;
                // As in the other branch, switchTask gets the old field value first, here saveTask
                // rather than chargeTask.
                paymentFlow2.switchTask(paymentFlow2.saveTask, paymentFlow2.saveTask = new CheckPinCodeTask(this.owner));
                return;
            }
            this.owner.log(21, "GetProductInfo - Failed");
            this.owner.hideProgress();
            PaymentFlow paymentFlow3 = this.owner;
            paymentFlow3.showAlert(paymentFlow3.resources.getString(StringIds.SP_T_GetProductInfo), this.owner.resources.getString(StringIds.SP_M_GetProductInfo_Failed));
            this.owner.onFailure(1, "PRODUCT_INFO");
        }
    }
}
