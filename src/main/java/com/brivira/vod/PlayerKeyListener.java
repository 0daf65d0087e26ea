/*
 * Sends every key event from the view it is attached to into the activity's onPlayerKey, whose
 * result decides whether the event is consumed.
 */
package com.brivira.vod;

import android.view.KeyEvent;
import android.view.View;

class PlayerKeyListener implements View.OnKeyListener {
    final VodActivity activity;
    PlayerKeyListener(VodActivity activity) {
      this.activity = activity;
    }
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return activity.onPlayerKey(event);
	}
}
