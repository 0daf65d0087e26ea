/*
 * Sets enablingKidsMode to the opposite of the current kidsMode. It then opens the kids-mode PIN
 * dialog with true when no one is logged in or kids mode is off. Only when a logged-in user
 * already has kids mode on does it clear useCredits and open the dialog with false.
 */
package com.brivira.vod;

import android.view.View;

class SubscribeToggleListener implements View.OnClickListener {
    final VodActivity activity;
    SubscribeToggleListener(VodActivity activity) {
      this.activity = activity;
    }
	
    @Override
    public void onClick(View view) {     
    	// A PIN set up from here turns kids mode on.
    	activity.enablingKidsMode = !activity.kidsMode;
    	// Logged out, the dialog opens with true whatever kidsMode is, and useCredits is left
    	// unchanged.
    	if (!activity.account.loggedIn) {
    		activity.showKidsModePinDialog(true);
        } else {
        	if (!activity.kidsMode) {
        		activity.showKidsModePinDialog(true);
        	} else {
        		activity.useCredits = false;
        		activity.showKidsModePinDialog(false);
        	}
        }
    }
}
