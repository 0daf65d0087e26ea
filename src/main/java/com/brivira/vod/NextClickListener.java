/*
 * Calls activateMessage, then advances messageIndex unless it is already on the last message, then
 * redraws. With no messages, size minus one is -1, so the index stays.
 */
package com.brivira.vod;

import android.view.View;

class NextClickListener implements View.OnClickListener {
   final VodActivity activity;

   NextClickListener(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.activateMessage();
      if (activity.messageIndex < activity.userMessages.size() - 1) {
         activity.messageIndex++;
      }
      activity.updateMessageView();
   }
}
