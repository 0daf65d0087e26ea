/*
 * Redeems a voucher off the UI thread and reports the outcome on it. redeemVoucher posts the
 * voucher with a copy of the activity's request parameters to the path in Voucher_Request. It then
 * reads six fields named by Voucher_Response into this task and the activity. onVoucherResult uses
 * them to reload purchase data and show a credits or days message, or an error.
 * VoucherConfirmListener later reads the response code and message from this task.
 */
package com.brivira.vod;

import android.app.AlertDialog;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class VoucherTask extends AsyncTask {
   final VodActivity vodActivity;
   int voucherType;
   int amount;
   String logText;
   boolean inPromotions;
   String responseCode;
   String responseMessage;

   VoucherTask(VodActivity activity) {
      vodActivity = activity;
   }

   @Override
   protected Object doInBackground(Object[] params) {
      // Expects at least two strings: the voucher, then "1" when redeeming inside promotions.
      return redeemVoucher((String[]) params);
   }

   @Override
   protected void onPostExecute(Object result) {
      // redeemVoucher returns a boxed primitive, so the cast never sees null.
      onVoucherResult((Boolean) result);
   }

   protected Boolean redeemVoucher(String... params) {
      JSONObject jsonObject = null;
      boolean result = false;
      logText = "strVoucher = " + params[0] + ", bInPromotions = " + params[1];
      // Any value other than "1" counts as outside promotions.
      inPromotions = params[1].equals("1");
      try {
         // A copy is made, so the voucher key added here does not enter activity.requestParams.
         Map<String, String> map = new HashMap<String, String>(vodActivity.requestParams);
         // Voucher_Request holds the endpoint path at index 0 and the voucher parameter name at
         // index 1.
         map.put(vodActivity.resources.getStringArray(ResourceIds.Voucher_Request)[1],
             params[0]);
         jsonObject =
             vodActivity.postJson(
                 vodActivity.baseUrl
                     + vodActivity.resources.getStringArray(ResourceIds.Voucher_Request)[0],
                 map,
                 false);
         // A null or empty response leaves result false and the other fields unchanged.
         if (jsonObject != null && jsonObject.length() > 0) {
            String[] fields = vodActivity.resources.getStringArray(ResourceIds.Voucher_Response);
            // A missing key throws to the catch after earlier fields are set, so result may
            // already be true.
            result = jsonObject.getBoolean(fields[0]);
            voucherType = jsonObject.getInt(fields[1]);
            amount = jsonObject.getInt(fields[2]);
            // ccVerification is written to the activity, so later readers see the latest
            // response's value.
            vodActivity.ccVerification = jsonObject.getBoolean(fields[3]);
            responseCode = jsonObject.getString(fields[4]);
            responseMessage = jsonObject.getString(fields[5]);
            vodActivity.logEvent(vodActivity.logger.logJsonSummary, "JSON Summary",
                                 "Voucher - " + result + " - " + logText
                                 + " - ivoucherType = " + voucherType
                                 + ", iAmount = " + amount);
         }
      } catch (Exception e) {
         // Network and JSON failures are only logged; the current result is returned.
         vodActivity.logEvent(vodActivity.logger.logException, "Exception", "Voucher - jsonObject = " + jsonObject + "\ne = " + e);
      }
      return result;
   }

   /**
    * Runs on the UI thread. When activityActive is false nothing is shown and the progress dialog
    * is not dismissed.
    */
   protected void onVoucherResult(Boolean result) {
      if (vodActivity.activityActive) {
         if (result) {
            vodActivity.logEvent(vodActivity.logger.logJsonResults, "JSON Results", "Voucher - OK - " + logText);
            // On success, purchase data is reloaded and the account dialog is closed; progress is
            // not dismissed on this path.
            vodActivity.executeTask(new UserPurchaseDataTask(vodActivity));
            if (vodActivity.accountDialog != null) {
               vodActivity.accountDialog.dismiss();
            }
            // Redemptions inside promotions show no message.
            if (!inPromotions) {
               String msg;
               // voucherType 1 reports amount as credits, and any other type as days; amount 30
               // with type 2 fills the days message with 30.
               if (voucherType == 1) {
                  msg = vodActivity.getString(StringResourceIds.M_Voucher_OK_Credits, amount);
               } else {
                  msg = vodActivity.getString(StringResourceIds.M_Voucher_OK_Days, amount);
               }
               // When card verification applies, its note is appended, and the neutral button then
               // starts that purchase.
               if (vodActivity.ccVerification) {
                  msg += vodActivity.getString(StringResourceIds.M_Voucher_CC_Verification);
               }
               AlertDialog.Builder aBuilder = vodActivity.dialogBuilder(vodActivity.getString(StringResourceIds.T_Voucher), msg);
               aBuilder.setNeutralButton(StringResourceIds.Confirmation, new VoucherConfirmListener(this));
               aBuilder.show();
            }
         } else {
            vodActivity.logEvent(vodActivity.logger.logJsonResults, "JSON Results", "Voucher - FAILED - " + logText);
            vodActivity.progressDialog.dismiss();
            vodActivity.showErrorDialog(StringResourceIds.T_Voucher, StringResourceIds.M_Voucher_NotOK);
         }
      }
   }

}
