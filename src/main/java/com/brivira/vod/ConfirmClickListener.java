/*
 * Dialog button handler that passes the two flags fixed at construction straight to
 * applyPaymentMode, ignoring which dialog or button fired it.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    final boolean firstFlag;
    final boolean secondFlag;
    ConfirmClickListener(VodActivity activity, boolean firstFlag, boolean secondFlag) {
        this.activity = activity;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyPaymentMode(firstFlag, secondFlag);
    }
}
