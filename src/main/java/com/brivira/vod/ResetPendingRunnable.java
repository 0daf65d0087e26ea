/*
 * Applies the accumulated seekOffset in one seekBy call, then resets it to 0.
 */
package com.brivira.vod;

class ResetPendingRunnable implements Runnable {
   final VodActivity activity;

   ResetPendingRunnable(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.seekBy(activity.seekOffset);
      activity.seekOffset = 0;
   }
}
