/*
 * Passes MediaPlayer errors to its delegate and dispatches event code 100 with the error's what
 * value. It returns true, which tells MediaPlayer the error was handled.
 */
package com.c.a.videoview;

import android.media.MediaPlayer;

import com.c.a.util.Logger;
import com.c.a.videoview.listeners.ErrorDelegate;

class ErrorHandler extends ErrorDelegate {

  final MediaPlayerProxy proxy;

  ErrorHandler(MediaPlayerProxy proxy, Object streamer) {
    super(streamer);
    this.proxy = proxy;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    Logger.logDebug("MediaPlayerProxy onError");
    super.onError(mp, what, extra);
    proxy.dispatchEvent(100, what);
    return true;
  }

}
