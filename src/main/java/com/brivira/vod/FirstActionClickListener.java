/*
 * Click handler that only opens the video quality chooser on the activity.
 */
package com.brivira.vod;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
   final VodActivity activity;

   FirstActionClickListener(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.showVideoQualityChooser();
   }
}
