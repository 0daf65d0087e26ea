/*
 * When playback finishes, a new BarkerUrlTask is started to request the next video URL.
 */
package com.brivira.vod;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VodActivity owner;
    CompletionListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Request Video URL
        owner.executeTask(new BarkerUrlTask(owner));
    }
    
}
