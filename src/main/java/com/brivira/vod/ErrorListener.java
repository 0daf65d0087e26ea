/*
 * Logs the player error and requests a fresh URL through BarkerUrlTask.
 */
package com.brivira.vod;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final VodActivity owner;
    ErrorListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.logEvent(owner.logger.logInfo, "MediaPlayer", "OnErrorListener - what = "+what+", extra = "+extra);
        
        // Request Video URL
        owner.executeTask(new BarkerUrlTask(owner));
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called as well.
        return true;
    }

}
