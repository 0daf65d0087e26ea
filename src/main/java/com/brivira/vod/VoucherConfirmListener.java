/*
 * Neutral-button handler for the voucher dialog: when ccVerification is set, it starts a state-2
 * purchase with the task's response code and message.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class VoucherConfirmListener implements DialogInterface.OnClickListener {
   final VoucherTask task;

   VoucherConfirmListener(VoucherTask task) {
      this.task = task;
   }

   @Override
   public void onClick(DialogInterface dialog, int buttonId) {
      if (task.vodActivity.ccVerification) {
         task.vodActivity.startPurchase(task.responseCode, task.responseMessage, 2);
      }
   }
}
