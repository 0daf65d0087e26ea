/*
 * Shows progressDialog, hides the catalog, then runs a new AppBundlesTask through executeTask, so
 * the progress dialog stays up while it runs.
 */
package com.brivira.vod;

import android.view.View;

class ReloadShowListener implements View.OnClickListener {
    final VodActivity activity;
    ReloadShowListener(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void onClick(View view) {
        activity.progressDialog.show();
        activity.hideCatalog();
        activity.executeTask(new AppBundlesTask(activity));
    }
}
