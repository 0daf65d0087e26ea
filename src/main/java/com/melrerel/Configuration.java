/*
 * Keeps process-wide app settings in static fields with getter and setter pairs, and copies the
 * server's V3 configuration into MelrerelManager. getServerConfiguration_V3 fetches a JSON object
 * from MelrerelManager.getClient() and reads every expected key before it writes any of them
 * through MelrerelManager.setConfiguration. A missing key therefore leaves the stored
 * configuration unchanged and makes the method return false. The class is abstract, so that method
 * needs a subclass instance, while most other members are static.
 */
package com.melrerel;

import com.melrerel.utils.Utils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static app settings and copies the server's V3 configuration into MelrerelManager.
 */
abstract public class Configuration {

	public static final String COPPA_ENABLE = "coppa";
	public static final String COPPA_LINK = "coppa_link";
	public static final String COPPA_SHOWN = "coppa_shown";
	public static final String IS_DELETED = "deleted";
	public static final String UUID = "uuid";
	public static final String UNIX_TIME = "unix_time";
	public static final String LAST_CHECKED = "last_checked";
	public static final String DELETED_MSGS = "del_messages";

	public static final String VIBRATE_ENABLED_V3 = "vibrate";
	public static final String SOUND_ENABLED_V3 = "sound";
	public static final String PUSH_ENABLED_V3 = "push";
	public static final String HAS_INBOX_V3 = "inbox";
	public static final String MORE_APPS_ENABLED_V3 = "moreApps";
	public static final String FEEDBACK_ENABLED_V3 = "feedback";
	public static final String APP_ID_V3 = "id";
	public static final String MAILBOX_TITLE_V3 = "mailboxTitle";
	public static final String RTL_V3 = "RTL";
	public static final String POWERED_LINK_V3 = "powered";

	/**
	 * Where these names match V3 names (id, RTL, mailboxTitle, moreApps, feedback) they hold the
	 * same strings, so getServerConfiguration_V3 stores each value under the key it was read from.
	 */
	public static final String APP_ID = "id";
	public static final String RTL = "RTL";
	public static final String MAILBOX_TITLE = "mailboxTitle";
	public static final String MORE_APPS_ENABLED = "moreApps";
	public static final String FEEDBACK_ENABLED = "feedback";
	public static final String SPALSH = "splash";
	public static final String PROJECT_ID = "google_pid";
	public static final String API_URL = "api_link";
	public static final String API_URL_PREFIX = "url_prefix";
	public static final String API_DISPLAY_LAST = "display_last";
	public static final String UDIDHASHED = "UDIDHashed";
	public static final String LINK_SQS = "sqs_link";
	public static final String USER_SQS = "secret";
	public static final String PASS_SQS = "key";
	public static final String TIMEOUT = "timeout";
	public static final String SLEEP = "sleep";
	public static final String NOTIFICATION_QUEUE_LIST = "notification_list";
	public static final String DEFAULT_VALUES = "default_values";
	public static final String SOUND_ENABLED = "soundEnabled";
	public static final String PUSH_ENABLED = "pushEnabled";
	public static final String VIBRATE_ENABLED = "vibrateEnabled";
	public static final String CUSTOM_INBOX = "customInbox";
	public static final String COUNTRY_CODE = "countryCode";

	/**
	 * Public and null until set; they can be read and written directly or through the accessors at
	 * the end of the class.
	 */
	public static String pushOpenActivity = null;
	public static String AppClientVersion = null;

	// ////////////////////////////////////////////////////////////////////////////////////////
	// App Static Configuration
	// ////////////////////////////////////////////////////////////////////////////////////////

	private static String AppSDKKey;
	private static String AppSecretKey;
	protected static String AppVersion;
	private static String AppDefaultActivityClass;
	/**
	 * Enabled by default, so GetAppNoInbox returns false until SetAppNoInbox(true) or
	 * SetMelrerelInboxEnable(false) is called.
	 */
	private static boolean MelrerelInboxEnable = true;
	/**
	 * Defaults to 1000 and is returned unchanged by GetAppInboxMessageTimeout; it is protected, so
	 * subclasses can assign it directly.
	 */
	protected static long AppInboxMessageTimeout = 1000;

	public static long GetAppInboxMessageTimeout() {
		return AppInboxMessageTimeout;
	}

	public static String GetAppSDKKey() {
		return AppSDKKey;
	}

	public static String GetAppSecretKey() {
		return AppSecretKey;
	}

	/**
	 * A null key is logged and ignored, which keeps the previous value; any other key is trimmed,
	 * so " abc " is stored as "abc".
	 */
	public static void SetAppSDKKey(String iKey) {
		if (iKey != null) {
			AppSDKKey = iKey.trim();
		} else {
			Utils.Log("Invalid SetAppSDKKey");
		}
	}

	/**
	 * Follows the same rule as SetAppSDKKey: null is logged and ignored, and anything else is
	 * trimmed.
	 */
	public static void SetAppSecretKey(String iKey) {
		if (iKey != null) {
			AppSecretKey = iKey.trim();
		} else {
			Utils.Log("Invalid SetAppSecretKey");
		}
	}

	public static String GetAppVersion() {
		return AppVersion;
	}

	/**
	 * An instance method that writes the static AppVersion, so the value is shared by all users;
	 * 12 is stored as "12".
	 */
	public void setAppVersion(int iVersion) {
		AppVersion = String.valueOf(iVersion);
	}

	public static String GetAppDefaultActivityClass() {
		return AppDefaultActivityClass;
	}

	public static void SetAppDefaultActivityClass(String iDefaultActivityClass) {
		AppDefaultActivityClass = iDefaultActivityClass;
	}

	public static boolean GetAppNoInbox() {
		return !MelrerelInboxEnable;
	}

	/**
	 * SetAppNoInbox(true) makes GetMelrerelInboxEnable() return false.
	 */
	public static void SetAppNoInbox(boolean iNoInbox) {
		SetMelrerelInboxEnable(!iNoInbox);
	}

	public static boolean GetMelrerelInboxEnable() {
		return MelrerelInboxEnable;
	}

	public static void SetMelrerelInboxEnable(boolean iMelrerelInboxEnable) {
		MelrerelInboxEnable = iMelrerelInboxEnable;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Server Configuration
	// ////////////////////////////////////////////////////////////////////////////////////////
	public boolean getServerConfiguration_V3() {
		// flag becomes true only after every key has been read and written, so any JSONException
		// leaves it false.
		boolean flag = false;
		JSONObject configObj;
		try {
			configObj = MelrerelManager.getClient()
					.getApplicationConfiguration_V3();
			String mailboxTitle, rtl, moreApps, feedback, inbox, powered, projectId, api_link, url_prefix;
			Long id, display_last;

			// If the client returns null, nothing is read or stored, and the method returns false
			// without logging.
			if (configObj != null) {
				// Every read comes before any write, so getLong or getString throwing on a missing
				// key jumps to the catch with MelrerelManager untouched.
				id = configObj.getLong(APP_ID_V3);
				mailboxTitle = configObj.getString(MAILBOX_TITLE_V3);
				rtl = configObj.getString(RTL_V3);
				moreApps = configObj.getString(MORE_APPS_ENABLED_V3);
				feedback = configObj.getString(FEEDBACK_ENABLED_V3);
				inbox = configObj.getString(HAS_INBOX_V3);
				powered = configObj.getString(POWERED_LINK_V3);
				projectId = configObj.getString(PROJECT_ID);
				api_link = configObj.getString(API_URL);
				url_prefix = configObj.getString(API_URL_PREFIX);
				display_last = configObj.getLong(API_DISPLAY_LAST);

				MelrerelManager.setConfiguration(APP_ID, id);
				MelrerelManager.setConfiguration(MAILBOX_TITLE,
						mailboxTitle);
				// Boolean.parseBoolean ignores case, so "true" and "TRUE" give true, while
				// anything else, such as "yes" or "1", gives false.
				MelrerelManager
						.setConfiguration(RTL, Boolean.parseBoolean(rtl));
				MelrerelManager.setConfiguration(MORE_APPS_ENABLED,
						Boolean.parseBoolean(moreApps));
				// For these strings, Boolean.valueOf gives the same result as parseBoolean above.
				MelrerelManager.setConfiguration(FEEDBACK_ENABLED,
						Boolean.valueOf("" + feedback));
				MelrerelManager.setConfiguration(HAS_INBOX_V3,
						Boolean.parseBoolean(inbox));
				MelrerelManager.setConfiguration(POWERED_LINK_V3, powered);
				MelrerelManager.setConfiguration(PROJECT_ID, projectId);
				MelrerelManager.setConfiguration(API_URL, api_link);
				MelrerelManager.setConfiguration(API_URL_PREFIX,
						url_prefix);
				MelrerelManager.setConfiguration(API_DISPLAY_LAST,
						display_last);

				flag = true;

				// Written last, as milliseconds since the epoch, and only after every other value
				// has been stored.
				long date = new Date().getTime();
				MelrerelManager.setConfiguration(
						"configuration_values_timestamp", date);
			}
		} catch (JSONException e) {
			// The error is only logged; whatever MelrerelManager already held stays as it was.
			Utils.Debug("getServerConfiguration error - using default values");
			Utils.DebugException(e);
		}
		return flag;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Client Version
	// ////////////////////////////////////////////////////////////////////////////////////////
	public static void setAppClientVersion(String version) {
		// Unlike the key setters, this one stores null or untrimmed values as given.
		AppClientVersion = version;

	}

	public static String getAppClientVersion() {
		return AppClientVersion;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Push Open Activity
	// ////////////////////////////////////////////////////////////////////////////////////////

	public static String getPushOpenActivity() {
		return pushOpenActivity;
	}

	public static void setPushOpenActivity(String pushOpenActivityParam) {
		pushOpenActivity = pushOpenActivityParam;
	}

}
