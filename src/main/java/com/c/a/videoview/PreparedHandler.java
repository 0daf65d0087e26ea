/*
 * Passes prepare events to its delegate only while enabled. It then always attaches the
 * completion, info and error handlers to the prepared player.
 */
package com.c.a.videoview;

import android.media.MediaPlayer;

import com.c.a.videoview.listeners.PreparedDelegate;

class PreparedHandler extends PreparedDelegate {

  final MediaPlayerProxy proxy;

  PreparedHandler(MediaPlayerProxy proxy, Object streamer) {
    super(streamer);
    this.proxy = proxy;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    if (this.isEnabled()) {
      super.onPrepared(mp);
    }
		proxy.attachCompletionListener(mp);
		proxy.attachInfoListener(mp);
    proxy.attachErrorListener(mp);
  }

}
