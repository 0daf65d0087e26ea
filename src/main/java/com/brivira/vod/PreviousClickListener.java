/*
 * Calls activateMessage, steps messageIndex back unless it is already 0, so the index never goes
 * negative, then redraws the message view.
 */
package com.brivira.vod;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
   final VodActivity activity;

   PreviousClickListener(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.activateMessage();
      if (activity.messageIndex > 0) {
         activity.messageIndex--;
      }
      activity.updateMessageView();
   }
}
