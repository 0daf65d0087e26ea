package com.brivira.vod;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
   final VodActivity activity;

   DismissClickListener(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.accountDialog.dismiss();
      // Marks the message only when one exists. The catalogue is always shown again.
      if (activity.userMessages.size() > 0) {
         activity.activateMessage();
      }
      activity.hideCatalog();
   }
}
