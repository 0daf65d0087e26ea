/*
 * Logs the move to network settings, then opens the system Wi-Fi settings screen with request code
 * 901, so the result returns to the activity under that code.
 */
package com.brivira.vod;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    WifiSettingsClickListener(VodActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logEvent(activity.logger.logActivity, "Activity", "NWC_WaitForNW - going to network setting");
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivityForResult(intent, 901);
    }
}
