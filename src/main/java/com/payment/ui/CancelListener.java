/*
 * Reports a dialog cancel with the same code and reason the back-key listener uses, so both paths
 * end alike.
 */
package com.payment.ui;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final PaymentFlow owner;

    CancelListener(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    public void onCancel(DialogInterface dialogInterface) {
        this.owner.onFailure(2, "BACK_KEY");
    }
}
