/*
 * Runs once per post while the main video plays. Each run writes a countdown line built from three
 * string resources and adSecondsLeft into adInfoView and makes the view visible. It then lowers
 * adSecondsLeft and either reposts progressRunnable one second later or, when the count is used
 * up, sets adCounter to 1 and calls playAd.
 */
package com.brivira.vod;

import android.view.View;

class AdCountdownTask implements Runnable {
    final VodActivity activity;
    AdCountdownTask(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void run() {              
        // A null or paused videoView skips the whole body, so nothing is reposted and the
        // countdown chain stops until something posts it again.
        if (activity.videoView != null && activity.videoView.isPlaying()) { 
          activity.adInfoView.setText(activity.getString(StringResourceIds.M_Advertisement) + " " + activity.getString(StringResourceIds.M_AdvertisementTimer) + " " + activity.adSecondsLeft + " " + activity.getString(StringResourceIds.Secs));
          activity.adInfoView.setVisibility(View.VISIBLE);
          
          // The value is shown before it is lowered. Starting at 5, the runs display 5, 4, 3, 2
          // and 1; the fifth run drops it to 0 and calls playAd instead of rescheduling.
          activity.adSecondsLeft--;
      	  if (activity.adSecondsLeft > 0) {
      		  activity.progressHandler.postDelayed(activity.progressRunnable, 1000);
      	  } else {
      		  activity.adCounter = 1;
      		  activity.playAd();
      	  }
        }
    }
}
