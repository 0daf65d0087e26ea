/*
 * Measures buffering for the MediaPlayer proxy. Info 701 records when buffering began. Info 702
 * reports the elapsed time as event 21, unless buffering began within 2000 ms of the proxy's last
 * detected seek.
 */
package com.c.a.videoview;

import android.media.MediaPlayer;

import com.c.a.util.Logger;
import com.c.a.videoview.listeners.InfoDelegate;

class InfoHandler extends InfoDelegate {

  final MediaPlayerProxy proxy;

  InfoHandler(MediaPlayerProxy proxy, Object streamer) {
    super(streamer);
    this.proxy = proxy;
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    super.onInfo(mp, what, extra);
    switch (what) {

      case 701:
        // buffer start
				proxy.bufferStartTime = System.currentTimeMillis();
        proxy.buffering = true;
        break;

      case 702:
        // buffer end
        if (this.isEnabled()) {
          // Example: buffering starts at 10000 and ends at 11500, giving 1500 ms. With a last seek
          // at 9000 the gap is 1000 ms, which is under 2000, so nothing is reported.
          long bufferMs = System.currentTimeMillis() - proxy.bufferStartTime;
          // check if buffer start within 2 seconds after seek
          if (proxy.bufferStartTime - proxy.lastSeekTime < 2000) {
            Logger.logDebug("Buffering due to seek, do not report!");
          }
          else {
            if (proxy.buffering) {
              proxy.buffering = false;
              Logger.logDebug("Buffering not due to seek, report " + bufferMs + " ms");
              // buffering event
              proxy.dispatchEvent(21, bufferMs, proxy.getPosition());
            }
          }
        }
        break;

    }
    // Returns true for every info code, including the ones not handled above.
    return true;
  }

}
