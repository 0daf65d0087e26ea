package com.melrerel.asyncs;

import android.os.AsyncTask;

import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelObserver;
import com.melrerel.connection.MelrerelClient;
import com.melrerel.utils.Utils;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.e;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;

/**
 * Singleton task that registers the device for push and then with Melrerel. It registers only when
 * the stored app id is 0. An AsyncTask instance can execute only once, so once it has finished the
 * next getInstance hands out a fresh one, with the same observer.
 */
public class Setup extends AsyncTask<Void, Void, Boolean>
{

	private static Setup singleton = new Setup();

	GoogleCloudMessaging gcm;
	String regid = null;

	private Setup()
	{
	}

	public static Setup getInstance()
	{
		if (singleton.getStatus() == Status.FINISHED)
		{
			MelrerelObserver observer = singleton.mObserver;
			singleton = new Setup();
			singleton.mObserver = observer;
		}
		return singleton;
	}

	MelrerelObserver mObserver;

	public MelrerelObserver getmObserver()
	{
		return mObserver;
	}

	public void setmObserver(MelrerelObserver mObserver)
	{
		this.mObserver = mObserver;
	}



	/**
	 * On success, sets the registered flag, enables all features, marks the SDK ready and notifies
	 * the observer if one is set. On failure, only readiness is cleared, and REGISTERED_ON_MELREREL
	 * keeps its prior value.
	 */
	private void registerAtMelrerel(String regid)
	{
		MelrerelClient client =	MelrerelManager.getClient();
		boolean registeredOnline = client.registerDevice_V3(regid);
		if (registeredOnline)
		{
			Utils.Debug("GCM registerOnSite Success");
			MelrerelManager.setConfiguration("REGISTERED_ON_MELREREL", true);
			MelrerelManager.setConfiguration("pushEnabled", true);
			MelrerelManager.setConfiguration("inboxEnabled", true);
			MelrerelManager.setConfiguration("badgeEnabled", true);
			MelrerelManager.setConfiguration("soundEnabled", true);
			MelrerelManager.setReady(true);
			if (Setup.getInstance().getmObserver() != null)
			{
				Utils.Log("Calling onRegistrationCompleted() from Melrerel Observer");
				Setup.getInstance().getmObserver().onRegistrationCompleted();
			}
			else
			{
				Utils.Log("Melrerel Observer Missing");
			}		
		}
		else
		{
			Utils.Error("GCM registerOnSite Failed");
			MelrerelManager.setReady(false);
			Utils.Error("Melrerel Registration Failed,Not ready for API requests");
		}
		
	}
	/**
	 * Registration path used when checkPlayServices fails. This method never calls
	 * registerAtMelrerel itself.
	 */
	private void registerInBackground()
	{
		Utils.setupLogger();
		try
		{
			Class<?> gcmRegistrar = Class.forName("com.google.android.gcm.GCMRegistrar");
			if (gcmRegistrar != null)
			{
				Utils.Debug("GCMRegistrar Exists, Chances are we have GCM.jar Integrated, Continue Registration");
			}
		}
		catch (Exception e)
		{
			Utils.Error("GCMRegistrar is missing, no registration will take place. Integration Issue - Check if you have GCM.jar in your project");
			return;
		}
		MelrerelClient client = new MelrerelClient();
		MelrerelManager.setClient(client);
		// Defaults and registration run only when layout ids are valid. Otherwise the method does
		// nothing more.
		boolean isLayoutIdsValid = MelrerelManager.getLayoutIds();
		if (!isLayoutIdsValid)
		{
			Utils.Debug("registerInBackground() : getLayoutIds is false");
		}
		else {
			MelrerelManager.setConfiguration("mailboxTitle", "Inbox");
			MelrerelManager.setConfiguration("RTL", true);
			MelrerelManager.setConfiguration("moreApps", false);
			MelrerelManager.setConfiguration("feedback", false);
			try
			{
				// Make sure the device has the proper dependencies
				// And Check the Manifest Values
				try
				{
					Utils.Log("Melrerel Checking Device & Manifest for GCM Compatibility");
					GCMRegistrar.checkDevice(MelrerelManager.getContext());// check if our device
																	// supplies push
																	// messaging
					Utils.Log("Melrerel Device Passed GCM Compatibility");
					GCMRegistrar.checkManifest(MelrerelManager.getContext()); // check if our manifest is
																		// appropriate
					Utils.Log("Melrerel Manifest Passed GCM Compatibility");
				}
				catch (Exception e)
				{
					Utils.Log("Melrerel Manifest/Device Failed GCM Compatibility");
					Utils.Error((e).getMessage());
					return;
				}

				String regId = GCMRegistrar.getRegistrationId(MelrerelManager.getContext());
			    client = MelrerelManager.getClient();
				JSONObject appConfigResult = client.getApplicationConfiguration_V3();
				long appId = 0L;
				if (appConfigResult == null)
				{
					Utils.Debug("registerInBackground() : AppConfig Failed");
					// Storing 0 under "id" and clearing the registered flag marks the device as
					// unregistered. doInBackground registers again only while getAppId_V3 returns
					// 0.
					MelrerelManager.setConfiguration("id", appId);
					MelrerelManager.setConfiguration("REGISTERED_ON_MELREREL", false);
					throw new Exception(
							"Melrerel AppConfig Failed Exception (GCM) , AppID set to Zero for a retry. Will not apply for Push Token");
				}
				else
				{
					Utils.Debug("registerInBackground() : AppConfig Successful");
				}

				Utils.Debug("registerInBackground() : GCM REG_ID: " + regId);

				String sid = MelrerelManager.getSenderId();

				// A registration request is made only when no id is stored and a non-empty sender
				// id exists. A failure is swallowed.
				if (regId.equals("") && sid != null && !sid.equalsIgnoreCase(""))
				{
					try
					{
						synchronized (this)
						{
							Utils.Debug("registerInBackground() : register in GCM synchronized with SenderID :"
									+ MelrerelManager.getSenderId());
							GCMRegistrar.register(MelrerelManager.getContext(), sid);
						}
					}
					catch (Exception e)
					{
						e.getMessage();
					}
				}
				else if (!regId.equals(""))
				{
					Utils.Debug("registerInBackground() : device already registered in GCM : "
							+ GCMRegistrar.getRegistrationId(MelrerelManager.getContext()));
				}

				MelrerelManager.getSharedPreferences().getBoolean("FirstTimeExecution", true);
			}

			catch (Exception e)
			{
				Utils.Debug("registerInBackground() : Problem : " + e.getMessage());
				Utils.DebugException(e);
			}
			
		}
	
	}
	

	/**
	 * Registration path that uses the token stored under "registration_values_pt", where an empty
	 * string means a new token must be requested. registerAtMelrerel runs only after a new token is
	 * obtained, so a stored token skips registration with Melrerel.
	 */
	private void registerInBackgroundPlayServices()
	{
		Utils.setupLogger();

		MelrerelClient client = new MelrerelClient();
		MelrerelManager.setClient(client);
		boolean isLayoutIdsValid = MelrerelManager.getLayoutIds();
		if (!isLayoutIdsValid)
		{
			Utils.Debug("registerInBackgroundPlayServices() : getLayoutIds is false");
		}
		else {
			MelrerelManager.setConfiguration("mailboxTitle", "Inbox");
			MelrerelManager.setConfiguration("RTL", true);
			MelrerelManager.setConfiguration("moreApps", false);
			MelrerelManager.setConfiguration("feedback", false);
			try
			{
				// Make sure the device has the proper dependencies
				// And Check the Manifest Values
				try {
					Utils.Log("Melrerel Checking Device & Manifest for GCM Compatibility");

					if (!checkPlayServices()) {
						Utils.Error("No valid Google Play Services APK found.");
						return;
					}

					gcm = GoogleCloudMessaging.getInstance(MelrerelManager.getContext());
					regid = MelrerelManager.getSharedPreferences().getString("registration_values_pt", "");
				} catch (Exception e) {
					Utils.Error("Melrerel Manifest/Device Failed GooglePlayServices Compatibility");
					Utils.Error((e).getMessage());
					return;
				}

				JSONObject appConfigResult = MelrerelManager.getClient().getApplicationConfiguration_V3();
				long appId = 0L;

				if (appConfigResult == null) {
					Utils.Error("Melrerel AppConfig Failed");
					MelrerelManager.setConfiguration("id", appId);
					MelrerelManager.setConfiguration("REGISTERED_ON_MELREREL", false);
					throw new Exception(
							"Melrerel AppConfig Failed Exception (PlayServices) , AppID set to Zero for a retry. Will not apply for Push Token");
				} else {
					Utils.Log("Melrerel AppConfig Successful");
				}

				String sid = MelrerelManager.getSenderId();

				if (!(null == sid) && !sid.equalsIgnoreCase("") && regid.equalsIgnoreCase("")) {
					try {
						synchronized (this) {
							Utils.Debug("registerInBackgroundPlayServices() : register in GCM synchronized with SenderID :"
									+ MelrerelManager.getSenderId());

							try {
								if (gcm == null) {
									gcm = GoogleCloudMessaging.getInstance(MelrerelManager.getmContext());
								}

								regid = gcm.register(MelrerelManager.getSenderId());
								Utils.Log("Device registered, registration ID=" + regid);

								// register in melrerel
								registerAtMelrerel(regid);

							} catch (Exception ex) {
								Utils.Error(ex.getMessage());
							}
						}
					} catch (Exception e) {
						e.getMessage();
					}
				} else if (!regid.equals("")) {
					Utils.Debug("registerInBackgroundPlayServices() : device already registered in GCM : "
							+ regid);
				}

				MelrerelManager.getSharedPreferences().getBoolean("FirstTimeExecution", true);
			}

			catch (Exception e)
			{
				Utils.Debug("registerInBackground() : Problem : " + e.getMessage());
				Utils.DebugException(e);
			}
		}
	}

	
	/**
	 * Returns true only when the lookup and availability call do not throw and the result code is
	 * 0. Otherwise returns false, which sends doInBackground down the other
	 * path.
	 */
	private boolean checkPlayServices()
	{
		Utils.Log("Checking if PlayServices is available");
		boolean playServices = false;
		try
		{
			Class<?> playServicesUtils = Class.forName("com.google.android.gms.common.e");
			if (playServicesUtils != null)
			{
				Utils.Log("PlayServices Is Included");
			}
			int resultCode = e.isGooglePlayServicesAvailable(MelrerelManager.getContext());

			// 0 means Google Play Services is available
			if (resultCode != 0)
			{
				if (e.isUserRecoverableError(resultCode))
				{
					Utils.Error("This device is supported, but something is missing");
				}
				else
				{
					Utils.Error("This device is not supported.");
				}

			}
			// true only when the availability code is 0
			playServices = (resultCode == 0);
		}
		catch (Exception e)
		{
			// Will Fallback to GCM
			Utils.Error("Something Went Wrong with PlayServices, Will Try GCM. Exception : " + e.getMessage());
			Utils.Error("Something Went Wrong with PlayServices, Will Try GCM. Cause : " + e.getCause());
		}
		return playServices;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		Utils.setupLogger();
		Boolean registered = false;
		// A nonzero app id counts as already registered, and the task then returns false.
		long appId = MelrerelManager.getAppId_V3();
		
		if (appId == 0)
		{
			Utils.Debug("Melrerel Should Register");
			// First try to use PlayServices
			boolean status = checkPlayServices();
			if (status)
			{
				Utils.Log("Melrerel will register using GooglePlayServices");
				registerInBackgroundPlayServices();
				// This path reads success back from the stored flag. The other path returns true
				// once registerInBackground returns, whatever its outcome.
				registered = MelrerelManager.getSharedPreferences().getBoolean("REGISTERED_ON_MELREREL", false);
			}
			else
			{
				// Try GCM
				try
				{
					Class<?> gcmRegistrar = Class.forName("com.google.android.gcm.GCMRegistrar");
					if (gcmRegistrar != null)
					{
						Utils.Debug("GCMRegistrar Exists, Chances are we have GCM Integrated");
					}
					Utils.Log("Melrerel will register using GCM");
					registerInBackground();
					registered = true;
				}
				catch (Exception e)
				{
					Utils.Error("Something Went Wrong with GCM, Probably Integration Issue");
					registered = false;
				}	
			}	
		}
		else
		{
			Utils.Debug("Melrerel Already Registered, AppID = " + MelrerelManager.getAppId_V3());
		}
		return registered;
	}




	@Override
	protected void onPostExecute(Boolean result)
	{
		Utils
				.Debug("Setup returning value : " + result + " & setting it");
	}
}
