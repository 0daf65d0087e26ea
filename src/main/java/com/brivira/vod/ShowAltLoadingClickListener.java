/*
 * Click handler that closes the account dialog, then shows progress while ShowDeviceCodesTask
 * runs.
 */
package com.brivira.vod;

import android.view.View;

class ShowAltLoadingClickListener implements View.OnClickListener {
   final VodActivity activity;

   ShowAltLoadingClickListener(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.accountDialog.dismiss();
      activity.progressDialog.show();
      activity.executeTask(new ShowDeviceCodesTask(activity));
   }
}
