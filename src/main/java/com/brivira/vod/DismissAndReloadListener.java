/*
 * Dismisses accountDialog, shows progressDialog and runs a new UserMessagesTask through the
 * activity's executeTask, so the progress dialog stays up while that task runs.
 */
package com.brivira.vod;

import android.view.View;

class DismissAndReloadListener implements View.OnClickListener {
    final VodActivity activity;
    DismissAndReloadListener(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void onClick(View view) {
        activity.accountDialog.dismiss();
        activity.progressDialog.show();
        activity.executeTask(new UserMessagesTask(activity));
    }
}
