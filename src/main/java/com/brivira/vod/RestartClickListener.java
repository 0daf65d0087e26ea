/*
 * Hides the catalog, sets subscribeState to 0 and isSubscribeFlow to false, then calls
 * openSubscribe, so it runs with that state already reset.
 */
package com.brivira.vod;

import android.view.View;

class RestartClickListener implements View.OnClickListener {
    final VodActivity activity;
    RestartClickListener(VodActivity activity) {
      this.activity = activity;
    }
	
	public void onClick(View v) {
		activity.hideCatalog();
		activity.subscribeState = 0;
		activity.isSubscribeFlow = false;
		activity.openSubscribe();
	}
}
