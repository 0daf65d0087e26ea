/*
 * Exit choice logged under NWC_WaitForNW: writes the exit message to the activity log category,
 * then finishes the activity.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class ExitNetworkClickListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    ExitNetworkClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logEvent(activity.logger.logActivity, "Activity", "NWC_WaitForNW - exiting");
        activity.finish();
    }
}
