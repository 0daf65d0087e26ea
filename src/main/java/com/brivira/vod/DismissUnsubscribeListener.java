/*
 * Dismisses accountDialog, then calls showUnsubscribe, so the account dialog is closed before the
 * unsubscribe view appears.
 */
package com.brivira.vod;

import android.view.View;

class DismissUnsubscribeListener implements View.OnClickListener {
    final VodActivity activity;
    DismissUnsubscribeListener(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void onClick(View view) {
        activity.accountDialog.dismiss();
        activity.showUnsubscribe();
    }
}
