package com.brivira.vod;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener{
    final VodActivity activity;
    ConfirmExitListener(VodActivity activity) {
      this.activity = activity;
    }
	
	/**
	 * Pays with a credit. Outside kids mode the URL is requested at once; in kids mode the PIN is
	 * checked first, and CheckPinCodeTask requests it.
	 */
	public void onClick(DialogInterface dialog, int id) {
		if (!activity.kidsMode) {
			activity.requestPlay();
		} else {
			activity.useCredits = true;
			activity.showKidsModePinDialog(false);
		}
	}
}
