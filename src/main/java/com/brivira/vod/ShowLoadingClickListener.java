/*
 * Click handler that closes the account dialog, then shows progress while CreateDeviceCodeTask
 * runs.
 */
package com.brivira.vod;

import android.view.View;

class ShowLoadingClickListener implements View.OnClickListener {
   final VodActivity activity;

   ShowLoadingClickListener(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.accountDialog.dismiss();
      activity.progressDialog.show();
      activity.executeTask(new CreateDeviceCodeTask(activity));
   }
}
