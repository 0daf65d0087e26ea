/*
 * Turns a broadcast into a notification whose explicit intent targets the class named in the
 * coppa_screen extra and carries the coppa_link extra.
 */
package com.melrerel.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrerel.push.notificationbuilder.NotificationBuilder;
import com.melrerel.utils.Utils;

public class OnCoppaReciever extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Any exception, such as one from a broadcast without extras, is caught and printed so it
		// does not escape onReceive.
		try{
			
			Utils.Debug("Time zone CoPPA WillShow");
			
			Bundle extras = intent.getExtras();
			String coppaScreen = extras.getString("coppa_screen");
			
			Intent coppaIntent = new Intent();
			// setClassName with a context resolves the class inside the app's own package.
			coppaIntent.setClassName(context, coppaScreen);
			coppaIntent.putExtra("coppa_link", extras.getString("coppa_link"));
						
			NotificationBuilder.SendNotification(context, 0L, "CoPPA Alert", "CoPPA Alert", "Multiple messaging service was requested via the App. Info is collected for it with no other purposes. Device settings allows you to stop it. See privacy link inside the app", null, coppaIntent);
						
		} catch (Exception e){
			e.printStackTrace();
		}
		

	}

}
