package com.brivira.vod;

/**
 * Logs DRM manager events when activityActive is set; tracks the first
 * processed DRM info before initDone.
 */
class DrmEventListener implements android.drm.DrmManagerClient.OnEventListener {
    final VodActivity owner;
    DrmEventListener(VodActivity owner) { this.owner = owner; }

    @Override
    public void onEvent(android.drm.DrmManagerClient client, android.drm.DrmEvent event) {
        // With activityActive false, events are ignored entirely, tracking included.
        if (owner.activityActive) {
            String strDrmAction = null;
            switch (event.getType()) {
                case android.drm.DrmEvent.TYPE_DRM_INFO_PROCESSED:
                    strDrmAction = "DRM Info Processed";
                    // Tracked only while initDone is false; processed events after init are logged
                    // but not tracked.
                    if (!owner.initDone) {
                        owner.trackEvent("DRM", "INFO_PROCESSED", owner.deviceId, 0L);
                    }
                    break;
                case android.drm.DrmEvent.TYPE_ALL_RIGHTS_REMOVED:
                    strDrmAction = "All Rights Removed";
                    break;
                // Other event types log with a null action, giving "Event - null".
                default:
                    break;
            }
            owner.logEvent(owner.logger.logDrm, "DRM", "Event - " + strDrmAction);
        }
    }
}
