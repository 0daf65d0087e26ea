/*
 * Click handler for the account dialog's payment button. It reads a phone number and a PIN from
 * the dialog and checks them against the activity's paymentMode. It then either starts a
 * PaymentTask or shows an error dialog. The product and offer codes are fixed at construction and
 * passed to the task unchanged. On success, the number is saved to preferences and the account
 * dialog is dismissed.
 */
package com.brivira.vod;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class MmitPayClickListener implements View.OnClickListener {

    private final VodActivity activity;
    private final String productCode;
    private final String offerCode;

    MmitPayClickListener(VodActivity vodActivity, String productCode, String offerCode) {
        this.activity = vodActivity;
        this.productCode = productCode;
        this.offerCode = offerCode;
    }

    @Override
    public void onClick(View v) {
        EditText txtNumber = (EditText) activity.accountDialog.findViewById(ViewIds.ET_MMIT_PhoneNumber);
        EditText txtPin = (EditText) activity.accountDialog.findViewById(ViewIds.ET_MMIT_PinCode);

        String strNumber = txtNumber.getText().toString();
        String strPin = txtPin.getText().toString();

        // The pin is not required in payment mode 1.
        boolean canPay = (strNumber != null && !strNumber.isEmpty() && (activity.paymentMode == 1 || (strPin != null && !strPin.isEmpty())));

        if (canPay) {
            activity.prefs.edit().putString("strMMIT_PhoneNumber", strNumber).apply();

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            activity.progressDialog.setMessage(activity.getString(StringResourceIds.MMIT_Processing));
            activity.progressDialog.show();
            activity.pendingLoads = 1;

            // Mode 1 sends "5", and any other mode, including -1, sends "4". For example,
            // paymentMode 1 with an empty PIN still passes the check above and sends "5".
            String strPaymentMode = (activity.paymentMode == 1) ? "5" : "4";
            activity.executeTaskWithStrings(new PaymentTask(activity), new String[]{strNumber, strPin, strPaymentMode, productCode, offerCode});
            activity.accountDialog.dismiss();
        } else {
            activity.showErrorDialog(StringResourceIds.MMIT_T_VerifyDetails, StringResourceIds.MMIT_M_VerifyDetails_Failed);
        }
    }
}
