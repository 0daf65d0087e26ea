/*
 * Positive-button handler for the offline-mode exit dialog shown by NetworkChangeReceiver; it
 * restarts the activity with its own launch intent.
 */
package com.brivira.vod;

import android.content.DialogInterface;
import android.content.Intent;

class RestartClickListener2 implements DialogInterface.OnClickListener{
	
	final NetworkChangeReceiver receiver;
	
	RestartClickListener2(NetworkChangeReceiver receiver){
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		// The intent is read before finish, so the same one relaunches the activity.
		Intent intent = receiver.owner.getIntent();
		receiver.owner.logEvent(receiver.owner.logger.logActivity,"Activity","Restarting to go to online mode");
		receiver.owner.finish();
		receiver.owner.startActivity(intent);
	}
}
