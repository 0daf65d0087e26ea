/*
 * Opens a transaction on the billing server and, when the reply carries a serial and none is held,
 * stores that serial encrypted in preferences. doInBackground sends the API key, serial and user
 * token, any non-empty amount, currency and plan, and the entered PIN when hasTrial is true. A
 * successful reply sets pendingCode, which CommitTransactionTask later sends. onPostExecute
 * branches on hasTrial. Without it, success opens the card screen and failure ends the flow with
 * code 1. With it, success shows PIN confirmation and failure shows a dialog that can rerun
 * CheckPinCodeTask.
 */
package com.payment.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONObject;

class OpenTransactionTask extends AsyncTask<String, Integer, Boolean> {
    final PaymentFlow owner;

    OpenTransactionTask(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    protected Boolean doInBackground(String... strArr) {
        boolean openTransaction = false;
        JSONObject jSONObject = null;
        try {
            Map hashMap = new HashMap();
            hashMap.put(this.owner.resources.getStringArray(ApiIds.OpenTransaction_Request)[1], "" + this.owner.apiKey);
            hashMap.put(this.owner.resources.getStringArray(ApiIds.OpenTransaction_Request)[2], "" + this.owner.deviceSerial);
            hashMap.put(this.owner.resources.getStringArray(ApiIds.OpenTransaction_Request)[3], "" + this.owner.userToken);
            // An empty amount, currency or plan is left out of the request rather than sent as an
            // empty string; each must be non-null, since isEmpty is called on it.
            if (!this.owner.amountText.isEmpty()) {
                hashMap.put(this.owner.resources.getStringArray(ApiIds.OpenTransaction_Request)[4], "" + this.owner.amountText);
            }
            if (!this.owner.currencyText.isEmpty()) {
                hashMap.put(this.owner.resources.getStringArray(ApiIds.OpenTransaction_Request)[5], "" + this.owner.currencyText);
            }
            if (!this.owner.planText.isEmpty()) {
                hashMap.put(this.owner.resources.getStringArray(ApiIds.GetProductInfo_Request)[4], "" + this.owner.planText);
            }
            if (this.owner.hasTrial) {
                hashMap.put(this.owner.resources.getStringArray(ApiIds.OpenTransaction_Request)[6], "" + this.owner.pinEntered);
            }
            jSONObject = this.owner.postForJson("https://www.billing.example" + this.owner.resources.getStringArray(ApiIds.OpenTransaction_Request)[0], hashMap, true);
            if (jSONObject != null) {
                String[] stringArray = this.owner.resources.getStringArray(ApiIds.OpenTransaction_Response);
                // The presence of the error id key alone marks failure: its value goes to
                // retryCount, and the method returns false.
                if (jSONObject.has(this.owner.resources.getString(StringIds.SP_Error_ID))) {
                    this.owner.retryCount = jSONObject.getInt(this.owner.resources.getString(StringIds.SP_Error_ID));
                    PaymentFlow paymentFlow = this.owner;
                    paymentFlow.log(31, "OpenTransaction - Error Id - " + this.owner.retryCount);
                } else {
                    // Response index 0 is kept in pendingCode; a missing key throws, is logged and
                    // leaves the result false.
                    this.owner.pendingCode = jSONObject.getString(stringArray[0]);
                    String str = "OpenTransaction - strGatewayToken received";
                    if (this.owner.hasTrial) {
                        // Indexes 1 to 3 are read only with hasTrial true, so a reply without them
                        // can still succeed in the other path.
                        this.owner.pinRetries = jSONObject.getInt(stringArray[1]);
                        this.owner.last4Source = jSONObject.getString(stringArray[2]);
                        this.owner.cardType = jSONObject.getInt(stringArray[3]);
                        str = str + ", iNoPinCode = " + this.owner.pinRetries + ", strLastdigits = " + this.owner.last4Source + ", iCC_Type = " + this.owner.cardType;
                    }
                    // A serial is adopted only when none is held yet and the reply has index 4, so
                    // an existing serial is never overwritten here.
                    if (this.owner.deviceSerial.isEmpty() && jSONObject.has(stringArray[4])) {
                        this.owner.deviceSerial = jSONObject.getString(stringArray[4]);
                        if (!this.owner.deviceSerial.isEmpty()) {
                            // Store the serial DES-encrypted between two random UUIDs
                            byte[] bytes = (UUID.randomUUID().toString() + ";" + this.owner.deviceSerial + ";" + UUID.randomUUID().toString()).getBytes("UTF8");
                            // Mode 1 is Cipher.ENCRYPT_MODE; if init or doFinal throws, the call
                            // is logged as failed even though deviceSerial was already updated
                            // above.
                            Cipher instance = Cipher.getInstance("DES");
                            instance.init(1, this.owner.secretKey);
                            // Base64 flag 0 is DEFAULT, which inserts line breaks; apply writes
                            // the preference under the key Serial without blocking.
                            this.owner.prefs.edit().putString("Serial", Base64.encodeToString(instance.doFinal(bytes), 0)).apply();
                        }
                    }
                    // Success is set only after the serial step, so an exception there turns the
                    // whole call into a failure.
                    openTransaction = true;
                    PaymentFlow paymentFlow2 = this.owner;
                    paymentFlow2.log(31, str);
                }
            }
        } catch (Exception e) {
            PaymentFlow paymentFlow3 = this.owner;
            paymentFlow3.log(10, "OpenTransaction - Exception - jsonObject = " + jSONObject + "\ne = " + e);
        }
        return Boolean.valueOf(openTransaction);
    }

    protected void onPostExecute(Boolean bool) {
        if (this.owner.active && !isCancelled()) {
            if (!this.owner.hasTrial) {
                if (bool.booleanValue()) {
                    this.owner.log(21, "OpenTransaction - No PinCode - OK");
                    this.owner.showCreditCardScreen();
                    return;
                }
                this.owner.log(21, "OpenTransaction - No PinCode - Failed");
                this.owner.hideProgress();
                PaymentFlow paymentFlow = this.owner;
                paymentFlow.showAlert(paymentFlow.resources.getString(StringIds.SP_T_Open), this.owner.resources.getString(StringIds.SP_M_Open_Failed));
                this.owner.onFailure(1, "OPEN_NO_PC");
            } else if (bool.booleanValue()) {
                this.owner.log(21, "OpenTransaction - OK");
                this.owner.showPinConfirmation();
            } else {
                this.owner.log(21, "OpenTransaction - Failed");
                // The dialog handles both exits: cancelling ends the flow with code 1, and the
                // neutral button starts a fresh CheckPinCodeTask through
                // PinMismatchDialogListener.
                new AlertDialog.Builder(this.owner.context).setTitle(this.owner.resources.getString(StringIds.SP_T_PC_CheckNum)).setIcon(android.R.drawable.stat_sys_warning).setMessage(this.owner.resources.getString(StringIds.SP_TV_PC_CheckNum_Failed)).setCancelable(true).setOnCancelListener(dialog -> this.owner.onFailure(1, "OPEN_PC")).setNeutralButton(StringIds.SP_Confirmation, new PinMismatchDialogListener(this)).show();
            }
        }
    }
}
