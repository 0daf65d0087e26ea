/*
 * Offline choice logged under NWC_WaitForNW: logs the switch, then calls onPauseHandler instead of
 * finishing, so the activity stays open.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class OfflineModeClickListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    OfflineModeClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logEvent(activity.logger.logActivity, "Activity", "NWC_WaitForNW - going to offline mode");
        activity.onPauseHandler();
    }
}
