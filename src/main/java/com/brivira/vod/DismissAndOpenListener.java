/*
 * Click handler that closes the account dialog and then opens the device-code input.
 */
package com.brivira.vod;

import android.view.View;

class DismissAndOpenListener implements View.OnClickListener {
   final VodActivity activity;

   DismissAndOpenListener(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.accountDialog.dismiss();
      activity.showDeviceCodeInput();
   }
}
