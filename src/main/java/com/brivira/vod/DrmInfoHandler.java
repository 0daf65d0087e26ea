/*
 * Names only event types 3 and 6 and logs "Info - null" for any other type. Type 3 is also tracked
 * with the device id, but only while initDone is still false.
 */
package com.brivira.vod;

import android.drm.DrmInfoEvent;
import android.drm.DrmManagerClient;

/**
 * Logs DRM info events, but only while activityActive is set.
 */
class DrmInfoHandler implements DrmManagerClient.OnInfoListener {
    final VodActivity activity;
    DrmInfoHandler(VodActivity activity) { this.activity = activity; }

    @Override
    public void onInfo(DrmManagerClient client, DrmInfoEvent evt) {
        if (activity.activityActive) {
            String infoInfo = null;
            switch (evt.getType()) {
                case 3: // rights installed
                    infoInfo = "Rights Installed";
                    // Tracked only before initialisation completes, so later installs are just
                    // logged.
                    if (! activity.initDone)
                        activity.trackEvent("DRM", "RIGHTS_INSTALLED", activity.deviceId, 0L);
                    break;
                case 6: // rights removed
                    infoInfo = "Rights Removed";
                    break;
            }
            activity.logEvent(activity.logger.logDrm, "DRM", "Info - " + infoInfo);
        }
    }
}
