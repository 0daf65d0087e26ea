package com.melrerel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.melrerel.connection.MelrerelClient;
import com.melrerel.exceptions.MelrerelClientException;
import com.melrerel.inbox.DatabaseHelper;
import com.melrerel.inbox.Message;
import com.melrerel.listeners.OnPushButton2Reciever;
import com.melrerel.listeners.OnPushButton3Reciever;
import com.melrerel.listeners.OnPushButtonReciever;
import com.melrerel.push.actions.PushActions;
import com.melrerel.push.notificationbuilder.CustomNotificationBuilder;
import com.melrerel.push.notificationbuilder.NotificationBuilder;
import com.melrerel.push.notificationbuilder.NotificationBuilder.PushStyle;
import com.melrerel.utils.ObjectSerializer;
import com.melrerel.utils.Utils;
import com.melrerel.utils.resources.ResourceUtils;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main class of the push SDK. Contains the static methods needed to connect to the API and to retrieve cached data.
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@SuppressLint({ "DefaultLocale", "UseSparseArrays" }) public class MelrerelManager
{
	private static final String										TAG											= "MelrerelManager";
	public static final String										VERSION										= "2.4.2";
	public static final int 										VERSION_CODE								= 39;
	
	private static final int 										MESSAGE_LOAD_TRY_NUMBER	  					= 100;
	private static final int 										MESSAGE_LOAD_TRY_WAIT	  					= 10;
	private static final int 										CONNECTION_TIMEOUT		  					= 10000;
	public final static String 										INBOX_STATUS                                = "MELREREL_INBOX_STATUS";
	public static final String										INBOX_UPDATED                               = "MELREREL_INBOX_UPDATE";
	public static final String										REGISTERED_ON_MELREREL						= "REGISTERED_ON_MELREREL";

	// Debug mode is on until setDebug(false) is called.
	private static boolean											DEBUG										= true;

	private static String											pushOpenActivity							= null;
	private static String 											widgetActivity                              = null;
	private static DatabaseHelper									databaseHelper;
	public static Context											mContext;
	private static long												idFromPayload;
	protected static MelrerelCustomActionsObserver					customActionObserver;

	public static boolean											isAirVersion								= false;

	static HashMap<String, Integer>									layoutResources;
	static
	{
		layoutResources = new HashMap<String, Integer>();
	}

	private static String											prefixSecure								= "https://";
	private static String											prefixNonSecure								= "http://";
	private static String 											baseUrlSuffix								= "/api/v3/device";
	public static String 											moreAppsSuffix								= "/MoreApps/";
	public static String 											feedbackSuffix								= "/AppBoxWebClient/feedback/feedback.aspx";

	static boolean													mReady										= false;
	public static long 												mOldTimeInAppT0;
	public static long 												mOldTimeInAppT1;

	public static Configuration 									melrerelConfiguration;

	private static CustomNotificationBuilder						customPushBuilder;
	private static Map<String, Object>								additionalRegistrationFields				= new HashMap<String, Object>();

	protected static int											activityCounter								= 0;
	private static PushStyle 										pushStyle									= NotificationBuilder.getStyleNone();
	private static NotificationCompat.BigPictureStyle 				bigPictureStyle								= null;
	private static NotificationCompat.BigTextStyle 					bigTextStyle								= null;
	// -1 until an icon resource is set.
	private static int 												smallIconResourceId							= -1;
	private static Bitmap 											bigIconResourceId							= null;


	protected static void onStart()
	{
        Utils.Debug("MelrerelManager : onStart Before onCount=" + activityCounter);
		activityCounter++;
        Utils.Debug("MelrerelManager : onStart After onCount=" + activityCounter);
	}

	// Returns the count after decrementing. 0 means every onStart has been matched by an onStop.
	protected static int onStop()
	{
        Utils.Debug("MelrerelManager : onStop Before onCount=" + activityCounter);
		activityCounter--;
        Utils.Debug("MelrerelManager : onStop After onCount=" + activityCounter);
        return activityCounter;
	}

	/**
	 * Get Debug mode value
	 * @return Boolean indicating whether or not the debug mode is enabled
	 */
	public static boolean isDebug()
	{
		return DEBUG;
	}

	
	/**
	 * Set Activity to open on Notification click
	 * @param s The Full Name of the Activity (Class) , e.g. :  com.example.MainActivity
	 */
	public static void setPushOpenedActivity(String s)
	{
        Utils.Debug("setPushOpenedActivity called with Value: "+ s);
		pushOpenActivity = s;
	}
	
	/**
	 * @return The Full Name of the Activity (Class) , e.g. :  com.example.MainActivity
	 */
	public static String getPushOpenActivity()
	{
        Utils.Debug("getPushOpenActivity called with Value: "+ pushOpenActivity);
		return pushOpenActivity;
	}
	
    public static void setWidgetActivity(String s)
    {
        Utils.Debug("setWidgetActivity called with Value: "+ s);
        widgetActivity = s;
    }

    public static String getWidgetOpenActivity()
    {
        Utils.Debug("getWidgetOpenActivity called with Value: "+ widgetActivity);
        return widgetActivity;
    }

	/**
	 * Set Debug mode value
	 * @param b New debug mode value
	 * @return The previous debug mode value
	 */
	public static boolean setDebug(boolean b)
	{
		boolean oldVal = DEBUG;
		DEBUG = b;
		return oldVal;
	}

	/**
	 * Get DataBaseHelper instance
	 * @return DataBaseHelper instance
	 */
	public static DatabaseHelper getHelper()
	{
		// Created on the first call from mContext, so a context must be set before the first use.
		// Later calls reuse this instance even after mContext changes.
		if (databaseHelper == null)
		{
			databaseHelper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * Get the Google senderId from Shared Preferences
	 * @return String Requested Sender Id
	 */
	public static String getSenderId()
	{
		String senderId = null;
		// Returns null when preferences are unavailable and "" when the key is absent.
		if (getSharedPreferences() != null)
			senderId = getSharedPreferences().getString("google_pid", "");
        Utils.Debug("DEBUG - getSenderId1 = " + senderId);
		return senderId;
	}

	/**
	 * Get the Google senderId from Shared Preferences
	 * @param context Application context
	 * @return String Requested Sender Id
	 */
	public static String getSenderId(Context context)
	{
		// This overload also replaces mContext, through getSharedPreferences(Context).
		String senderId = getSharedPreferences(context).getString("google_pid", "");
        Utils.Debug("DEBUG - getSenderId2 = " + senderId);
		return senderId;
	}
	
	/**
	 * Get the SDK's Android SharedPreferences
	 * @return SharedPreferences SDK SharedPreferences
	 */
	public static SharedPreferences getSharedPreferences()
	{
		// Returns null when no context has been set or the lookup throws. It never falls back to
		// another file.
		SharedPreferences mSharedPreferences = null;
		try
		{
			if (mContext == null)
			{
                Utils.Error("Acmepush Cache Loading Error : ApplicationContext Missing/Null");
			}
			else
			{
				mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
			}
		}
		catch (Exception e)
		{
            Utils.Error("Acmepush Cache Loading Error : " + e.getMessage());
		}
		return mSharedPreferences;
	}
	
	/**
	 * Get SharedPreferences
	 * @param context Application context
	 * @return SharedPreferences SDK SharedPreferences
	 */
	public static SharedPreferences getSharedPreferences(Context context)
	{
		// Side effect: this overload replaces the shared mContext with the argument, even when it
		// is null. Every later no-argument call then reads preferences through that context. The
		// file is named after the package and opened in private mode.
		mContext = context;
		SharedPreferences mSharedPreferences = null;
		try
		{
			if (mContext == null)
			{
                Utils.Error("Acmepush Cache Loading Error : ApplicationContext Missing/Null");
			}
			else
			{
				mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
			}
		}
		catch (Exception e)
		{
            Utils.Error("Acmepush Cache Loading Error : " + e.getMessage());
		}
		return mSharedPreferences;
	}
	
	/**
	 * Get Application Context
	 * @return mContext Application Context
	 */
	public static Context getContext()
	{
		return mContext;
	}

	/**
	 * Get URL for Push FeedBack mechanism
	 * @return String Feed Back URL
	 */
	public static String getFeedbackUrl()
	{
		String prefix = getSharedPreferences().getString("url_prefix", getPrefixNonSecure());
		String api_link = getSharedPreferences().getString("api_link", null);
		if (api_link == null)
		{
			return GetUrl() + feedbackSuffix;
		}

		// Strips the trailing device API path before adding the feedback path. Example:
		// "host/api/v3/device" becomes "host", then prefix + "host" + feedbackSuffix.
		if (api_link.endsWith(baseUrlSuffix))
		{
			int suffixPosition = api_link.indexOf(baseUrlSuffix);
			api_link = api_link.substring(0, suffixPosition);
		}

		return prefix + api_link + feedbackSuffix;
	}
	
	/**
	 * Get URL for More Apps
	 * @return String More Apps URL
	 */
	public static String getMoreAppsUrl()
	{
		return GetUrl() + moreAppsSuffix;
	}
	
	/**
	 * Get the inbox message timeout from the Configuration
	 * @return Inbox message timeout
	 */
	public static long getAppInboxMessageTimeout()
	{
		return Configuration.GetAppInboxMessageTimeout();
	}
	
	/**
	 * Get the issued SDK Key 
	 * @return String SDK Key
	 */
	public static String getAppSDKId()
	{
		return Configuration.GetAppSDKKey();
	}
	
	/**
	 * Get Customer's Application Version name , e.g. 1.1.0.8
	 * @return String Customer's Application Version name
	 */
	public static String getAppVersion()
	{
		return Configuration.GetAppVersion();
	}
	
	public static String getAppClientVersion()
	{
		return Configuration.getAppClientVersion();
	}
	
	/**
	 * Get Inbox list item view resource id
	 * @return Inbox list item layout's resource id
	 */
	public static int getInboxListItemView()
	{
		return getResourceId("inbox_list_item_view");
	}
	
	/**
	 * Extract additional push fields (Push Notification IDS)
	 * @param b Bundle containing extras sent from the server
	 */
	protected static void ParseExtraFields(Bundle b)
	{
		if (b != null)
		{
            Utils.Debug("Yay, Got Bundle : " + b.toString() + ",HashCode = " + b.hashCode());
			StringBuilder str = new StringBuilder("");
			for (String key : b.keySet())
			{
				Object val = b.get(key);
				str.append(key + " " + val.toString() + "\n");
				if (key.equals("OPENED_FROM_NOTIFICATION"))
				{
                    Utils.Debug("Application Opened from PushNotification");
				}
				// collapse_key is matched case-sensitively, while the apx_ keys below ignore case.
				// Each key is tested on its own, so one bundle can trigger several actions, in the
				// bundle's key order.
				if (key.equals("collapse_key"))
				{
					// For the do_not_collapse value the id comes from "p" or "apbdc". Any other
					// collapse value is itself the push-open id.
					if (val.toString().equalsIgnoreCase("do_not_collapse"))
					{
						/* "p" should contain the MessageID, "apbdc" is the fallback */
                        Utils.Debug("Extracting Acmepush MessageID");
						Object allFields = b.get("p");
						if (allFields == null)
							allFields = b.get("apbdc");
						if (allFields != null)
						{
							// A non-numeric value throws NumberFormatException out of this method,
							// before anything is reported.
							Long PushOpenID = Long.parseLong(allFields.toString());
                            Utils.Debug("Application Opened from PushNotification, Reporting PushOpenId =" + PushOpenID);
							reportDevicePushOpen(PushOpenID);
						}
					}
					else
					{
						/* A Collapse key, so it should contain the PushOpen ID */
						try
						{
							Long PushOpenID = Long.parseLong(val.toString());
                            Utils.Debug("Application Opened from PushNotification, Reporting PushOpenId =" + PushOpenID);
							reportDevicePushOpen(PushOpenID);
						}
						catch (NumberFormatException e)
						{
                            Utils.Debug("Collapse key is not a PushOpen ID: " + val.toString());
						}
					}
				}

				if (key.equalsIgnoreCase("apx_vc"))
				{
					PushActions.openActivityFromPush(key, val.toString());
				}
				
				if (key.equalsIgnoreCase("apx_aid"))
				{
					PushActions.openPlayStorPageFromPush(key, val.toString());
				}
				
				if (key.equalsIgnoreCase("apx_dpl"))
				{
					PushActions.openDeepLinkFromPush(key, val.toString());
				}
				
				if (key.equalsIgnoreCase("apx_url"))
				{
					PushActions.openURLFromPush(key, val.toString());
				}
			}
            Utils.Debug("Acmepush Notification Bundle : " + str.toString());
		}
		else
		{
            Utils.Debug("No Bundle Extra Fields in this Method");
		}
	}
	
	/**
	 * Set the icon of a Custom Push Notification's RemoteView
	 * @param nfLayout RemoteView for Push Notification
	 * @param imageUrl Url for Icon image that will displayed in Push Notification
	 * @param deadIcon Not Implemented
	 */
	public static void createIconImageForNotification(RemoteViews nfLayout,String imageUrl,String deadIcon)
	{
		nfLayout.setImageViewUri(getResourceId("push_icon"), Uri.parse(""));
				
		// When the image can't be loaded, the "icon" resource is shown instead.
		Bitmap b = Utils.getImageBitmap(imageUrl);
		
		
		if (b != null)
		{
			nfLayout.setImageViewBitmap(getResourceId("push_icon"), b);
		}
		else
		{
			nfLayout.setImageViewResource(getResourceId("push_icon"), getResourceId("icon"));
		}
	}
	
	/**
	 * Get the issued app Secret
	 * @return String app Secret
	 */
	@SuppressLint("DefaultLocale") public static String getmAppSecret()
	{
		return Configuration.GetAppSecretKey();
	}
	
	/**
	 * Get SaaS URL for client
	 * @return String SaaS URL
	 */
	public static String GetUrl()
	{
		return getURLFromPropFile();
	}
	
	/**
	 * Get un-Secure SaaS URL for client
	 * @return String un-Secure SaaS URL
	 */
	public static String GetUrlNonSecure()
	{
		return (getPrefixNonSecure() + getURLFromPropFile().replaceFirst("^[^:/]+://", "") + getBaseUrlSuffix());
	}

	
	/**
	 * Check Server configuration mechanism
	 * @return boolean, True or False if its a V3 or a Deprecated Configuration Mechanism
	 */
	public static boolean getServerApplicationConfiguration_V3()
	{
		return melrerelConfiguration.getServerConfiguration_V3();
	}
	
	/**
	 * Generic storing of configuration into the SDK cache
	 * @param key String
	 * @param value String, boolean, int, float, long, ArrayList<T> 
	 * @return True if the value was saved in the SharedPreferences.
	 */
	public static boolean setConfiguration(String key, Object value)
	{
		boolean res = true;
		SharedPreferences sharedPreferences = getSharedPreferences();
		if (sharedPreferences == null)
		{
			res = false;
		}
		else
		{
			SharedPreferences.Editor edit = sharedPreferences.edit();
			// Only String, Boolean, Integer, Long, Float and ArrayList are stored. Any other type,
			// Double included, sets res to false, and nothing is committed.
			if (value instanceof String)
			{
                Utils.Debug("Value is String for Key : " + key);
				edit.putString(key, (String) value);
			}
			else
			if (value instanceof Boolean)
			{
                Utils.Debug("Value is Boolean for Key : " + key);
				edit.putBoolean(key, (Boolean) value);
			}
			else
			if (value instanceof Integer)
			{
                Utils.Debug("Value is Integer for Key : " + key);
				edit.putInt(key, (Integer) value);
			}
			else
			if (value instanceof Long)
			{
                Utils.Debug("Value is Long for Key : " + key);
				edit.putLong(key, (Long) value);
			}
			else
			if (value instanceof Float)
			{
                Utils.Debug("Value is Float for Key : " + key);
				edit.putFloat(key, (Float) value);
			}
			else
			if (value instanceof ArrayList<?>)
			{
				try
				{
					// An ArrayList is saved as a serialized String, so readers get a String back
					// and must deserialize it themselves.
					String serializedValue = ObjectSerializer.serialize((ArrayList<?>) value);
                    Utils.Debug("Value is Serialized ArrayList for Key : " + key);
					edit.putString(key, serializedValue);
				}
				catch (IOException e)
				{
                    Utils.Error("Failed saving ArrayList in setConfiguration");
					res = false;
				}
			}
			else
			{
				res = false;
			}
			if (res)
			{
                Utils.Debug("Success saving in Configuration, Key = " + key + ", Value =" + value.toString());
				// commit writes synchronously and returns whether the write succeeded. That result
				// becomes the return value.
				res = edit.commit();
			}
			else
			{
                Utils.Error("Error saving in Configuration, Key = " + key + ", Value =" + value.toString());
			}
		}
		return res;
	}

	/**
	 * Generic removal of configuration from the SDK cache
	 * 
	 * @param key
	 *            String
	 * @return True if the removal was committed to the SharedPreferences.
	 */
	public static boolean removeConfiguration(String key)
	{
		boolean res = true;
		SharedPreferences sharedPreferences = getSharedPreferences();
		if (sharedPreferences == null)
		{
			res = false;
		}
		else
		{
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.remove(key);
			res = edit.commit();
		}
		return res;
	}

	/**
	 * Get ClientAPI's URL , Used for debug only
	 * @return String  , Client API's URL
	 */
	public static String getClientApiURL()
	{
		return getSharedPreferences().getString("api_link", "");
	}
	
	/**
	 * Get the cached unix time
	 * @return long , Number represents Time In Whole Epoch Millisecond
	 */
	public static long getUnixTime()
	{
		// 0 is returned when no time has been cached.
		return getSharedPreferences().getLong("unix_time", 0);
	}
	
	/**
	 * Number of last Push Notifications to display
	 * @return Long, Number of last General Push Notifications to display , -1 if not set 
	 */
	public static Long getNumOfPushNotificationsToDisplay()
	{
		// -1 means no limit has been cached.
		return getSharedPreferences().getLong("display_last", -1l);
	}
	
	/**
	 * Get the cached coppa_shown flag
	 * @return Integer, 1 == True / 0 == False
	 */
	public static int getCoppaShown()
	{
		return getSharedPreferences().getInt("coppa_shown", 0);
	}

	/**
	 * Get the assigned ID for this DUT
	 * @return Long, assigned ID for this device
	 */
	public static Long getAppId()
	{
		return getSharedPreferences().getLong("id", 0l);
	}
	
	/**
	 * Get Inbox Mailbox's Tab Text
	 * @return String, Inbox Mailbox's Tab Text
	 */
	public static String getInboxTitle()
	{
		return getSharedPreferences().getString("mailboxTitle", "");
	}
	
	/**
	 * Show Menu Item that Display Feed Back Web Page
	 * @return Boolean
	 */
	public static boolean isFeedbackEnabled()
	{
		return getSharedPreferences().getBoolean("feedback", false);
	}
	
	/**
	 * Show Menu Item that Display More Apps Web Page
	 * @return Boolean
	 */
	public static boolean isMoreAppsEnabled()
	{
		return getSharedPreferences().getBoolean("moreApps", false);
	}
	
	/**
	 * Get cached Custom Configuration LONG Field
	 * @param key , String Key of requested field
	 * @return Long Value 
	 */
	public static long getCustomFieldLong(String key)
	{
		// Long.MIN_VALUE marks an absent key. A value stored under another type throws, the
		// exception is caught, and the same sentinel is returned.
		long returnValue = Long.MIN_VALUE;
		try
		{
			returnValue = getSharedPreferences().getLong(key, Long.MIN_VALUE);
		}
		catch (Exception e)
		{
            Utils.Error("getCustomFieldLong: " + e.getMessage());
		}
		return returnValue;
	}
	
	/**
	 * Get cached Custom Configuration FLOAT Field
	 * @param key , String Key of requested field
	 * @return Float Value 
	 */
	public static float getCustomFieldFloat(String key)
	{
		// Float.MIN_VALUE is the smallest positive float (about 1.4e-45), not the most negative
		// one. An absent key returns that tiny positive value.
		float returnValue = Float.MIN_VALUE;
		try
		{
			returnValue = getSharedPreferences().getFloat(key, Float.MIN_VALUE);
		}
		catch (Exception e)
		{
            Utils.Error("getCustomFieldFloat: " + e.getMessage());
		}
		return returnValue;
	}
	
	/**
	 * Get cached Custom Configuration INT Field
	 * @param key , String Key of requested field
	 * @return INT Value 
	 */
	public static int getCustomFieldInt(String key)
	{
		// Integer.MIN_VALUE marks an absent key or one stored with another type.
		int returnValue = Integer.MIN_VALUE;
		try
		{
			returnValue = getSharedPreferences().getInt(key, Integer.MIN_VALUE);
		}
		catch (Exception e)
		{
            Utils.Error("getCustomFieldInt: " + e.getMessage());
		}
		return returnValue;
	}
	
	/**
	 * Get cached Custom Configuration STRING Field
	 * @param key , String Key of requested field
	 * @return String Value 
	 */
	public static String getCustomFieldString(String key)
	{
		// An absent key and a failed read both return "".
		String returnValue = "";
		try
		{
			returnValue = getSharedPreferences().getString(key, "");
		}
		catch (Exception e)
		{
            Utils.Error("getCustomFieldString: " + e.getMessage());
		}
		return returnValue;
	}
	
	/**
	 * Get Registration ID for this DUT if exists
	 * @return Long, assigned ID, 0 if none
	 */
	public static Long getAppId_V3()
	{
		// Returns 0, the same value as "never registered", when preferences can't be opened.
		if (getSharedPreferences() == null)
		{
            Utils.Warn("Could not retrieve Acmepush SDK Cache,Assuming no registration was made or maybe a missing file, will initiate registration in any case");
			return (0l);
		}
		else
		{
			return getSharedPreferences().getLong("id", 0l);
		}
	}
	
	/**
	 * Get Inbox Mailbox's Tab Text
	 * @return String , Inbox Mailbox's Tab Text
	 */
	public static String getInboxTitle_V3()
	{
		return getSharedPreferences().getString("mailboxTitle", "");
	}

	
	/**
	 * Show Menu Item that Display Feed Back Web Page
	 * @return Boolean
	 */
	public static boolean isFeedbackEnabled_V3()
	{
		return getSharedPreferences().getBoolean("feedback", false);
	}
	
	/**
	 * Show Menu Item that Display More Apps Web Page
	 * @return Boolean
	 */
	public static boolean isMoreAppsEnabled_V3()
	{
		return getSharedPreferences().getBoolean("moreApps", false);
	}
	
	
	/**
	 * Get the latest cached inbox message ID
	 * @return String , The latest cached inbox message ID
	 */
	public static String getLastMessageID_V3()
	{
        Utils.Debug("latestMessageID = " + getSharedPreferences().getString("latestMessageID", "0"));
		// "0" is returned when no message id has been cached yet.
		return  getSharedPreferences().getString("latestMessageID", "0");
	}
	
	/**
	 * Get the cached hashed unique ID
	 * @return String Hashed UdId
	 */
	public static String getAppUDIDHashed()
	{
		return getSharedPreferences().getString("UDIDHashed", "");
	}
	
	/**
	 * Get Customer's DUT Unique Identifier  
	 * @return String Android ID of the DUT, or an empty string
	 */
	public static String getDeviceID()
	{
		String device_id = 	  android.provider.Settings.Secure.getString(getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		// The platform can return null here. Callers always get a String.
		if (device_id == null)
		{
			device_id = "";
		}

		return device_id;
	}
	
	/**
	 * Allow Setting the application is Ready from Application API's
	 * @param b , Boolean
	 */
	public static void setReady(Boolean b)
	{
		mReady = b;
	}

	/**
	 * Save the t0 time stamp (Device's Epoch Time Based Whole Millis).
	 */
	public static void setTimeInAppT0()
	{
		setTimeInApp("TimeInAppT0");
        Utils.Debug("Set start time to " + getSharedPreferences().getLong("TimeInAppT0", 0));
	}

	/**
	 * Save the t1 time stamp (Device's Epoch Time Based Whole Millis).
	 */
	public static void setTimeInAppT1()
	{
		setTimeInApp("TimeInAppT1");
        Utils.Debug("Set stop time to " + getSharedPreferences().getLong("TimeInAppT1", 0));
	}
	
	/**
	 * Save TimeInApp to SharedPreferences by given key
	 * @param key String T0 or T1 Definitions 
	 */
	public static void setTimeInApp(String key)
	{
		setConfiguration(key, new Date().getTime());
	}
	
	/**
	 * Load mOldTimeInAppT0, mOldTimeInAppT1 from sharedPreferences
	 */
	public static void getOldTimeInApp()
	{
		mOldTimeInAppT0 = getSharedPreferences().getLong("TimeInAppT0", 0);
		mOldTimeInAppT1 = getSharedPreferences().getLong("TimeInAppT1", 0);
        Utils.Debug("loaded t0 = " + mOldTimeInAppT0 + ", t1 = " + mOldTimeInAppT1);
	}
	
	
	/**
	 * Get Customer's Application Name, As Defined in Customer's Application Manifest android:label
	 * @return String Customer's Application Name.
	 */
	public static String getAppName()
	{
		String AppName = null;
		try
		{
			// Only a NullPointerException is caught, so a missing context returns null.
			AppName = getContext().getResources().getString(MelrerelManager.getResourceId("app_name"));
		}
		catch (NullPointerException e)
		{
			Log.e(TAG, e.getMessage());
		}
		return AppName;
	}
	
	/**
	 * Load resources from XML's
	 * @return True if Customer's Layouts can be load 
	 */
	public static boolean getLayoutIds()
	{
		return ResourceUtils.getLayoutIds();
	}

	
	public static Integer getResourceId(String name)
	{
		return ResourceUtils.getResourceId(name);
	}
	
	/**
	 * Simple mechanism of Verifying a Registration need to be initiated
	 * @return Boolean, True if no re-registration was needed or it was successful, false in any error condition / registration failure
	 */
	public static boolean reRegisterDevice()
	{
		boolean toRegister = false;
		boolean reg;

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		TimeZone tz = TimeZone.getDefault();
		Locale currentLocale = Locale.getDefault();

		SharedPreferences mSharedPreferences = getSharedPreferences();
		if (mSharedPreferences.getBoolean(REGISTERED_ON_MELREREL, false))
		{
			// Before : load values
			String registration_values_key = mSharedPreferences.getString("registration_values_key", "");
			String registration_values_pt = mSharedPreferences.getString("registration_values_pt", "");
			String registration_values_apv = mSharedPreferences.getString("registration_values_apv", "");
			String registration_values_apcv = mSharedPreferences.getString("registration_values_apcv", "");
			String registration_values_ht = mSharedPreferences.getString("registration_values_ht", "");
			String registration_values_onm = mSharedPreferences.getString("registration_values_onm", "");
			Integer registration_values_onu = mSharedPreferences.getInt("registration_values_onu", 0);
			String registration_values_cl = mSharedPreferences.getString("registration_values_cl", "");
			String registration_values_tzn = mSharedPreferences.getString("registration_values_tzn", "");
			Integer registration_values_tzs = mSharedPreferences.getInt("registration_values_tzs", 0);
			String registration_values_platform = mSharedPreferences.getString("registration_values_platform", "");
			String registration_values_resolution = mSharedPreferences.getString("registration_values_resolution", "");
			Integer registration_values_density = mSharedPreferences.getInt("registration_values_density", 0);

			// The cached flags default to true, the same defaults isPushEnabled, isSoundEnabled
			// and isVibrateEnabled use. A missing entry therefore matches when the live flag is
			// also unset.
			boolean registration_values_doPush = mSharedPreferences.getBoolean("registration_values_doPush", true);
			boolean registration_values_doSound = mSharedPreferences.getBoolean("registration_values_doSound", true);
			boolean registration_values_doVib = mSharedPreferences.getBoolean("registration_values_doVib", true);

			// current values
			String pushToken = GCMRegistrar.getRegistrationId(getContext());
			String resolution = metrics.widthPixels + "x" + metrics.heightPixels;
			long registration_values_timestamp = getSharedPreferences().getLong("registration_values_timestamp", 0);
			long packageFileTimestamp = 0;
			PackageManager packageManager = getContext().getPackageManager();
			try
			{
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(), 0);
				String appFile = applicationInfo.sourceDir;
				packageFileTimestamp = new File(appFile).lastModified();
			}
			catch (PackageManager.NameNotFoundException e1)
			{
				Utils.Debug("reRegisterDevice error: failed to get package file timestamp, hence re-registration will occour");
				Utils.DebugException(e1);
				// When the package info can't be read, the stored stamp is treated as 0, which
				// always forces a re-registration below.
				registration_values_timestamp = 0;
			}
			// The APK file's modification time moves forward when the package is installed or
			// updated. A value newer than the last registration forces a new one.
			if (packageFileTimestamp > registration_values_timestamp)
			{
				toRegister = true;
			}
			else if (registration_values_timestamp == 0)
			{
				toRegister = true;
			}

			// compare each value
			if (!toRegister)
			{
				if (!registration_values_key.equals(getDeviceID()))
					toRegister = true;
				else if (!registration_values_pt.equals(pushToken))
					toRegister = true;
				else if (!registration_values_apv.equals(getAppVersion()))
					toRegister = true;
				else if (!registration_values_apcv.equals(getAppClientVersion()))
					toRegister = true;
				else if (!registration_values_ht.equals(android.os.Build.MODEL))
					toRegister = true;
				else if (!registration_values_onm.equals(android.os.Build.VERSION.RELEASE))
					toRegister = true;
				else if (android.os.Build.VERSION.SDK_INT != registration_values_onu)
					toRegister = true;
				else if (!registration_values_cl.equals(currentLocale.toString()))
					toRegister = true;
				else if (!registration_values_tzn.equals(tz.getID()))
					toRegister = true;
				else if ((tz.getRawOffset() / 1000 + tz.getDSTSavings() / 1000) != registration_values_tzs)
					toRegister = true;
				else if (!"Android".equals(registration_values_platform))
					toRegister = true;
				else if (!resolution.equals(registration_values_resolution))
					toRegister = true;
				else if (metrics.densityDpi != registration_values_density)
					toRegister = true;
				else if (registration_values_doPush != isPushEnabled())
					toRegister = true;
				else if (registration_values_doSound != isSoundEnabled())
					toRegister = true;
				else if (registration_values_doVib != isVibrateEnabled())
					toRegister = true;
			}

			if (toRegister)
			{
                Utils.Debug("reRegisterDevice due to change in registration values or update of installation files");
				// getClient returns null only after setClient(null). Otherwise it creates a client
				// on demand.
				if (getClient() != null)
					reg = getClient().registerDevice_V3(pushToken);
				else
					reg = false;
			}
			else
			{
				reg = true;
			}
		}
		else
		{
			// application is not registered
			reg = true;
		}
		return reg;
	}
	
	/**
	 * Check if a Device Configuration Update is needed
	 * @return boolean, True if a Device Configuration Update is needed or false if not
	 */
	public static boolean timeToUpdateConfiguration()
	{
		long Now_Time = new Date().getTime();
		long lastConfigurationUpdate = getSharedPreferences().getLong("configuration_values_timestamp", 0);
        Utils.Debug("lastConfigurationUpdate : " + lastConfigurationUpdate + " , now : " + Now_Time + " , Diff : " + (Now_Time - lastConfigurationUpdate));
		// 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is three days and fits in an int. With
		// no stored stamp the difference is the full epoch time, so this is true.
		return (Now_Time - lastConfigurationUpdate) > (3 * 24 * 60 * 60 * 1000);
	}
	
	
	private static MelrerelClient melrerelRestClient;
	public static MelrerelClient getClient()
	{
		// Created on first use and reused. setClient can replace it.
		if (melrerelRestClient == null)
		{
			melrerelRestClient = new MelrerelClient();
		}
		return melrerelRestClient;
	}

	public static void setClient(MelrerelClient client)
	{
		melrerelRestClient = client;
	}
	
	/**
	 * 
	 * @return Integer
	 */
	public static int getConnectionTimeout()
	{
		return CONNECTION_TIMEOUT;
	}

	/**
	 * 
	 * @return Integer
	 */
	public static int getMessageLoadTries()
	{
		return MESSAGE_LOAD_TRY_NUMBER;
	}

	/**
	 * 
	 * @return Integer
	 */
	public static int getMessageLoadWait()
	{
		return MESSAGE_LOAD_TRY_WAIT;
	}
	
	
	/**
	 *  Get cached Status of Push Notifications 
	 * @return Push Notifications Enabled for this DUT
	 */
	public static boolean isPushEnabled()
	{
		return getSharedPreferences().getBoolean("pushEnabled", true);
	}
	
	/**
	 * Get Cached Status of Push Notification Sound
	 * @return Push Notification Sound Enabled for this DUT
	 */
	public static boolean isSoundEnabled()
	{
		return getSharedPreferences().getBoolean("soundEnabled", true);
	}
	
	/**
	 * Get Cached Status of Push Notification Vibrator
	 * @return Push Notification Vibrator Enabled For This DUT
	 */
	public static boolean isVibrateEnabled()
	{
		return getSharedPreferences().getBoolean("vibrateEnabled", true);
	}
	
	/**
	 * Change Cached Status of Push Notifications 
	 * @param pushEnable Boolean , True or False to enable or disable Push Notifications
	 */
	public void SetPushEnabled(boolean pushEnable){
		setConfiguration("pushEnabled", pushEnable);
	}
	
	/**
	 * Change Cached Status of Push Notification Sound
	 * @param soundEnable Boolean , True or False to enable or disable Push Notification Sound
	 */
	public void SetSoundEnabled(boolean soundEnable){
		setConfiguration("soundEnabled", soundEnable);
	}

	/**
	 * Change Cached Status of Push Notification Vibrator
	 * @param vibrateEnable Boolean , True or False to enable or disable Push Notification Vibrator
	 */
	public void SetVibrateEnabled(boolean vibrateEnable){
		setConfiguration("vibrateEnabled", vibrateEnable);
	}
	
	/**
	 *  Get cached Status of Push Notifications 
	 * @return Push Notifications Enabled for this DUT
	 */
	public static boolean isPushEnabled_V3()
	{
		// These _V3 flags use the keys "push", "sound" and "vibrate", apart from the
		// "pushEnabled", "soundEnabled" and "vibrateEnabled" keys used by isPushEnabled,
		// isSoundEnabled and isVibrateEnabled. Setting one family leaves the other unchanged, and
		// reRegisterDevice compares only against the latter.
		return getSharedPreferences().getBoolean("push", true);
	}
	
	/**
	 * Get Cached Status of Push Notification Sound
	 * @return Push Notification Sound Enabled for this DUT
	 */
	public static boolean isSoundEnabled_V3()
	{
		return getSharedPreferences().getBoolean("sound", true);
	}
	
	/**
	 * Get Cached Status of Push Notification Vibrator
	 * @return Push Notification Vibrator Enabled For This DUT
	 */
	public static boolean isVibrateEnabled_V3()
	{
		return getSharedPreferences().getBoolean("vibrate", true);
	}
	
	/**
	 * Change Cached Status of Push Notifications 
	 * @param pushEnable Boolean , True or False to enable or disable Push Notifications
	 */
	public void SetPushEnabled_V3(boolean pushEnable){
		setConfiguration("push", pushEnable);
	}
	
	/**
	 * Change Cached Status of Push Notification Sound
	 * @param soundEnable Boolean , True or False to enable or disable Push Notification Sound
	 */
	public void SetSoundEnabled_V3(boolean soundEnable){
		setConfiguration("sound", soundEnable);
	}
	
	/**
	 * Change Cached Status of Push Notification Vibrator
	 * @param vibrateEnable Boolean , True or False to enable or disable Push Notification Vibrator
	 */
	public void SetVibrateEnabled_V3(boolean vibrateEnable){
		setConfiguration("vibrate", vibrateEnable);
	}
	
	/**
	 * Reports to the server that a new Session has started, with the time spent in the previous session
	 * @return Boolean, True if the activation report was successful or false in any error condition
	 */
	public static boolean reportApplicationActive_V3()
	{

		// Order matters. The old stamps must be loaded before setTimeInAppT0 overwrites T0 with
		// the current time, or the stored T0 would be lost.
		getOldTimeInApp();
		setTimeInAppT0();

		// Example: stored T0 = 10,000 and T1 = 4,000 give 6,000 ms. The same two values the other
		// way round give -6,000, which the check below turns into 0.
		long tmp = MelrerelManager.mOldTimeInAppT0 - MelrerelManager.mOldTimeInAppT1;
        Utils.Debug("Calculated time in app from : mOldTimeInAppT1 = " + mOldTimeInAppT1 + ", mOldTimeInAppT0 = " + mOldTimeInAppT0 + ", timeInApp = " + tmp);

		// A stamp still at its default of 0 means it was never saved. Both that case and a
		// negative difference report 0 instead of a made-up duration.
		if ((MelrerelManager.mOldTimeInAppT1 == 0) || (MelrerelManager.mOldTimeInAppT0 == 0) || tmp < 0)
		{	
			tmp = 0;
		}
		
		boolean ret = getClient().reportApplicationActive_V3(tmp);
        Utils.Log("Activation Proccess Complete,Acmepush iseady = "+String.valueOf(ret));
		setReady(ret);
		return ret;
	}
	
	public static Context getmContext()
	{
		return mContext;
	}

	public static void setmContext(Context mContext)
	{
		MelrerelManager.mContext = mContext;
	}
	
	

	/**
	 * Report that a user has opened a push notification
	 * The Function will run as an AsyncTask
	 * @param pushOpenId Long , Unique ID of The Push Notification coming from the server 
	 */
	private static void reportDevicePushOpen(final long pushOpenId)
	{
		// perform this from AsyncTask
		new AsyncTask<Void, Void, Void>()
		{
			// Runs the report off the main thread. Client and JSON errors are only logged, and
			// nothing is retried.
			@Override protected Void doInBackground(Void... params)
			{
				try
				{
                    Utils.Debug("Application Opened from PushNotification, doInBackground PushOpenID =" + pushOpenId);
					MelrerelManager.getClient().reportDevicePushOpen_V3(pushOpenId);
				}
				catch (MelrerelClientException e)
				{
					Utils.Debug("reportDevicePushOpen: error reporting message " + pushOpenId);
					Utils.DebugException(e);
				}
				catch (JSONException e)
				{
					Utils.Debug("reportDevicePushOpen: error reporting message " + pushOpenId);
					Utils.DebugException(e);
				}
				return null;
			}

			@Override protected void onPostExecute(Void res)
			{
				super.onPostExecute(res);
			}
		}.execute();
	}

	public static long getIdFromPayload()
	{
		return idFromPayload;
	}

	public static void setIdFromPayload(long id)
	{
		MelrerelManager.idFromPayload = id;
	}

	public static String getPrefixSecure()
	{
		return prefixSecure;
	}

	public static String getPrefixNonSecure()
	{
		return prefixNonSecure;
	}

	public static String getBaseUrlSuffix()
	{
		return baseUrlSuffix;
	}
	
    public static Cursor getCachedMessages()
    {
    	DatabaseHelper helper = MelrerelManager.getHelper();

        QueryBuilder<Message, Long> qb = helper.getMessageDao().queryBuilder();
        long timediff = getSharedPreferences().getLong("SERVER_DEVICE_TIME_DIFF", 0);
        Date now = new Date();
        if (timediff != 0) {
            now = new Date(now.getTime() + timediff);
        }

        // Stays null if building or running the query throws, so callers receive null rather than
        // an empty cursor.
        Cursor c = null;

		try
		{
            qb.where().ne("deleted", true);
            qb.orderBy("post_date", false);
        }
        catch (SQLException e)
		{
            Utils.Debug("Inbox messages query problem - bad SQL query");
            Utils.DebugException(e);
            return c;
        }

		try
		{
            c = ((AndroidCompiledStatement) qb.prepare().compile(helper.getConnectionSource().getReadOnlyConnection(), StatementBuilder.StatementType.SELECT)).getCursor();
            Utils.Debug("getCachedMessages : cursor.getCount() " + c.getCount());
        }
        catch (SQLException e)
		{
            Utils.DebugException(e);
        }

		return c;
    }
    

	public static boolean isInboxEnabled(){
		return getSharedPreferences().getBoolean("inboxEnabled", false);
	}
	
	public static boolean isCustomInboxEnabled(){
		// Stored as the string "1" rather than a boolean, and compared ignoring case.
		return getSharedPreferences().getString("customInbox", "0").equalsIgnoreCase("1"); 
	}
    
    public static HashMap<Long, Message> getMessages(String last_id)
    {
        Utils.Debug("getMessages("+last_id+") Called , last_id from cache is "+MelrerelManager.getLastMessageID_V3());
    	HashMap<Long,Message> messagesList = new HashMap<Long,Message>();
		Cursor c = MelrerelManager.getCachedMessages();
		c.moveToFirst();
		Message msg = null;
		while (c.isAfterLast() == false)
		{

			long l = c.getLong(c.getColumnIndex("_id"));
			try
			{
				msg = MelrerelManager.getHelper().getMessageDao().queryForId(l);
			}
			catch (SQLException e)
			{
				e.printStackTrace();
                msg = null;
			}
			if (msg != null)
			{
				messagesList.put(l, msg);
			}
			c.moveToNext();
		}
		c.close();
    	int numOfNewMessages = 0;
    	// Stays null if the fetch throws before assigning, and in that case null is returned.
    	HashMap<Long, Message> tmpMessages = null;
    	try
		{
    		// An empty id is sent as "0".
    		if (last_id.equalsIgnoreCase(""))
				last_id = "0";

			tmpMessages = MelrerelManager.getClient().getDeviceMessages_V3(last_id);
			// With nothing fetched, only the messages read from the database are returned.
			if (tmpMessages == null || tmpMessages.size() == 0)
			{
                Utils.Log("No new messages arrived.");
                Utils.Log("Loading Cached Messages, Num of Cached Messages : " + messagesList.size());
				return messagesList;
			}
			
            long last_message_new = -1;
            long last_message_cached = -1;
            
            List<Long> idsList = new ArrayList<Long>();
            for (Message m : tmpMessages.values())
            {
                try{
                    
					idsList.add(m.getId());
					if (MelrerelManager.getHelper().getMessageDao().idExists(m.getId()))
					{
                        Utils.Debug("message exists in the SQL server. ID=" + m.getId());
						Message existingMessage = MelrerelManager.getHelper().getMessageDao().queryForId(m.getId());
						// A message the user has read is handed to the DAO again only when the
						// fetched post date is strictly later. An unread one always is.
						if (existingMessage.isRead())
						{
                            Utils.Debug("Message was read = " + m.getId());
							if (existingMessage.getPostDate().compareTo(m.getPostDate()) < 0)
							{
								MelrerelManager.getHelper().getMessageDao().update(m);
                                Utils.Debug("Success to update a newer version of existing message in the SQL server. ID=" + m.getId());
							}
							else
							{
                                Utils.Debug("Will not update a newer version of existing message in the SQL server. ID=" + m.getId());
							}
						}
						else
						{
                            Utils.Debug("Message was not read = " + m.getId());
							MelrerelManager.getHelper().getMessageDao().update(m);
                            Utils.Debug("Success to update existing message in the SQL server. ID=" + m.getId());
						}
					}
					else
					{
                        Utils.Debug("message doesnt exists in the SQL server. ID=" + m.getId());
						MelrerelManager.getHelper().getMessageDao().create(m);
                        Utils.Debug("Success to create new message in the SQL server. ID=" + m.getId());
                    }
                }
				catch (Exception e)
				{
                    Utils.Debug("Failed to create new message in the SQL server. ID=" + m.getId() + ",Message : " + e.getMessage());
                }
                
            }
            // Counts every fetched message, including ones already in the database.
            numOfNewMessages = tmpMessages.size();
            // cached messages take precedence over the fetched ones
            tmpMessages.putAll(messagesList);
			// Sorting in descending order puts the highest fetched id at index 0. The list is
			// never empty here, because the early return covers an empty fetch and each id is
			// added before anything inside the try can fail.
			Collections.sort(idsList, Collections.reverseOrder());

			last_message_new = idsList.get(0);

            try{
                // latestMessageID is stored as a String. A value that doesn't parse leaves -1, so
                // any fetched id will be saved.
                last_message_cached = Long.valueOf(getSharedPreferences().getString("latestMessageID", "0"));
            }
            catch(Exception e){
            	// Ignored result.
            }
            Utils.Debug("getMessages() : last_message_new = " + last_message_new);
            Utils.Debug("getMessages() : latestMessageID = " + last_message_cached);
            // The saved id only ever moves forward. A fetch whose highest id is lower than or
            // equal to the cached one leaves it unchanged.
            if(last_message_new > last_message_cached){
                MelrerelManager.setConfiguration("latestMessageID", last_message_new + "");
            }
		} 
    	catch (JSONException e)
    	{
    		e.printStackTrace();
		}
		catch (MelrerelClientException e)
		{
			e.printStackTrace();
		}
        
        Utils.Debug("New messages arrived (" + numOfNewMessages + ")");
        return tmpMessages;
    }
    
	public static void createButtonIntent(NotificationCompat.Builder nb, JSONObject action, String uniqueID, long id) throws JSONException
	{

		if (action != null)
		{
			String title = action.getString("name");
            // 0 is passed to addAction when the action has no icon, an empty one, or a name with
            // no matching resource.
            int buttonIcon = 0;
            if(action.has("icon")){
                String imageUrl = action.getString("icon");
                if(!imageUrl.equalsIgnoreCase("")){
                    Integer resName = getResourceId(imageUrl);

                    if(resName ==null){
                        buttonIcon = 0;
                    }else{
                        buttonIcon  = resName;
                    }
                }
            }
			Class<?> cls2 = OnPushButtonReciever.class;
			// The "3" test runs last, so a uniqueID containing both digits goes to the third
			// receiver. A uniqueID with neither digit keeps the first.
			if (uniqueID.contains("2"))
				cls2 = OnPushButton2Reciever.class;
			if (uniqueID.contains("3"))
				cls2 = OnPushButton3Reciever.class;
			Intent onNotifyButtonClick = new Intent(mContext, cls2);

			if (action.has("bgActions"))
				onNotifyButtonClick.putExtra("bgActions", action.getJSONArray("bgActions").toString());
			if (action.has("fgAction"))
				onNotifyButtonClick.putExtra("fgAction", action.getJSONObject("fgAction").toString());
			if (action.has("id"))
				onNotifyButtonClick.putExtra("btn_id", action.getString("id"));
			onNotifyButtonClick.putExtra("id", id);
			// "isForeground" and "name" are read with getString and getBoolean, which throw
			// JSONException when the key is absent. The other keys are optional.
			onNotifyButtonClick.putExtra("isForeground", action.getBoolean("isForeground"));
			// The request code is the id cast to int, so only its low 32 bits count. The
			// PendingIntents still differ by receiver class, so each button keeps its own. Two
			// buttons mapped to the same class share one PendingIntent, and FLAG_UPDATE_CURRENT
			// gives it the extras of whichever was built last.
			PendingIntent pendingButtonClick = PendingIntent.getBroadcast(mContext, (int) id, onNotifyButtonClick, PendingIntent.FLAG_UPDATE_CURRENT);
			nb.addAction(buttonIcon, title, pendingButtonClick);
		}
    }

	  public static void openMelrerelDefinedActivity(Context context)
	    {

	        // A context already set is kept. The argument is used only when none exists yet.
	        if (MelrerelManager.mContext == null) {
	            MelrerelManager.setmContext(context);
	        }

	        SharedPreferences prefs = MelrerelManager.getmContext().getApplicationContext().getSharedPreferences("melrerel_pref", Context.MODE_PRIVATE);
	        
	        // Tries mPushOpenActivity first, then mSetAppDefaultActivityClass. Both live in a
	        // separate preferences file, not the package-named one used elsewhere.
	        String nextClassName = prefs.getString("mPushOpenActivity", prefs.getString("mSetAppDefaultActivityClass", null));

	        Intent ret = new Intent();
	        ret.setClassName(MelrerelManager.getmContext().getApplicationContext(), nextClassName);
	        // NEW_TASK is required to start an activity from a non-activity context. Together with
	        // CLEAR_TASK it replaces the existing task instead of stacking on it.
	        ret.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	        MelrerelManager.getmContext().startActivity(ret);

	    }

	    public static String getURLFromPropFile(){
	        String baseUrl;

	        Properties properties = new Properties();
	        // Reads prefix and url from config.properties on the class path. Missing keys fall
	        // back to the defaults below, and a read error falls back to the https default.
	        InputStream in = getmContext().getClass().getClassLoader().getResourceAsStream("config.properties");
	        if (in != null) {

	            try {
	                properties.load(in);

	                String prefix = properties.getProperty("prefix", "https");
	                String url = properties.getProperty("url", "saas.acmepush.example");

	                baseUrl = prefix + "://" + url;

	            } catch (IOException e) {

	                baseUrl = "https://saas.acmepush.example";
	                Utils.Error(e.getMessage());
	            } finally {
	                try {
	                    in.close();
	                } catch (IOException e) {
	                    Utils.Error(e.getMessage());
	                }
	            }

	        } else {

	            baseUrl = "https://saas.acmepush.example";
	            Utils.Warn("Error in InputStream");
	        }

	        return baseUrl;
	    }


	public static PushStyle getPushStyle()
	{
		// Passing getmContext() here reassigns mContext to itself, so it stays as it was.
		String pushStyleStr = getSharedPreferences(getmContext()).getString("PushStyle", "NONE");
        Utils.Debug("getPushStyle : " + pushStyleStr);
		// An unknown stored string matches no case and returns the last cached pushStyle
		// unchanged.
		switch (pushStyleStr)
		{
			case "NONE":
				pushStyle = PushStyle.NONE;
				break;
			case "BIG_PICTURE_STYLE":
				pushStyle = PushStyle.BIG_PICTURE_STYLE;
				break;
			case "BIG_TEXT_STYLE":
				pushStyle = PushStyle.BIG_TEXT_STYLE;
				break;
		}
		return pushStyle;
	}

	public static void setPushStyle(PushStyle pushStyle)
	{
		switch (pushStyle)
		{
			case NONE:
                Utils.Debug("setPushStyle : NONE ");
				setConfiguration("PushStyle", "NONE");
				break;
			case BIG_PICTURE_STYLE:
                Utils.Debug("setPushStyle : BIG_PICTURE_STYLE");
				setConfiguration("PushStyle", "BIG_PICTURE_STYLE");
				break;
			case BIG_TEXT_STYLE:
                Utils.Debug("setPushStyle : BIG_TEXT_STYLE");
				setConfiguration("PushStyle", "BIG_TEXT_STYLE");
				break;
		}
		// The style is cached in memory as well as persisted, so getPushStyle has a value for
		// strings it does not recognise.
		MelrerelManager.pushStyle = pushStyle;
	}

	public static NotificationCompat.BigPictureStyle getBigPictureStyle()
	{
		return bigPictureStyle;
	}

	public static void setBigPictureStyle(NotificationCompat.BigPictureStyle bigPictureStyle)
	{
		MelrerelManager.bigPictureStyle = bigPictureStyle;
	}

	public static NotificationCompat.BigTextStyle getBigTextStyle()
	{
		return bigTextStyle;
	}

	public static void setBigTextStyle(NotificationCompat.BigTextStyle bigTextStyle)
	{
		MelrerelManager.bigTextStyle = bigTextStyle;
	}


	public static MelrerelCustomActionsObserver getCustomActionObserver()
	{
		return customActionObserver;
	}

	public static void setCustomActionObserver(MelrerelCustomActionsObserver customActionObserver)
	{
		MelrerelManager.customActionObserver = customActionObserver;
	}

	public static CustomNotificationBuilder getCustomPushBuilder()
	{
		return customPushBuilder;
	}

	public static void setCustomPushBuilder(CustomNotificationBuilder customPushBuilder)
	{
		MelrerelManager.customPushBuilder = customPushBuilder;
	}

	public static Map<String, Object> getAdditionalRegistrationFields()
	{
		return additionalRegistrationFields;
	}

	public static Bitmap getLargeIconBitmap()
	{
		return bigIconResourceId;
	}

	public static void setBigIconResourceId(Bitmap bitmap)
	{
		MelrerelManager.bigIconResourceId = bitmap;
	}

	public static int getSmallIconResourceId()
	{
		return smallIconResourceId;
	}

	public static void setSmallIconResourceId(int smallIconResourceId)
	{
		MelrerelManager.smallIconResourceId = smallIconResourceId;
	}
}
