/*
 * Receives event code 200 from EventDispatcher; the call carries no details.
 */
package com.c.a.videoview;

public interface ErrorListener {

  void onError();

}
