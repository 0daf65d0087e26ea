package com.brivira.vod;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener{
    final VodActivity activity;
    ConfirmExitListener(VodActivity activity) {
      this.activity = activity;
    }
	
	/**
	 * Outside full-screen this starts playback; in full-screen it marks the bundle loaded, then
	 * leaves full-screen.
	 */
	public void onClick(DialogInterface dialog, int id) {
		if (!activity.flagFullScreen) {
			activity.requestPlay();
		} else {
			activity.enablingKidsMode = true;
			activity.setFullscreenState(false);
		}
	}
}
