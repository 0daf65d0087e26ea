package com.melrerel;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.stmt.StatementBuilder;
import com.adobe.fre.FREContext;
import com.melrerel.activities.Inbox;
import com.melrerel.activities.InboxMessage;
import com.melrerel.activities.SplashScreen;
import com.melrerel.api.alias.MelrerelAliasAPI;
import com.melrerel.api.attributes.MelrerelDeviceAttributes;
import com.melrerel.api.tags.MelrerelTagsAPI;
import com.melrerel.connection.MelrerelClient;
import com.melrerel.inbox.Message;
import com.melrerel.inbox.Update;
import com.melrerel.listeners.OnCoppaReciever;
import com.melrerel.push.notificationqueue.NotificationPriorityQueue;
import com.melrerel.utils.Utils;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.e;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class to use when integrating Melrerel with your application.
 */

@SuppressLint("SimpleDateFormat")
public class Melrerel{
	
	public static FREContext freContext;
	/**
	 * Read once when the class loads. Within this class, only setClient replaces it.
	 */
	static MelrerelClient melrerelRestClient = 	MelrerelManager.getClient() ; 

	/**
	 * A public initialization method, must be called before using any other method of Melrerel.
	 */
	public static void Setup(String appSDKkey, String appSecretKey, String defaultActivityClass, boolean forAdobeAir, Configuration melrerelConfiguration)
	{
		Utils.Log("Setup() Called - For AdobeAir Support");
		
		// Must come before setAppVersion, which writes into MelrerelManager.melrerelConfiguration.
		setMelrerelConfigurationParameters(appSDKkey, appSecretKey, defaultActivityClass, melrerelConfiguration);
		
		setAppVersion();
		
		Utils.setupLogger();
	}
	
	private static void setMelrerelConfigurationParameters(String appSDKkey, String appSecretKey, String defaultActivityClass, Configuration melrerelConfiguration)
	{
		MelrerelManager.melrerelConfiguration = melrerelConfiguration;
		
		Configuration.SetAppSDKKey(appSDKkey);
		Configuration.SetAppSecretKey(appSecretKey);
		Configuration.SetAppDefaultActivityClass(defaultActivityClass);
	}

	
	/**
	 * A public initialization method for Adobe Air, must be called before using any other method of Melrerel.
	 */
	public static void Setup(String appSDKkey, String appSecretKey, String defaultActivityClass, boolean forAdobeAir,Configuration melrerelConfiguration, MelrerelObserver freContext )
	{
		Utils.Log("Setup() Called - For AdobeAir");
		
		setMelrerelConfigurationParameters(appSDKkey, appSecretKey, defaultActivityClass, melrerelConfiguration);
		com.melrerel.asyncs.Setup.getInstance().setmObserver(freContext);
		
		setAppVersion();
		
		Utils.setupLogger();
	}
			
	/**
	 * A public initialization method, must be called before using any other method of Melrerel.
	 */
	@Deprecated
	public static void Setup(Context context, Configuration melrerelConfiguration)
	{
		Utils.Log("Setup() Called");
		
		// Sets only the configuration object. The SDK key, secret and default activity class are
		// left as they were.
		MelrerelManager.melrerelConfiguration = melrerelConfiguration;
		
		setAppVersion();
		
		Utils.setupLogger();
	}

	private static void setAppVersion() {
		// Runs only while Configuration.AppVersion is null. A version already present is kept, so
		// repeated Setup calls do not overwrite it.
		if ((Configuration.AppVersion == null)) {
			Configuration melrerelConfiguration = MelrerelManager.melrerelConfiguration;
			melrerelConfiguration.setAppVersion(39);
			Utils.Log("SDK Version Code: " + 39);
			
			Configuration.setAppClientVersion("2.4.2");
			Utils.Log("SDK Version: " + "2.4.2");
		}
	}
	
	/**
	 * Use this method to check if Melrerel SDK is ready to work with, this includes - successful application key registration
	 *  and app activation reporting to Melrerel.
	 *
	 *  Will receive False if either the registration process has failed, or the activation process has failed
	 *  and/or is not yet complete/happened yet.
	 *  
	 *  Either poll for the ready state with method isReady, or trough receiver -IMelrerelRegistrationObserver- Implementation
	 *  receive notification whenever the state changes.
	 *  
	 */
	public static boolean isReady ()
	{
		boolean isRegistered = MelrerelManager.getSharedPreferences().getBoolean(("REGISTERED_ON_MELREREL"), false);
		
		// Both branches reduce to mReady = isRegistered. The result therefore always equals the
		// stored flag, and any value set earlier through MelrerelManager.setReady is overwritten on
		// each call.
		if (!MelrerelManager.mReady) {
			if (!isRegistered) {
				Utils.Warn("Melrerel : SDK is not ready yet! (Registration Failed/Not Complete) ");
				Utils.Warn("Melrerel : Option 1 - Poll on Melrerel.isReady return value in your own Thread ");
				Utils.Warn("Melrerel : Option 2 - Implement Melrerel's Observer -IMelrerelRegistrationObserver- in your class");
				MelrerelManager.mReady = false;
			}
			else{
				MelrerelManager.mReady = true;
			}
		}else{
			if (!isRegistered) {
				Utils.Warn("Melrerel : SDK is not ready yet! (Registration Failed/Not Complete) ");
				Utils.Warn("Melrerel : Option 1 - Poll on Melrerel.isReady return value in your own Thread ");
				Utils.Warn("Melrerel : Option 2 - Implement Melrerel's Observer -IMelrerelRegistrationObserver- in your class");
				MelrerelManager.mReady = false;
			}
		}
		return MelrerelManager.mReady;
	}
	
	/**
	 * A public method that is used to parse the arguments sent in the push notification.
	 */
	public static void parseExtraFields(Bundle extras) {
		MelrerelManager.ParseExtraFields(extras);
	}

	/**
	 * A public method to call on every activity start. When no activity was started before,
	 * it reports the application activation to the Melrerel analytics system.
	 */
	public static void onStart()
	{
		Utils.Log("onStart() Called");
		
		// Without an app ID nothing is reported.
		if (MelrerelManager.getAppId_V3() != 0 ) {
			// This is read before MelrerelManager.onStart() below, so the first activity to start
			// sees 0 and triggers the activation task.
			if (MelrerelManager.activityCounter == 0 ) {
				AsyncTask<Void, Void, Void> appActiveTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... nothing) {
						
						if (melrerelRestClient == null) {
							MelrerelManager.setClient(new MelrerelClient());
						}
						if (MelrerelManager.getSharedPreferences() != null) {
							boolean failedRegistrationFlag = MelrerelManager.getSharedPreferences().getBoolean(("REGISTERED_ON_MELREREL"), false);
							// Only logged. Configuration, inbox update and the activation report
							// below still run.
							if (failedRegistrationFlag == false){
								Utils.Error("Melrerel failed to register for the first time, Activation will not happen");
								
							}else{
								Utils.Error("This device is registered, will check for mis-integration after SDK upgrade");
								// Probe order: first the class named here. If loading it or the
								// call throws, the second class is tried. When that also fails,
								// the task returns before configuration, inbox update, activation
								// report and the CoPPA check.
								try {
									Class<?> aClass = Class.forName("com.google.android.gms.common.e");
									if (aClass!=null){
										Utils.Log("PlayServices Is Included");
									}
									int available = e.a(MelrerelManager.getContext());
									if ( available ==0  ){
										Utils.Debug("GooglePlayServicesUtil Exists, Chances are we have GooglePlayServices Integrated");
									}
									
								} catch (Exception ex) {
									Utils.Debug("GooglePlayServicesUtil Missing, will check if GCM is Integrated");
									try {
										Class<?> aClass = Class.forName("com.google.android.gcm.GCMRegistrar");
										if (aClass!=null){
											Utils.Debug("GCMRegistrar Exists, Chances are we have GCM Integrated");
										}
										Utils.Log("Melrerel will register using GCM");
										Utils.Debug("Melrerel ApplicationActive Process regId : "+GCMRegistrar.getRegistrationId(MelrerelManager.getContext()));
										try {
											// A failure here also ends the task before the
											// activation report.
											GCMRegistrar.register(MelrerelManager.getContext(),MelrerelManager.getSenderId());
										} catch (Exception e2) {
											Utils.Error("onStart() Failed, Reason : "+e2.getMessage());
											return null;
										}
									} catch (Exception e2) {
										Utils.Debug("GCM is also Missing, bad integration after upgrade, will exit now");
										return null;
									}
								}
							}
							
						}else{
							Utils.Error("Melrerel failed to gain access to local cache, Activation will not happen");
						}
						
						// A failed fetch is only logged, and the task continues.
						if(MelrerelManager.timeToUpdateConfiguration()== true){
							// get configuration only if it's needed
							try {
								MelrerelManager.getClient().getApplicationConfiguration_V3();
							} catch (Exception ex) {
								Utils.Error("Couldn't get AppConf from Melrerel,Reason : "+ex.getMessage());
							}
						}
						
						
						// Inbox update
						try {
							Utils.Log("Melrerel ApplicationActive Calling Inbox Update");
							Update update = new Update();
							if (!Utils.checkForParallelExecutionCapability()){
								update.execute(MelrerelManager.getLastMessageID_V3());
							}else{
								update.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, MelrerelManager.getLastMessageID_V3());
							}
						} catch (Exception ex) {
							Utils.Error("Failed to Update Inbox Messages, Reason : "+ex.getMessage());
						}
						// This result sets MelrerelManager's ready state, but the next isReady()
						// call replaces it with the stored registration flag.
						if (melrerelRestClient.reportApplicationActive_V3(1L)==true){
							Utils.Log("Melrerel ApplicationActive Process Success");
							MelrerelManager.setReady(true);
						} else {
							MelrerelManager.setReady(false);
							Utils.Error("Melrerel ApplicationActive Process Failed");
						}
						Utils.Debug("Melrerel ApplicationActive Process Checking CoPPA NextDay");
						// An empty link is passed when none is stored.
						shouldShowCoppaNextDay("com.melrerel.activities.InboxMessage", MelrerelManager.getSharedPreferences().getString("coppa_link", ""));
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
					}
				};
				try {
					// executeOnExecutor exists from API 11. From that level on, execute() runs
					// AsyncTasks one at a time, so the thread pool keeps this report from waiting
					// behind other tasks.
					if (Build.VERSION.SDK_INT >= 11){
						appActiveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[]{});
					}else{
						appActiveTask.execute(new Void[]{});
					}
				} catch (Exception ex) {
					Utils.Error("Error executing Melrerel.onStart() , Activation not reported");
				}
			}
		} else {
			Log.w("MelrerelSDK", "Missing Melrerel App ID , Did you register Melrerel ?");
		}
		// Counted with or without an app ID, so that the matching onStop, after registration, ends at 0.
		MelrerelManager.onStart();
	}

	/**
	 * A public method to call on every activity stop. When the last activity stops,
	 * it reports the application being in the background and the time spent to the Melrerel analytics system.
	 */
	public static void onStop()
	{
		Utils.Log("onStop() Called");
		
		if (MelrerelManager.getAppId_V3() != 0 ) {
			// Reports only when MelrerelManager.onStop() returns 0, i.e. when the last activity
			// stops.
			if (MelrerelManager.onStop() == 0) {
				// The time is stamped here, before the task starts, so it reflects the stop and
				// not the moment the background request runs.
				MelrerelManager.setTimeInAppT1();
				AsyncTask<Void, Void, Void> appInBackTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... nothing) {
						if (melrerelRestClient.reportApplicationToBG()==true){
							Utils.Log("Melrerel Background Process Success");
						} else {
							Utils.Error("Melrerel Background Process Failed");
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
					}
				};
				try {
					if (Build.VERSION.SDK_INT >= 11){
						appInBackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
					}else{
						appInBackTask.execute(new Void[]{});
					}
				} catch (Exception ex) {
					Utils.Error("Error executing Melrerel.onStop() , timeSpent not reported");
				}
			}
		} else {
			Log.w("MelrerelSDK", "Missing Melrerel App ID , Did you register Melrerel ?");
		}
	}

	public static void showInterstitial(String location) {
		Utils.Log("showInterstitial() Called");
		
		try {
			JSONObject interstitial = melrerelRestClient.getInterstital(location);
			Utils.Debug("showInterstitial Payload : "+interstitial.toString());
			long id = interstitial.getLong("id");
			String link = interstitial.getString("link");
			String postDate = interstitial.getString("postDate");
			int timeout = interstitial.getInt("timeout");
			int loc = interstitial.getInt("location");
			int close = interstitial.getInt("close");
			// Without a context nothing is started, and nothing is logged.
			if (MelrerelManager.mContext != null) {
				Intent in = new Intent(MelrerelManager.mContext,
						SplashScreen.class);
				// FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity.
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.putExtra("id", id);
				in.putExtra("link", link);
				in.putExtra("postDate", postDate);
				in.putExtra("timeout", timeout);
				in.putExtra("location", loc);
				in.putExtra("close", close);
				MelrerelManager.mContext.startActivity(in);
				Utils.Log("showInterstitial Success");
			}
		} catch (Exception ex) {
			// When the fetch fails, only the "splash" location still opens SplashScreen, with no
			// extras. Other locations only log.
			if(location.equalsIgnoreCase("splash")){
				Utils.Log("showInterstitial Error (Will Show Default) = "+ex.getMessage());
				Intent in = new Intent(MelrerelManager.mContext, SplashScreen.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MelrerelManager.mContext.startActivity(in);
			}else{
				Utils.Error("Interstitial are not suppoerted yet. Message : "+ex.getMessage());	
			}
		}
	}
	
	
	/**
	 * This method links the device with an identifier.
	 * 
	 * ID parameter can be replaced with the user's unique identifier - email address, User-Id etc.
	 * 
	 * The Id must be a non empty string.
	 * 
	 * @param ID - Non empty String
	 * @return true for successful linking, otherwise false.
	 */
	public static boolean setDeviceAlias(String ID) {
		return MelrerelAliasAPI.getInstance().setDeviceAlias(ID);
	}
	
	/**
	 * This method remove the existing alias of the device
	 * @return true if the alias was removed, otherwise false
	 */
	public static boolean removeDeviceAlias() {
		return MelrerelAliasAPI.getInstance().removeDeviceAlias();
	}
	/**
	 * 
	 * @return the alias of the device
	 */
	public static String getDeviceAlias(){
		return MelrerelAliasAPI.getInstance().getDeviceAlias();
	}
	
	/**
	 * This is an internal method and not for public use.
	 * This method clean the SDK cache from device alias - not to be used in integration code. 
	 */
	public static boolean cleanAliasCache(){
		return MelrerelAliasAPI.getInstance().cleanAliasCache();
	}
	
	
	/**
	 * A public method that gets the tags already assigned to the device.
	 * @return String ArrayList containing the device tags
	 */
	public static ArrayList<String> getDeviceTags()
	{
		return MelrerelTagsAPI.getInstance().getDeviceTags();
	}

	public static boolean removeTagsFromDevice(ArrayList<String> tagsToRemove) {
		return MelrerelTagsAPI.getInstance().removeTagsFromDevice(tagsToRemove);
	}

	public static boolean addTagsToDevice(ArrayList<String> tagsToAdd) {
		return MelrerelTagsAPI.getInstance().addTagsToDevice(tagsToAdd);
	}
	
	public static ArrayList<String> getTagList()
	{
		return MelrerelTagsAPI.getInstance().getTagList();
	}

	/**
	 * This is an internal method and not for public use.
	 * This method clean the cache from tags, not to be used in integration code.
	 */
	public static boolean cleanTagCache()
	{
		return MelrerelTagsAPI.getInstance().cleanTagCache();
	}
	
	/** 
	 * Method returns the Melrerel App ID.
	 * 
	 * @return Melrerel App ID
	 */
	public static String getMelrerelAppID ()
	{
		return String.valueOf(MelrerelManager.getAppId_V3());
	}
	
 	/**
	 * Returns a String - OS Name
	 * example : Android
	 */
	public static String getDeviceOsName()
	{
		return MelrerelDeviceAttributes.getInstance().getDeviceOsName();
	}
	
 	/**
	 * Returns a String - OS Version.
	 * example : 2.3.5, 4.1.2 ...
	 */
	public static String getDeviceOsNumber()
	{
		return MelrerelDeviceAttributes.getInstance().getDeviceOsNumber();
	}
	/**
	 * returns a String - Hardware Type
	 */
	public static  String getHardwareType()
	{
		return MelrerelDeviceAttributes.getInstance().getHardwareType();
	}

 	/**
	 * returns a String - Device Locale LANGUAGE_COUNTRY
	 * example : en_US, en_GB, iw_IL ...
	 */
	public static String getDeviceLocale()
	{
		return MelrerelDeviceAttributes.getInstance().getDeviceLocale();
	}
	
 	/**
	 * returns a String - Device Country
	 * example : US, UK, ES
	 */
	public static String getDeviceCountry()
	{
		return MelrerelDeviceAttributes.getInstance().getDeviceCountry();
	}

	public static String getDevicePlatform() {
		return MelrerelDeviceAttributes.getInstance().getDevicePlatform();
	}

	public static String getDeviceSdkVersion() {
		return MelrerelDeviceAttributes.getInstance().getDeviceSdkVersion();
	}
	
 	/**
	 * returns a String - Device Screen Resolution
	 * example : 1280x720, 1024x720, 480x320 ...
	 */
	public static String getDeviceResolution()
	{
		return MelrerelDeviceAttributes.getInstance().getDeviceResolution();
	}
	
 	/**
	 * returns a String - Device Density
	 * example : ldpi, mdpi, hdpi
	 */
	public static String getDeviceDensity()
	{
		return MelrerelDeviceAttributes.getInstance().getDeviceDensity();
	}
	
	
     /* In App Purchase */
	
    /**
	 * Increase In App Payment Total 
	 * @param value
	 */
	public static boolean increaseInAppPayment(float value) {
		return MelrerelDeviceAttributes.getInstance().increaseInAppPayment(value);
	}
	
	
	/**
	 * Increases the number of products purchased.
	 * @param value
	 */
	public static boolean increaseNumProductPurchased(int value) {
		return MelrerelDeviceAttributes.getInstance().increaseNumProductPurchased(value);
	}

	
	/**
	 * Retrieving the total accumulated value of device In App Purchase
	 * @return float in total purchase value
	 */
	public static float getInAppPayment() {
		return MelrerelDeviceAttributes.getInstance().getInAppPayment();
	}

	
	/**
	 * This method will return the total number of purchased product.
	 * Will return 0 if value is invalid or failed to retrieve from Melrerel Servers 
	 * @return int purchase amount or 0 on Error
	 */
	public static Integer getNumProductPurchased() {
		// Stays 0 when the SDK is not ready, when the attribute is missing or empty, when it is
		// not an integer, and on any request or JSON error. A result of 0 therefore also means
		// unknown.
		Integer value = 0;
		
		if (isReady()) {
			try {
				
				ArrayList<String> feild = new ArrayList<String>();
				feild.add("num_of_purchases");
				
				// One field was requested, so the first element holds its JSON. For example,
				// {"num_of_purchases":"4"} gives 4.
				String specificAttributesJSON = melrerelRestClient.getStringAttribute_V3(feild).get(0);
				
				if (specificAttributesJSON == null) {
					Utils.Log("getNumProductPurchased: attribute value is null");
					value = 0;
				} else {
					JSONObject jObject = new JSONObject(specificAttributesJSON);
					String jStringVal = jObject.getString("num_of_purchases");
					
					if (jStringVal == null || jStringVal.equalsIgnoreCase("")) {
						value = 0; 
					} else {
						value = Integer.parseInt(jStringVal);
					}
				}
			} catch (NumberFormatException ex) {
				value = 0;
				ex.printStackTrace();
			} catch (Exception ex) {
				value = 0;
				ex.printStackTrace();
			}
		}
		return value;
	}
	
	
	
	/**
	 * This is an internal method and not for public use.
	 */
	public static void setClient(MelrerelClient melrerelClient){
		// A null argument is never stored; a new client takes its place.
		if (melrerelClient==null){
			Utils.Error("Melrerel RestClient was tried to be set as NULL,Self Init Activated");
			melrerelRestClient = new MelrerelClient();
		}else{
			melrerelRestClient = melrerelClient;
		}
	}

	/**
	 * This is an internal method and not for public use.
	 */
	public static int getUnreadMessages() {
		return countReadMessages(false);
	}
	/**
	 * This is an internal method and not for public use.
	 */
	public static int getReadMessages() {
		return countReadMessages(true);
	}

	private static int countReadMessages(boolean isReadMessage) {
		Utils.Log("countReadMessages() Called");
		// Cursor INSTANCE
		Cursor mCursor = null;
		// Stays 0 on any query error, so 0 also covers failures. The cursor is closed in every
		// case.
		int count = 0;
		try {
			// select the "_id" column of the messages with the given read state
			mCursor = ((AndroidCompiledStatement) MelrerelManager.getHelper().getMessageDao().queryBuilder().selectColumns("_id").where()
					.eq("read", isReadMessage).prepare()
					.compile(MelrerelManager.getHelper().getConnectionSource().getReadOnlyConnection(), StatementBuilder.StatementType.SELECT)).getCursor();
			count = mCursor.getCount();
			Utils.Debug("countReadMessages result -:" + count);
		} catch (IllegalArgumentException ex) {
			Utils.Log("countReadMessages Specific Error :" + ex.getMessage());
			Utils.DebugException(ex);
		} catch (Exception ex) {
			Utils.Log("countReadMessages General Error :" + ex.getMessage());
			Utils.DebugException(ex);
		} finally {

			if (mCursor != null)
				mCursor.close();
		}
		return count;
	}
	
	/**
	 * This is an internal method and not for public use.
	 */
	public static ArrayList<String> getCustomFieldsValues(ArrayList<String> keys){
		Utils.Log("getCustomFieldsValues() Called");
		
		// Null or empty keys return null. Otherwise the result has one JSON string per key, in key
		// order, or the server's values when none is stored locally.
		if (keys != null && keys.size()  != 0) {
			ArrayList<String> retList = null;
			boolean found = false;
			
			for (String key : keys) {
				String value = null; 
				
				try {
					// A missing key returns the default "", so the typed lookups below run only
					// when the stored value is not a String; getString then throws
					// ClassCastException.
					value = MelrerelManager.getSharedPreferences().getString(key,""); 
				} catch (Exception ex) {
					Utils.Debug(key +" isn't String");
				}
				
				// Typed fallbacks run in the order Boolean, Integer, Long, Float. An int 30 stored
				// under "age" gives the entry {"age":"30"}, with the number sent as text.
				if (value == null) {
					try {
						value = String.valueOf(MelrerelManager.getSharedPreferences().getBoolean(key, false));
					} catch (Exception e2) {
						Utils.Debug(key +" isn't Boolean");
					}
				}
				if (value == null) {
					try {
						value = String.valueOf(MelrerelManager.getSharedPreferences().getInt(key, Integer.MIN_VALUE));
					} catch (Exception e2) {
						Utils.Debug(key +" isn't Integer");
					}
				}
				if (value == null) {
					try {
						value = String.valueOf(MelrerelManager.getSharedPreferences().getLong(key, Long.MIN_VALUE));
					} catch (Exception e2) {
						Utils.Debug(key +" isn't Long");
					}
				}
				if (value == null) {
					try {
						value = String.valueOf(MelrerelManager.getSharedPreferences().getFloat(key, Float.NEGATIVE_INFINITY));
					} catch (Exception e2) {
						Utils.Debug(key +" isn't Float");
					}
				}
				
				Utils.Debug("getCustomFieldsValues() Value = " + value +", Key = " + key);
				
				// Both branches add the same {key: value} entry, so an empty value is reported as
				// "" and not dropped; only a non-empty value counts as found.
				if (!value.equalsIgnoreCase("")) {
					found = true;
					if (retList == null) {
						retList = new ArrayList<String>();
					}
					
					JSONObject object = new JSONObject();
					
					try {
						object.put(key, value);
						retList.add(object.toString());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				} else {
					if (retList == null) {
						retList = new ArrayList<String>();
					}
					
					JSONObject object = new JSONObject();
					
					try {
						object.put(key, value);
						retList.add(object.toString());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
			}
			if (!found && isReady()) {
				// If no values were found locally, get them from the V3 api
				retList = melrerelRestClient.getStringAttribute_V3(keys);
			}
			
			return retList;
		} else {
			Utils.Error("getCustomFieldsValues() - no list of keys provided (null/empty)");
			
			return null;
		}
	}

	
	/**
	 * To set the quiet time feature.
	 */
	public static boolean SetQuietTime(String quietTimeStart, String quietTimeEnd, String subscriptionListKey){
		
		Utils.Log("SetQuietTime() Called");
		return melrerelRestClient.setQuietTime(subscriptionListKey, quietTimeStart, quietTimeEnd);
	}

	/**
	 * Use this method to Opt your devices out or in.
	 * 
	 * @return true for success, false otherwise.
	 * 
	 * @param SListKey - Service List Key for users to opt in/out on
	 * @param flag - opt in (true) / opt out (false)
	 */
	public static boolean OptOut(String SListKey, boolean flag) {
		Utils.Log("OptOut() Called");
		return melrerelRestClient.OptOut_SQS(SListKey, flag);
	}
	
	/**
	 * Static method will have to receive String value (must be convertible to an integer) and increase
	 * the number of products purchased by that value.
	 * @param value
	 * @return true for success, false otherwise
	 */
	public static boolean increaseNumProductPurchased(String value) {
		
		Utils.Log("increaseNumProductPurchased() Called");
		
		if (value == null || value.length() == 0) {
			Utils.Error("increaseNumProductPurchased() Failed, key is null/empty");
			return false;
		}
		
		// The SQS call gets the raw string. Only if it fails is the value parsed for the V3 call,
		// so the value must then be an integer string such as "3", or parseInt throws out of this
		// method.
		boolean success = melrerelRestClient.increaseNumProductPurchased_SQS(value);
		
		if (!success) {
			success = melrerelRestClient.increaseNumProductPurchased_V3(Integer.parseInt(value));
		}
		
		return success;
	}
	
	
	
	/**
	 * Increase device In App Purchase Total
	 * Method will receive a float value as String, and increase total by value 
	 * @return true for success, false otherwise
	 */
	public static boolean increaseInAppPayment(String value)
	{
		Utils.Log("increaseInAppPayment() Called");
		
		if (value == null || value.length() == 0) {
			Utils.Error("increaseInAppPayment() Failed, key is null/empty");
			return false;
		}
		
		// Same order as above. The fallback needs text that Float.parseFloat accepts, such as
		// "2.99".
		boolean success = melrerelRestClient.increaseInAppPayment_SQS(value);
		
		if (!success) {
			success = melrerelRestClient.increaseInAppPayment_V3(Float.parseFloat(value));
		}
		
		return success;
	}
	
	
	/**
	 * This is an internal method and not for public use.
	 */
	public static boolean getSoundEnableValue() {
		
		// Sound, push and badge default to true, while inbox and feedback default to false. The
		// same default is returned when reading throws.
		boolean		soundEnableValue = true;
		
		try {
			soundEnableValue = MelrerelManager.getSharedPreferences().getBoolean("soundEnabled",true);
		} catch (Exception ex) {
			Utils.Error("Couldn't get soundEnabled Value, True as Default");
		}
		return soundEnableValue;
	}
	/**
	 * This is an internal method and not for public use.
	 */
	public static boolean getPushEnableValue() {
		boolean isPushEnable = true;
		try {
			isPushEnable = MelrerelManager.getSharedPreferences().getBoolean("pushEnabled", true);
		} catch (Exception ex) {
			Utils.Error("Couldn't get pushEnabled Value, return true as default");
		}
		return isPushEnable;
	}
	/**
	 * This is an internal method and not for public use.
	 */
	public static boolean getBadgeEnableValue() {
		boolean isBadgeIconEnable = true;
		try {
			isBadgeIconEnable = MelrerelManager.getSharedPreferences().getBoolean("badgeEnabled", true);
		} catch (Exception ex) {
			Utils.Error("Couldn't get badgeEnabled Value, True as Default");
		}
		return isBadgeIconEnable;
	}
	/**
	 * This is an internal method and not for public use.
	 */
	public static boolean getInboxEnableValue() {
		boolean isInboxEnable = false;
		try {
			isInboxEnable = MelrerelManager.getSharedPreferences().getBoolean("inboxEnabled", false);
		} catch (Exception ex) {
			Utils.Error("Couldn't get inboxEnabled Value, False as Default");
		}
		return isInboxEnable;
	}
	/**
	 * This is an internal method and not for public use.
	 */
	public static boolean getFeedbackEnableValue() {
		boolean isfeedback = false;
		try {
			isfeedback = MelrerelManager.isFeedbackEnabled_V3();
		} catch (Exception ex) {
			Utils.Error("Couldn't get feedbackEnabled Value , False as Default");
		}
		return isfeedback;
	}
	
	
	/**
	 * Registering a custom parameter to the device can be used for segmentation in Melrerel platform.
	 * The custom parameter values to be set are device attributes in string key name and value pairs
	 * the values can have a combination of Integer, String or Float
	 * 
	 * @param key Input String should give a meaningful name for the key to user and can not be null
	 * @param value Can be any value of integer, float or a string passed as a String
	 * @return true if the field was set, otherwise false
	 */
	
	public static boolean setCustomField(String key, Object value) {
		boolean success = false;
		Utils.Log("setCustomField() Called");
		
		// A null or empty key and a null value are rejected before any request is made.
		if (key == null || key.length() == 0 || value == null) {
			Utils.Error("setCustomField() Failed, Key and/or Value are null/Empty");
			return false;
		} else {
			boolean isNumericFlag = false; 
			String valueString = value.toString();
			
			// Dispatch: numeric text without "." goes to Integer, then Long. Numeric text with "."
			// goes to Float, then Double. Anything else is sent as a String.
			isNumericFlag = Utils.isNumeric(valueString);
			
			if (isNumericFlag) {
				Utils.Debug("setCustomField isNumericFlag True for :" +valueString);
				if (!valueString.contains(".")) {
					
					// A value too large for int, such as "3000000000", fails parseInt and is sent
					// as a Long. This catch also receives exceptions from the requests below, and
					// in that case the Long path sends again.
					try {
						int val = Integer.parseInt(valueString);
						Map<String,Integer> data  = new HashMap<String,Integer>();
						data.put(key, val);
			            
						JSONObject attributesMapJSON = new JSONObject(data);
						success = melrerelRestClient.setAttributesJSON(attributesMapJSON);
						
						// After the first request succeeds, the cache keeps the parsed number.
						// After the V3 fallback succeeds, it keeps the original value object.
						if (success) {
							MelrerelManager.setConfiguration(key, val);
						} else {
							success = melrerelRestClient.setAttributesJSON_V3(attributesMapJSON);
							if (success) {
								MelrerelManager.setConfiguration(key, value);
							}
						}
						
					} catch (Exception numberFormatException) {
						Utils.Debug("setCustomField  Not an Integer :" +numberFormatException.getMessage());
						try {
							Utils.Debug("setCustomField instanceof Long");
							long val = Long.parseLong(valueString);
							
							Map<String,Long> data  = new HashMap<String,Long>();
							data.put(key, val);
				            
							JSONObject attributesMapJSON = new JSONObject(data);
							success = melrerelRestClient.setAttributesJSON(attributesMapJSON);
							
							if (success) {
								MelrerelManager.setConfiguration(key, val);
							} else {
								success = melrerelRestClient.setAttributesJSON_V3(attributesMapJSON);
								if (success) {
									MelrerelManager.setConfiguration(key, value);
								}
							}
							
						} catch (Exception numberFormatException2) {
							Utils.Debug("setCustomField  Not an Long :" +numberFormatException2.getMessage());
						}
					}
				} else {
					try {
						Utils.Debug("setCustomField  is an Float :" +Float.parseFloat(valueString));
						Utils.Debug("setCustomField instanceof Float");
						
						float val = Float.parseFloat(valueString);
						
						Map<String,Float> data  = new HashMap<String,Float>();
						data.put(key, val);
			            
						JSONObject attributesMapJSON = new JSONObject(data);
						success = melrerelRestClient.setAttributesJSON(attributesMapJSON);
						
						if (success) {
							MelrerelManager.setConfiguration(key, val);
						} else {
							success = melrerelRestClient.setAttributesJSON_V3(attributesMapJSON);
							if (success) {
								MelrerelManager.setConfiguration(key, value);
							}
						}
					} catch (Exception no) {
						Utils.Debug("setCustomField  Not an Float :" +no.getMessage());
						try {
							Utils.Debug("setCustomField  is an Double :" +Double.parseDouble(valueString));
							double val = Double.parseDouble(valueString);
							
							Map<String,Double> data  = new HashMap<String,Double>();
							data.put(key, val);
				            
							JSONObject attributesMapJSON = new JSONObject(data);
							success = melrerelRestClient.setAttributesJSON(attributesMapJSON);
							
							if (success) {
								MelrerelManager.setConfiguration(key, val);
							} else {
								success = melrerelRestClient.setAttributesJSON_V3(attributesMapJSON);
								if (success) {
									MelrerelManager.setConfiguration(key, value);
								}
							}
						} catch (Exception doubleException) {
							Utils.Debug("setCustomField  Not an Double :" +doubleException.getMessage());	
						}
					}
				}
			} else {
				Utils.Debug("setCustomField isNumericFlag False for :" +value.toString());
				Utils.Debug("setCustomField instanceof String");
				
				// Used only to log whether the text parses as a date. The value is sent as text
				// either way.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				String val = value.toString();
				// The keyword is replaced by the current local time as yyyy-MM-dd'T'HH:mm:ss
				// before sending, but the cache below still stores the keyword itself.
				if (val.equalsIgnoreCase("apx_current_date")) {
					val = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Calendar.getInstance().getTime());
				} else {
					try {
						Utils.Debug("setCustomField : value of (" + val + ") = Is Date (" + format.parse(val) +")");
					} catch (Exception ex) {
						Utils.Debug("setCustomField : value of (" + val + ") = Not Date, it is a String");
						Utils.DebugException(ex);
					}
				}
				
				Map<String,String> data  = new HashMap<String,String>();
				data.put(key, val);
	            
				JSONObject attributesMapJSON = new JSONObject(data);
				success = melrerelRestClient.setAttributesJSON(attributesMapJSON);
				
				if (success) {
					MelrerelManager.setConfiguration(key, value);
				} else {
					success = melrerelRestClient.setAttributesJSON_V3(attributesMapJSON);
					if (success) {
						MelrerelManager.setConfiguration(key, value);
					}
				}
			}
		}
		
		return success;
	}

	private static boolean unsetStringFields(Map<String, String> fields) {
		Utils.Log("unsetStringFields() Called");
		
		if (fields == null) {
			Utils.Error("unsetStringFields() Failed, null incoming Map<String,String>");
			return false;
		} else {
			boolean success = false;
			
			try {
				// The map is sent unchanged in one attribute request. Returns false on null input
				// or any exception.
				JSONObject attributesMapJSON = new JSONObject(fields);
				success = melrerelRestClient.setAttributesJSON(attributesMapJSON);
			} catch (Exception ex) {
				Utils.Error("Melrerel.unsetStringFields() : Excpetion = " + ex.getMessage() + ", False as Default");
			}
			
			return success;
		}
	}
	
	/**
	 * This method is responsible for showing CoPPA on the day stored in the CoPPA file
	 */
	public static void shouldShowCoppaNextDay(String intentActivityName, String coppaLinkUrl)
	{
		// Called on every activation from onStart's background task. It acts only when the file
		// exists and its stored day is today. The file is then deleted before showCoppa runs, so a
		// next day that showCoppa stores is kept.
		Utils.Log("shouldShowCoppaNextDay() Called");

		FileInputStream fis;
		try
		{
			fis = MelrerelManager.mContext.openFileInput("coppaFile.bin");
			InputStreamReader isr = new InputStreamReader(fis);

			BufferedReader bufferedReader = null;
			StringBuilder sb = new StringBuilder();

			try {
				bufferedReader = new BufferedReader(isr);
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					sb.append(line);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			// file content is "Old=<day>,New=<day>"
			String counterDayFile = sb.toString();
			String[] strings1 = counterDayFile.split(",");

			// Only the New value is read. Content without a comma or "=" throws here. That case,
			// and a missing file (openFileInput throws FileNotFoundException), end in the outer
			// catch, and nothing is shown.
			String[] strings2 = strings1[1].split("=");
			int int1 = Integer.parseInt(strings2[1]);
			
			Calendar calendar = Calendar.getInstance();
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), the same scale showCoppa writes.
			// "Old=6,New=7" therefore fires on a Saturday.
			if (dayOfWeek == int1) {
				// the coppa counter file is used up; showCoppa may write the next one
				
				boolean deleteResult = MelrerelManager.mContext.deleteFile("coppaFile.bin");
				if (deleteResult == true) {
					Utils.Debug("shouldShowCoppaNextDay Done , CoPPA Already Scheduled");
				} 
				showCoppa(intentActivityName, coppaLinkUrl);
			}
		} 
		catch(Exception ex)
		{
			Utils.Error("Coppa : not available , Exception printed in debug mode");
			Utils.Error("Coppa : Childrens Online Privacy Protection Act - Applicable in the US");
			Utils.DebugException(ex);
		}
	}

	/**
	 * Schedules showing CoPPA for devices in US time zones: today at 20:00 when it is
	 * earlier than that, otherwise the next day is stored in the CoPPA file.
	 */
	public static void showCoppa(String intentActivityName, String coppaLinkUrl)
	{

		String[] allowedZones = { "America/Adak", "America/Anchorage", "America/Atka", "America/Boise", "America/Chicago", "America/Coral_Harbour", "America/Denver", "America/Detroit", "America/Ensenada", "America/Fort_Wayne", "America/Indiana/Indianapolis", "America/Indiana/Knox", "America/Indiana/Marengo", "America/Indiana/Petersburg", "America/Indiana/Tell_City", "America/Indiana/Vevay", "America/Indiana/Vincennes", "America/Indiana/Winamac", "America/Indianapolis", "America/Juneau", "America/Kentucky/Louisville", "America/Kentucky/Monticello", "America/Knox_IN", "America/Los_Angeles", "America/Louisville", "America/Menominee", "America/Metlakatla", "America/New_York", "America/Nome", "America/North_Dakota/Beulah", "America/North_Dakota/Center", "America/North_Dakota/New_Salem", "America/Phoenix", "America/Shiprock", "America/Sitka", "America/Thule", "America/Virgin", "America/Yakutat", "EST", "EST5EDT", "Etc/GMT-10", "Etc/GMT-3", "Etc/GMT-4", "Etc/GMT-5", "Etc/GMT-6", "Etc/GMT-7", "Etc/GMT-8", "Etc/GMT-9", "GMT", "Pacific/Honolulu", "US/Alaska", "US/Aleutian", "US/Arizona", "US/Central", "US/Eastern", "US/East-Indiana", "US/Hawaii", "US/Indiana-Starke", "US/Michigan", "US/Mountain", "US/Pacific", "US/Pacific-New", "US/Samoa", "UTC" };

		Calendar now = Calendar.getInstance();
		final TimeZone timezone = now.getTimeZone();
		String tzid = timezone.getID();

		int amountofZones = allowedZones.length;
		for (int i = 0; i < amountofZones; i++) {
			// An entry matches when it ends with the device zone ID, so an exact ID such as
			// "America/New_York" matches. The loop does not stop at the first match, so every
			// matching entry runs the body again.
			if (allowedZones[i].endsWith(tzid)) {

				// Uses the same zone as the default calendar, so hourOfDay is the device's local
				// hour.
				Calendar inTimezoneNow = Calendar.getInstance(TimeZone.getTimeZone(timezone.getID()));
				int hourOfDay = inTimezoneNow.get(Calendar.HOUR_OF_DAY);

				if (MelrerelManager.getCoppaShown() != 0) {
					// coppa already shown
				} else {
					
					Calendar coppaCalendar = Calendar.getInstance();
					coppaCalendar.set(Calendar.HOUR_OF_DAY, 20);
					coppaCalendar.set(Calendar.MINUTE, 0);
					coppaCalendar.set(Calendar.SECOND, 0);
					int day = coppaCalendar.get(Calendar.DAY_OF_WEEK);
					
					// HOUR_OF_DAY is always 0-23, so only the upper bound decides. Before 20:00 an
					// alarm is set for today at 20:00:00 local time. From 20:00 on, the next day
					// is stored in the file instead.
					if (hourOfDay >= 0 && hourOfDay < 20) { // between 0-20
						
						//show coppa today
						MelrerelManager.setConfiguration("coppa_shown", 1);
						// coppa_shown was set to 1 just before this, so later calls to showCoppa
						// take the already-shown branch and schedule nothing.
						Intent alarmIntent = new Intent(MelrerelManager.mContext, OnCoppaReciever.class);
						alarmIntent.putExtra("coppa_screen", intentActivityName);
						alarmIntent.putExtra("coppa_link", coppaLinkUrl);
						
						// A fixed request code with FLAG_UPDATE_CURRENT gives back the same
						// PendingIntent each time, with its extras updated. AlarmManager.set with
						// an equal PendingIntent replaces the earlier alarm instead of adding a
						// second one.
						PendingIntent pendingIntent = PendingIntent.getBroadcast(MelrerelManager.mContext, 192837, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						AlarmManager alarmManager = (AlarmManager) MelrerelManager.mContext.getSystemService(Context.ALARM_SERVICE);
						// RTC_WAKEUP fires at wall-clock time and wakes the device. Only hour,
						// minute and second were reset, so the current milliseconds are kept in
						// the trigger time.
						alarmManager.set(AlarmManager.RTC_WAKEUP, coppaCalendar.getTimeInMillis(), pendingIntent);
						
					} else {
						// store the next day of the week (1-7) in the coppa file
						String coppaFileContent = "Old=" + (day) + "," + "New=" + (day % 7 + 1);

						FileOutputStream fos = null;
						try {
							// MODE_PRIVATE replaces any earlier file, so only the latest pair is
							// kept. New wraps Saturday to Sunday: on a Saturday (7) the content is
							// "Old=7,New=1", and on a Tuesday (3) it is "Old=3,New=4". coppa_shown
							// stays 0 on this path, so on the stored day shouldShowCoppaNextDay
							// brings the flow back here.
							fos = MelrerelManager.mContext.openFileOutput("coppaFile.bin", Context.MODE_PRIVATE);
							fos.write(coppaFileContent.getBytes());
						} catch (Exception ex) {
							Utils.Error("CoPPA File - Writing Error");
						} finally {
							try {
								fos.close();
							} catch (Exception ex) {
								Utils.Error("CoPPA File - File Closing Error");
							}
						}
					}
				}
		
		   }
		}
	}

	/**
	 * This method is responsible for opening the inbox activity.
	 */
	public static void ShowInbox() {

		if (getInboxEnableValue()) {

			if (MelrerelManager.mContext != null) {
				Intent inbox = null;
				try {
					inbox = new Intent(MelrerelManager.mContext,Inbox.class);
					// FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity.
					inbox.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MelrerelManager.mContext.startActivity(inbox);
				} catch (Exception ex) {
					Utils.Error("Could not open Inbox Activity. Message : "+ ex.getMessage());
					Utils.Error("Could not open Inbox Activity. Did you declare it in your AndroidManifest file?");
				}
			} else {
				Utils.Error("Could not open Inbox Activity. Context issue.");
			}

		} else {
			Utils.Error("Could not open Inbox Activity. Inbox not Enabled");
		}

	}
	
	
	/**
	 * This method is responsible for opening the Feedback activity.
	 */

	public static void ShowFeedback() {
		if (MelrerelManager.isFeedbackEnabled_V3()) {

			if (MelrerelManager.mContext != null) {
				Intent Feedback = null;

				try {
					Feedback = new Intent(MelrerelManager.mContext,
							com.melrerel.activities.Feedback.class);
					Feedback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MelrerelManager.mContext.startActivity(Feedback);
				} catch (Exception ex) {
					Utils.Error("Could not open Feedback Activity. Did you declare it in your AndroidManifest file?");
				}

			} else {
				Utils.Error("Could not open Feedback Activity. Context issue.");
			}

		} else {
			Utils.Error("Could not open Feedback Activity. Feedback not Enabled");
		}

	}
	
	
	/**
	 * This method returns a boolean indicating if the custom inbox is enabled in this application.
	 * @return boolean
	 */
	public static boolean isCustomInboxEnabled() {
		if (MelrerelManager.isInboxEnabled()
				&& MelrerelManager.isCustomInboxEnabled()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * This method is responsible for returning an ArrayList of the messages that are currently in the inbox.
	 * @return ArrayList<Message>
	 */
	public static ArrayList<Message> getInboxMessages() {
		ArrayList<Message> myMessages = new ArrayList<Message>();

		// null means the inbox or the custom inbox is not licensed. An empty list means licensed
		// but with no messages.
		if (!MelrerelManager.getSharedPreferences().getBoolean("inboxEnabled",false)) {
			Utils.Error("Inbox is not Licensed in this Application");
			Utils.Error("Contact Melrerel for Licensing");
			return null;
		} else if (MelrerelManager.getSharedPreferences() .getString("customInbox", "0") .equalsIgnoreCase("0")) {

			Utils.Error("Custom Inbox is not Licensed in this Application");
			Utils.Error("Contact Melrerel for Licensing");
			return null;
		}

		HashMap<Long, Message> list = MelrerelManager
				.getMessages(MelrerelManager.getLastMessageID_V3());
		if (list != null) {
			// TreeMap sorts ids ascending and add(0, ...) reverses them, so the list starts with
			// the highest id. For example, ids 3, 7, 5 become [7, 5, 3].
			Map<Long, Message> map = new TreeMap<Long, Message>(list);
			System.out.println("After Sorting:");
			Set set2 = map.entrySet();
			Iterator iterator2 = set2.iterator();
			while (iterator2.hasNext()) {
				Map.Entry me2 = (Map.Entry) iterator2.next();
				Utils.Debug(me2.getKey() + ": ");
				Message msg = (Message) me2.getValue();
				Utils.Debug(msg.getPostDate().toLocaleString());
				myMessages.add(0, (Message) me2.getValue());
			}

		} else {
			Utils.Log("Custom Inbox is Empty");
		}

		return myMessages;

	}
	
	/**
	 * This method is responsible for deleting the message according to its message id.
	 * @param messageId
	 */
	
	public static void deleteMessage(long messageId) {
		int rowsDeleted = 0;
		
		//update in db
		try {
			Message msg = MelrerelManager.getHelper().getMessageDao().queryForId(messageId);
			// Soft delete: the row stays, with read and deleted set.
			if(!msg.isDeleted()) {
				Utils.Debug("Message ID ("+ messageId +") Needs to be Deleted");
			    msg.setRead(true);
			    msg.setDeleted(true);
			    rowsDeleted += MelrerelManager.getHelper().getMessageDao().update(msg);
			    
			    NotificationManager mNotificationManager = (NotificationManager) MelrerelManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			    // The notification is removed only when the message was not already deleted.
			    NotificationPriorityQueue.getInstance().removeMessageFromNotificationManager(mNotificationManager, messageId);
			}else{
				Utils.Debug("Message ID ("+ messageId +") Already Deleted");
			}
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
				Utils.Error("Failed deleting Message ID "+ messageId +",with Exception " +ex.getMessage());
			}
			Utils.DebugException(ex);
		}
		// Already-deleted messages and failures leave the count at 0 and only produce a warning.
		// The update broadcast is sent only when the custom inbox is off.
		if (rowsDeleted > 0) {
			Utils.Debug("Success deleting Message ID : "+ messageId);
			boolean isCustomInbox = isCustomInboxEnabled();

			if (!isCustomInbox) {
				Intent inboxIntent = new Intent("MELREREL_INBOX_UPDATE");
				MelrerelManager.getContext().sendBroadcast(inboxIntent);
			}
		} else {
			Utils.Warn("Failed deleting Message ID : "+ messageId + ",Check if already deleted");
		}
	}
	
	
   /**
    * This method is responsible for returning the message according to its message id.
    * @param messageId
    * @return Message
    */
	public static Message getMessageByID(long messageId) {
		Message msg = null;
		try {
			// Returns null when the lookup throws SQLException.
			msg = MelrerelManager.getHelper().getMessageDao().queryForId(messageId);

		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return msg;
	}
	
	
	/**
	 * This method is responsible for opening the Melrerel message according to received Message
	 * @param msg
	 */
	public static void openMelrerelMessage(Message msg) {
		if (msg == null) {
			Utils.Error("openMelrerelMessage() tried to open a null object, return without invoking activity");
		} else {
			Intent i = new Intent(MelrerelManager.getmContext(),InboxMessage.class);
			i.putExtra("url", msg.getLink());
			i.putExtra("messageId",msg.getId());
			i.putExtra("hasMessage", true);
			i.putExtra("fromInbox",true);
			i.putExtra("fromCustomInbox",isCustomInboxEnabled());			

			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			MelrerelManager.getmContext().startActivity(i);
		}
	}
	
	/**
	 * Method allows adding a value that will be given to the Melrerel Registration process.
	 * @param key
	 * @param value
	 */
	public static void addCustomFieldToRegistration(String key, Object value) {
		if ((key != null) & (value != null)) {
			// Refused only when "alias" is already stored, so the first alias is kept and later
			// ones are rejected. containsKey matches "alias" exactly, while the key test ignores
			// case.
			if (MelrerelManager.getAdditionalRegistrationFields().containsKey("alias") && key.equalsIgnoreCase("alias")) {
				Utils.Error("Cant add Value as Duplicate Alias String");
			} else if (key.length() == 0 || key.equalsIgnoreCase("")) {
				Utils.Error("Cant add Key as Empty String (zero length)");
			} else if (value.toString().length() == 0 || value.toString().equalsIgnoreCase("")) {
				Utils.Error("Cant add Value as Empty String (zero length)");
			} else {
				// JSON containers are refused. Any other object is stored as given, except the
				// date keyword.
				if (value instanceof JSONArray) {
					Utils.Error("Cant add value as JSONArray");
				} else if (value instanceof JSONObject) {
					Utils.Error("Cant add value as JSONObject");
				} else {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					String val = value.toString();
					// The keyword becomes the current local time as yyyy-MM-dd'T'HH:mm:ss, and
					// that string is what gets stored.
					if (val.equalsIgnoreCase("apx_current_date")) {
						val = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Calendar.getInstance().getTime());
						value = val;
					} else {
						try {
							Utils.Debug("addCustomFieldToRegistration instanceof Date : " + format.parse(val));
						} catch (Exception ex) {
							Utils.Debug("addCustomFieldToRegistration value Not Date : " + ex.getMessage());
						}
					}
					
					MelrerelManager.getAdditionalRegistrationFields().put(key, value);
				}
			}
		} else {
			if (key == null) {
				Utils.Error("Cant add key as null");
			}
			if (value == null) {
				Utils.Error("Cant add value as null");
			}
		}
	}
	
}
