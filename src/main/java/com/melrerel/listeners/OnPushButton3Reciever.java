/*
 * Same flow as the other button receivers, for the third button: PushActions reports a foreground
 * open under "button3" and runs any fgAction, the notification is dismissed, and btn_id picks the
 * handler.
 */
package com.melrerel.listeners;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrerel.MelrerelManager;
import com.melrerel.push.actions.PushActions;
import com.melrerel.utils.Utils;

public class OnPushButton3Reciever extends BroadcastReceiver
{

	@SuppressLint("InlinedApi")
	@Override
	public void onReceive(Context context, Intent intent)
	{
		
		boolean isForeground = intent.getBooleanExtra("isForeground", false);
		long id = intent.getLongExtra("id", 0);
		String btnId = intent.getStringExtra("btn_id");
		
		PushActions.checkForgroundFromPayload(isForeground, id, context,"button3");

		// Check if the foreground action notification is inside intent extras
		PushActions.checkForegroundActionInIntentExtras(intent);

		// Casting to int keeps only the low 32 bits of the id.
		Utils.dismissNotification((int)id);
		
		// A btn_id not starting with apx is passed with all extras to the custom observer's
		// onButton3Pressed; only apx ids run the bgActions in PushActions.
		if (!btnId.startsWith("apx")) {
            if (MelrerelManager.getCustomActionObserver() != null) {
                MelrerelManager.getCustomActionObserver().onButton3Pressed(intent.getExtras());
            } else {
                Utils.Error("MelrerelCustomActionObserver is missing, make sure you have implemented it and set it in to MelrerelManager using MelrerelManager.setCustomActionObserver()");
            }
        } else {
            // Check if the background action is inside intent extras
            PushActions.checkActionsInIntentExtras(intent);
        }
	}

}
