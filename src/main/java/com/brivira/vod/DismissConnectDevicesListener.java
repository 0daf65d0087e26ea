/*
 * Dismisses accountDialog before calling showConnectDevices, so the account dialog is closed
 * before the connect-devices view is shown.
 */
package com.brivira.vod;

import android.view.View;

class DismissConnectDevicesListener implements View.OnClickListener {
    final VodActivity activity;
    DismissConnectDevicesListener(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void onClick(View view) {
        activity.accountDialog.dismiss();
        activity.showConnectDevices();
    }
}
