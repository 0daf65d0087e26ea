/*
 * Handles the neutral button of the dialog shown after a failed OpenTransactionTask by starting a
 * new CheckPinCodeTask.
 */
package com.payment.ui;

import android.content.DialogInterface;

class PinMismatchDialogListener implements DialogInterface.OnClickListener {
    final OpenTransactionTask owner;

    PinMismatchDialogListener(OpenTransactionTask openTransactionTask) {
        this.owner = openTransactionTask;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // owner.owner reaches the PaymentFlow through the task; the old saveTask is read before
        // the field is replaced.
        this.owner.owner.switchTask(this.owner.owner.saveTask, this.owner.owner.saveTask = new CheckPinCodeTask(this.owner.owner));
    }
}
