/*
 * Applies a payment mode with the first argument fixed to true and the second taken from the
 * constructor flag, then shows a toast saying where to change it.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class PaymentMethodClickListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    final boolean flag;
    PaymentMethodClickListener(VodActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyPaymentMode(true, flag);
        activity.showToast("You can always change the payment method from my account -> view setting -> " +
            activity.getString(StringResourceIds.T_PaymentMethod), true);
    }
}
