/*
 * Holds at most one listener per event kind and routes integer event codes to them: 1 start, 2
 * position, 3 paused, 4 resume, 5 halt, 11 seek, 21 buffering, 100 percent, 200 error and 500
 * ping. Each setter replaces the previous listener, and passing null clears it. Codes without a
 * listener, and codes outside this set, are dropped silently. Parameters arrive as Objects and are
 * converted through their toString text, so callers may pass boxed numbers or numeric strings.
 */
package com.c.a.videoview;

/**
 * Event dispatcher to handle listeners
 *
 */
public class EventDispatcher {

  private StartListener startListener;
  private PositionListener positionListener;
  private PausedListener pausedListener;
  private ResumeListener resumeListener;
  private SeekListener seekListener;
  private BufferingListener bufferingListener;
  private HaltListener haltListener;
  private PercentListener percentListener;
  private ErrorListener errorListener;
  private PingListener pingListener;

  /**
   * Forwards the event with the given code to the listener registered for it.
   */
  protected void dispatchEvent(int eventCode, Object... params) {
    // Each listener is null-checked before its parameters are parsed, so malformed parameters only
    // throw when a listener is registered.
    switch (eventCode){
      case 1:
        if (this.startListener != null) {
          this.startListener.onStart();
        }
        break;

      case 2:
        if (this.positionListener != null) {
          // Long.valueOf on the text accepts a Long, an Integer or a numeric string. A value like
          // 1.5 throws NumberFormatException, and a missing parameter throws
          // ArrayIndexOutOfBoundsException; neither is caught here.
          long seconds = Long.valueOf(params[0].toString());
          this.positionListener.onPosition(seconds);
        }
        break;

      case 3:
        if (this.pausedListener != null) {
          this.pausedListener.onPaused();
        }
        break;

      case 4:
        if (this.resumeListener != null) {
          this.resumeListener.onResume();
        }
        break;

      case 5:
        if (this.haltListener != null) {
          this.haltListener.onHalt();
        }
        break;

      case 11:
        if (this.seekListener != null) {
          int pos = Integer.valueOf(params[0].toString());
          this.seekListener.onSeek(pos);
        }
        break;

      case 21:
        if (this.bufferingListener != null) {
          // Parameters are the duration, then a second value. For example, (1500L, 42) becomes
          // onBuffering(1500, 42).
          long durationMs = Long.valueOf(params[0].toString());
          int bufferNotDueToSeek = Integer.valueOf(params[1].toString());
          this.bufferingListener.onBuffering(durationMs, bufferNotDueToSeek);
        }
        break;

      case 100:
        if (this.percentListener != null) {
          int percent = Integer.valueOf(params[0].toString());
          this.percentListener.onPercent(percent);
        }
        break;

      case 200:
        if (this.errorListener != null) {
          this.errorListener.onError();
        }
        break;

      case 500:
        if (this.pingListener != null) {
          this.pingListener.onPing();
        }
        break;
    }
  }

  public void setStartListener(StartListener listener) {
    this.startListener = listener;
  }

  public void setPositionListener(PositionListener listener) {
    this.positionListener = listener;
  }

  public void setPausedListener(PausedListener listener) {
    this.pausedListener = listener;
  }

  public void setResumeListener(ResumeListener listener) {
    this.resumeListener = listener;
  }

  public void setSeekListener(SeekListener listener) {
    this.seekListener = listener;
  }

  public void setBufferingListener(BufferingListener listener) {
    this.bufferingListener = listener;
  }

  public void setHaltListener(HaltListener listener) {
    this.haltListener = listener;
  }

  public void setPercentListener(PercentListener listener) {
    this.percentListener = listener;
  }

  public void setErrorListener(ErrorListener listener) {
    this.errorListener = listener;
  }

  public void setPingListener(PingListener listener) {
    this.pingListener = listener;
  }

}
