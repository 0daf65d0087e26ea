/*
 * Dialog button handler that only finishes the activity, whichever dialog or button fired it.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    FinishDialogClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
