/*
 * On click, clears hasTrial, closes the dialog, shows progress and starts ResetPinCodeTask.
 */
package com.payment.ui;

import android.view.View;

class ResetPinClickListener implements View.OnClickListener {
    final PaymentFlow owner;

    ResetPinClickListener(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    public void onClick(View view) {
        // Clearing hasTrial first makes the OpenTransactionTask that follows a successful reset
        // send no PIN and open the card screen.
        this.owner.hasTrial = false;
        this.owner.dialog.dismiss();
        this.owner.showProgress();
        PaymentFlow paymentFlow = this.owner;
        paymentFlow.switchTask(paymentFlow.receiptTask, paymentFlow.receiptTask = new ResetPinCodeTask(this.owner));
    }
}
