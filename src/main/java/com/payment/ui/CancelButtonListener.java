/*
 * Closes the owner's dialog when the cancel button is clicked, then reports the cancellation
 * through onFailure with code 0.
 */
package com.payment.ui;

import android.view.View;

class CancelButtonListener implements View.OnClickListener {
    final PaymentFlow owner;

    CancelButtonListener(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    public void onClick(View view) {
        this.owner.dialog.dismiss();
        this.owner.onFailure(0, "CANCEL_BUTTON");
    }
}
