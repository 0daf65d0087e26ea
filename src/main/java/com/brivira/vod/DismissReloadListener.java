/*
 * Dismisses accountDialog, shows progressDialog and runs a new ServiceTermsTask through
 * executeTask, so the progress dialog is showing while the task runs.
 */
package com.brivira.vod;

import android.view.View;

class DismissReloadListener implements View.OnClickListener {
    final VodActivity activity;
    DismissReloadListener(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void onClick(View view) {
        activity.accountDialog.dismiss();
        activity.progressDialog.show();
        activity.executeTask(new ServiceTermsTask(activity));
    }
}
