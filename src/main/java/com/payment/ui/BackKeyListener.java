/*
 * Turns a back-key press on a dialog into a failure report to the owning PaymentFlow.
 */
package com.payment.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final PaymentFlow owner;

    BackKeyListener(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; any other key returns false so the dialog handles
        // it normally.
        if (i != 4) {
            return false;
        }
        this.owner.onFailure(2, "BACK_KEY");
        return true;
    }
}
