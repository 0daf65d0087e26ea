/*
 * Dismisses accountDialog and sets canExit to true before calling confirmExit, so that call runs
 * with the flag already set.
 */
package com.brivira.vod;

import android.view.View;

class DismissExitListener implements View.OnClickListener {
    final VodActivity activity;
    DismissExitListener(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void onClick(View view) {
        activity.accountDialog.dismiss();
        activity.canExit = true;
        activity.confirmExit();
    }
}
