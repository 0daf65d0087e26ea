/*
 * Starts the commit when cardNumber passes isValidCardNumber: the click closes the dialog, shows
 * progress and runs a CommitTransactionTask stored in sendPinTask. An invalid number makes the
 * click do nothing, and the dialog stays open.
 */
package com.payment.ui;

import android.view.View;

class SubmitClickListener2 implements View.OnClickListener {
    final PaymentFlow owner;

    SubmitClickListener2(PaymentFlow paymentFlow) {
        this.owner = paymentFlow;
    }

    public void onClick(View view) {
        if (!this.owner.isValidCardNumber(this.owner.cardNumber)) {
            return;
        }
        this.owner.dialog.dismiss();
        this.owner.showProgress();
        PaymentFlow paymentFlow = this.owner;
        paymentFlow.switchTask(paymentFlow.sendPinTask, paymentFlow.sendPinTask = new CommitTransactionTask(this.owner));
    }
}
