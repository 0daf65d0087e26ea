/*
 * Hides the playback overlay when run. It acts only while the play screen is current, dataFetcher
 * and both layouts exist, and the full-screen view is shown; otherwise it does nothing.
 */
package com.brivira.vod;

import android.view.View;

class HideControlsRunnable implements Runnable {
   final VodActivity activity;

   HideControlsRunnable(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if (activity.currentScreen == ViewIds.VG_Vod_Play &&
              activity.dataFetcher != null &&
          activity.fullScreenView != null &&
          activity.playerLayout != null &&
          activity.fullScreenView.isShown()) {
         activity.dataFetcher.hideNow();
         activity.fullScreenView.setVisibility(View.INVISIBLE);
         activity.playerLayout.setVisibility(View.INVISIBLE);
      }
   }
}
