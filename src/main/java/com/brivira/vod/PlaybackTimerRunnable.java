/*
 * Periodic playback check. Each pass adds 10 to seekDelta and reposts owner.resumeRunnable after
 * 10000 ms. A pass may end playback at the grace time, save the resume position or request an ad.
 * The grace and ad branches return early and skip the repost.
 */
package com.brivira.vod;

class PlaybackTimerRunnable implements Runnable {
    final VodActivity owner;
    PlaybackTimerRunnable(VodActivity owner) { this.owner = owner; }

    @Override
    public void run() {
        if (owner.videoView != null) {
            owner.seekDelta += 10;
            // The player position divided by 1000. graceTime and the 600 limit are compared
            // against this value.
            int iCurrentPosition = owner.videoView.getCurrentPosition()/1000;
            boolean condition = owner.logger.logTimers;
            owner.logEvent(condition, "Timers", "iSecsCounter = "+owner.seekDelta+", iCurrentPosition = "+iCurrentPosition);
            // A set hasStarted skips the grace and save checks for one pass and is then cleared.
            if (!owner.hasStarted) {
                // Check Deadline for Grace Period
                if (owner.playbackInfo.graceTime != 0 && (owner.playbackInfo.graceTime <= iCurrentPosition)) {
                    condition = owner.logger.logTimers;
                    owner.logEvent(condition, "Timers", "vodUrl.iVodGraceTime = "+owner.playbackInfo.graceTime+" < iCurrentPosition = "+iCurrentPosition);
                    owner.inGracePeriod = true;
                    owner.closePlayer();
                    owner.justPurchased = false;
                    owner.checkVodUrl("null");
                    return;
                }
                // True on every sixth pass: seekDelta 60, 120, 180.
                if ((owner.seekDelta % 60) == 0) { // Update Resume Progress Information
                    owner.savePosition();
                }
            } else {
                owner.hasStarted = false;
            }
            // For one fixed package name, playback is closed once the position passes 600.
            if ((owner.getPackageName().equalsIgnoreCase("com.brivira.smartvod.com")) && iCurrentPosition > 600) {
                owner.closePlayer();
            }
            if (!owner.offlineMode && !owner.account.adFree) {
                if (owner.vodInfo.freeTypeId == 4 && owner.playbackInfo.adAmount > 0) {
                    condition = owner.logger.logAds;
                    owner.logEvent(condition, "Ads", "(iSecsCounter = "+owner.seekDelta+") % (vodUrl.iAdFrequency = "+owner.playbackInfo.adFrequency+") = "+(owner.playbackInfo.adFrequency > 0 ? owner.seekDelta % owner.playbackInfo.adFrequency : 0)+", Preload every "+(owner.playbackInfo.adFrequency-10)+" Secs");
                    
                    if (owner.playbackInfo.adFrequency <= 0) {
                        owner.adSecondsLeft = 5;
                        owner.requestAd(true);
                        return;
                    } else if ((owner.seekDelta % owner.playbackInfo.adFrequency) == (owner.playbackInfo.adFrequency - 10)) {
                        owner.adSecondsLeft = 5;
                        owner.requestAd(true);
                        return;
                    }
                }
            }
            owner.mainHandler.postDelayed(owner.resumeRunnable, 10000);
        }
    }

}
