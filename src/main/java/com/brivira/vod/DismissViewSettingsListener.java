/*
 * Dismisses accountDialog, then calls showViewSettings, so the account dialog is closed before the
 * settings view is shown.
 */
package com.brivira.vod;

import android.view.View;

class DismissViewSettingsListener implements View.OnClickListener {
    final VodActivity activity;
    DismissViewSettingsListener(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void onClick(View view) {
        activity.accountDialog.dismiss();
        activity.showViewSettings();
    }
}
