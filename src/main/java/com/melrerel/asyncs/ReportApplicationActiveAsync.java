/*
 * Reports the application as active from a background thread, after a chain of gates: shared
 * preferences must exist, the device must already be registered ("REGISTERED_ON_MELREREL"), and
 * either class e or GCMRegistrar must load. It then refreshes the application configuration when
 * MelrerelManager says it is due, reports activity, and passes the stored "coppa_link" to
 * shouldShowCoppaNextDay. onPostExecute reads the succeeded flag to pick its log line.
 */
package com.melrerel.asyncs;

import android.os.AsyncTask;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.connection.MelrerelClient;
import com.melrerel.utils.Utils;
import com.google.android.gms.common.e;

public class ReportApplicationActiveAsync extends AsyncTask<Void, Void, Void>
{
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs the second after the
	 * first returns.
	 */
	private boolean succeeded = false;

	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			if(MelrerelManager.getSharedPreferences()==null){
				Utils.Error("Melrerel failed to gain access to local cache, Activation will not happen");
				return null; 
			}
			boolean isApxAlreadyRegistered = MelrerelManager.getSharedPreferences().getBoolean("REGISTERED_ON_MELREREL", false);
				if (!isApxAlreadyRegistered)
				{
					Utils.Error("Melrerel failed to register for the first time, Activation will not happen");
					return null; 	
				}
				else{
				Utils.Error("This device is registered, will check for mis-integration after SDK upgrade");
				// The device has been registered once, we might have upgraded the app without integrating pushes..
				// In this case - exit
				try
				{
					
					Class<?> playServicesUtils = Class.forName("com.google.android.gms.common.e");
					if (playServicesUtils != null)
					{
						Utils.Log("PlayServices Is Included");
					}

					// The status value only picks a log line; only an exception from this block
					// sends control to the GCM check.
					int status = e.isGooglePlayServicesAvailable(MelrerelManager.getContext());
					// 0 means Google Play Services is available
					if (status == 0)
					{
						Utils.Debug("GooglePlayServicesUtil Exists, Chances are we have GooglePlayServices Integrated");
					}
				}
				catch (Exception e)
				{
					Utils.Debug("GooglePlayServicesUtil Missing, will check if GCM is Integrated");	
					try
					{
						Class<?> gcmRegistrar = Class.forName("com.google.android.gcm.GCMRegistrar");
						if (gcmRegistrar != null)
						{
							Utils.Debug("GCMRegistrar Exists, Chances are we have GCM Integrated");
						}
						Utils.Log("Melrerel will register using GCM");
					}
					catch (Exception e1)
					{
						// Returning here leaves succeeded false, so onPostExecute logs the error
						// message.
						Utils.Debug("GCM is also Missing, bad integration after upgrade, will exit now");
						return null;			
						
					}	
					
				}
			}
				
			
			
			
			// A failed configuration fetch ends the task before activity is reported.
			if (MelrerelManager.timeToUpdateConfiguration()) {
				try {
					MelrerelClient client = MelrerelManager.getClient();
					client.getApplicationConfiguration_V3();

				} catch (Exception e) {
					Utils.Error("Couldn't get AppConf from Melrerel,Reason : " + e.toString() + ", Exiting Method");
					return null;
				}
			}
			Utils.Log("Report Application Active starting now in Background");

			MelrerelManager.reportApplicationActive_V3();
			// Passes an empty string when no "coppa_link" is stored.
			Melrerel.shouldShowCoppaNextDay("com.melrerel.activities.InboxMessage",
	    			MelrerelManager.getSharedPreferences().getString("coppa_link", ""));

		} catch (Exception e) {
			Utils.Error("Couldn't perform ReportApplicationActive(), Reason : " + e.getMessage());
			Utils.DebugException(e);
			return null;
		}
		// Reached only when no earlier step returned or threw.
		succeeded = true;
		return null;

	}

	@Override
	protected void onPostExecute(Void result) {
		if (succeeded) {
			Utils.Log("Melrerel Finished Method ReportApplicationActive Succesfully");
		} else {
			Utils.Log("Melrerel Finished Method ReportApplicationActive With Error, Check the Console Log for Reason");
		}
	}
}
