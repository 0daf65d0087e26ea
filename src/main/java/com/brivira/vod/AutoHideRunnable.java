package com.brivira.vod;

/**
 * Refresh the open video or series dialog when the current video has a download
 * 
 */
class AutoHideRunnable implements Runnable {
    final VodActivity owner;
    AutoHideRunnable(VodActivity owner) { this.owner = owner; }

    @Override
    public void run() {
        // Acts only when activityActive and the current video has a download entry. The vod dialog
        // is checked first.
        if (owner.activityActive && owner.getDownloadPercentage(owner.vodInfo.id) > -1) {
            if (owner.vodDialog.isShowing()) owner.showVodDetails(false);
            else if (owner.seriesDialog.isShowing()) owner.setFullscreenState(false);
        }
    }

}
