/*
 * Shows progressDialog and calls setupPlayer with the activity's startPosition, where the reload
 * dialog listener passes 0 instead.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class ResumeDialogListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    ResumeDialogListener(VodActivity activity) {
      this.activity = activity;
    }
	
	public void onClick(DialogInterface dialog, int id) {
		activity.progressDialog.show();
		activity.setupPlayer(activity.startPosition);
	}
}
