/*
 * Records one view once playback has moved forward by 1000 from where it was first seen, then
 * stops rescheduling itself.
 */
package com.brivira.vod;

/**
 * Record view count
 * 
 */
class PlaybackProgressRunnable implements Runnable {
    final VodActivity owner;
    PlaybackProgressRunnable(VodActivity owner) { this.owner = owner; }

    @Override
    public void run() {
        if (owner.activityActive) {
            if (owner.videoView != null && owner.videoView.isPlaying()) {
                int iCurrentPosition = owner.videoView.getCurrentPosition();
                // -1 marks that no start position is stored yet. The first playing pass stores it,
                // for example 5000, and a position of 6000 or more then triggers the record.
                if (owner.loadStep == -1) {
                    owner.loadStep = iCurrentPosition;
                } else if (iCurrentPosition >= (owner.loadStep + 1000)) {
                    //Record view
                    owner.executeTaskWithIntegers(new VodViewerTask(owner), new Integer[] {owner.controller.vodId});
                    return;
                }
            }
            // Reposted while the activity is active, including passes where the video is not
            // playing.
            owner.clockHandler.postDelayed(owner.clockRunnable, owner.reportDelay);
        }
    }

}
