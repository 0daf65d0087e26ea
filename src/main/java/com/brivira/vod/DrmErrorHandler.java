/*
 * Reacts to errors from the platform DRM manager by mapping the event type to a label and logging
 * it, then picking one of two actions. Before initDone, the error is tracked with the device id
 * and the not-supported screen is shown. After it, the player is closed only when the play screen
 * is current and the video view exists and is playing. Any other error after initialisation is
 * only logged.
 */
package com.brivira.vod;

import android.drm.DrmErrorEvent;
import android.drm.DrmManagerClient;

class DrmErrorHandler implements DrmManagerClient.OnErrorListener {
    final VodActivity activity;
    DrmErrorHandler(VodActivity activity) { this.activity = activity; }

    /**
     * The whole handler, including closing the player, runs only while activityActive is set.
     */
    @Override
    public void onError(DrmManagerClient client, DrmErrorEvent evt) {
        if (activity.activityActive) {
            // Stays null for types not listed, so the log and tracked event then read "Error -
            // null" and "ERROR_null".
            String errorInfo = null;
            switch (evt.getType()) {
                case DrmErrorEvent.TYPE_NO_INTERNET_CONNECTION:
                    errorInfo = "NO_INTERNET_CONNECTION";
                    break;
                case DrmErrorEvent.TYPE_NOT_SUPPORTED:
                    errorInfo = "NOT_SUPPORTED";
                    break;
                case DrmErrorEvent.TYPE_OUT_OF_MEMORY:
                    errorInfo = "OUT_OF_MEMORY";
                    break;
                case DrmErrorEvent.TYPE_PROCESS_DRM_INFO_FAILED:
                    errorInfo = "PROCESS_DRM_INFO_FAILED";
                    break;
                case DrmErrorEvent.TYPE_REMOVE_ALL_RIGHTS_FAILED:
                    errorInfo = "REMOVE_ALL_RIGHTS_FAILED";
                    break;
                case DrmErrorEvent.TYPE_RIGHTS_NOT_INSTALLED:
                    errorInfo = "RIGHTS_NOT_INSTALLED";
                    break;
                case DrmErrorEvent.TYPE_RIGHTS_RENEWAL_NOT_ALLOWED:
                    errorInfo = "RIGHTS_RENEWAL_NOT_ALLOWED";
                    break;
            }
            activity.logEvent(activity.logger.logDrm, "DRM", "Error - " + errorInfo);

            // The null check on videoView comes before isPlaying, so a missing view is skipped
            // rather than dereferenced.
            if (! activity.initDone) {
                activity.trackEvent("DRM", "ERROR_" + errorInfo, activity.deviceId, 0L);
                activity.showDrmNotSupported();
            } else if (activity.currentScreen == ViewIds.VG_Vod_Play && activity.videoView != null && activity.videoView.isPlaying()) {
                activity.closePlayer();
            }
        }
    }
}
