/*
 * Starts playback of the current video in the internal player, and only for real titles. Online it
 * requests the video URL. Offline it plays the local file, loading subtitles first when a subtitle
 * file exists.
 */
package com.brivira.vod;

import android.view.View;

/**
 * Play video with internal player
 * 
 */
class PlayVideoClickListener implements View.OnClickListener {
    final VodActivity owner;
    PlayVideoClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onClick(View v) {
        // showingSeriesDetails is set at once, so repeated taps are ignored until it is cleared
        // again.
        if (!owner.showingSeriesDetails) {
            if (owner.vodInfo.isRealTitle) {
                owner.showingSeriesDetails = true;
                owner.downloading = false;
                owner.isExternal = false;
                owner.progressDialog.show();
                if (!owner.offlineMode) { // Request Vod Url
                    owner.requestVodUrl();
                } else { // Play Local Vod
                    // getFileStreamPath looks in the app's private files directory.
                    if (owner.getFileStreamPath(owner.vodInfo.id+"_subtitles").exists()) { // Load subtitles
                        owner.executeTaskWithIntegers(new SubtitleLoadTask(owner), new Integer[] {owner.mediaId});
                    } else {
                        // Without a subtitle file, subtitles left from earlier playback are
                        // dropped, so none are shown for this video.
                        if (owner.playbackInfo.subtitles != null) {
                            owner.playbackInfo.subtitles.clear();
                            owner.playbackInfo.subtitles = null;
                        }
                        owner.openVod(owner.mediaId+"_video.wvm", false);
                    }
                }
            }
        }
    }

}
