/*
 * Click handler that only opens the video resume chooser on the activity.
 */
package com.brivira.vod;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
   final VodActivity activity;

   SecondActionClickListener(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.showVideoResumeChooser();
   }
}
