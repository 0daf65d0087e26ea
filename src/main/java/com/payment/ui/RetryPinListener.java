/*
 * Handles the button of the PIN mismatch alert by restarting PIN setup on the PaymentFlow, reached
 * through the watcher.
 */
package com.payment.ui;

import android.content.DialogInterface;

class RetryPinListener implements DialogInterface.OnClickListener {
    final PinTextWatcher owner;

    RetryPinListener(PinTextWatcher pinTextWatcher) {
        this.owner = pinTextWatcher;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.owner.showPinSetup();
    }
}
