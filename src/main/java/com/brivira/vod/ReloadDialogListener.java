/*
 * Shows progressDialog and calls setupPlayer with position 0, so playback is set up from the start
 * rather than from startPosition.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class ReloadDialogListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    ReloadDialogListener(VodActivity activity) {
      this.activity = activity;
    }
	
	public void onClick(DialogInterface dialog, int id) {
		activity.progressDialog.show();
		activity.setupPlayer(0);
	}
}
