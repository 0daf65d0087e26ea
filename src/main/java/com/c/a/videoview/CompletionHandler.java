/*
 * Passes MediaPlayer completion to its delegate, then dispatches event code 500 through the owning
 * proxy.
 */
package com.c.a.videoview;

import android.media.MediaPlayer;

import com.c.a.util.Logger;
import com.c.a.videoview.listeners.CompletionDelegate;

class CompletionHandler extends CompletionDelegate {

  final MediaPlayerProxy proxy;

  CompletionHandler(MediaPlayerProxy proxy, Object streamer) {
    super(streamer);
    this.proxy = proxy;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    Logger.logDebug("MediaPlayerProxy onCompletion");
    super.onCompletion(mp);
    proxy.dispatchEvent(500);
  }

}
