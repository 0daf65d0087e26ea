package com.brivira.vod;

import android.view.View;

/**
 * Clears the chosen payment mode and starts rights acquisition again for the current product.
 */
class PaymentModeResetListener implements View.OnClickListener {

    private final VodActivity activity;

    PaymentModeResetListener(VodActivity vodActivity) {
        this.activity = vodActivity;
    }

    @Override
    public void onClick(View v) {
        activity.accountDialog.dismiss();
        activity.paymentMode = -1;
        // The -1 is saved before startPurchase runs, so the stored preference already reads -1
        // during that call.
        activity.prefs.edit().putInt("iPaymentMode", activity.paymentMode).apply();
        activity.startPurchase(activity.productId, activity.customVar, activity.subscribeState);
    }
}
