/*
 * Handles GCM callbacks. When a token arrives, it registers the device with the Melrerel server or
 * updates the push token already stored. On a GCM error it registers without a token. When a
 * message arrives, it builds and posts a notification. Registration state is the
 * REGISTERED_ON_MELREREL flag in MelrerelManager's preferences, and registerOnSite writes it only
 * on success, so onRegistered and onError read it to decide whether to register again. onMessage
 * reads its settings from the melrerel_pref preferences, picks the activity the notification
 * opens, and chooses a notification builder by payload, Android version and configured builder or
 * style.
 */
package com.melrerel.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.asyncs.Setup;
import com.melrerel.push.notificationbuilder.NotificationBuilder;
import com.melrerel.utils.Utils;
import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected String[] getSenderIds(Context context) {
		// Exactly one sender ID is used, taken from MelrerelManager.
		String[] id = new String[] { MelrerelManager.getSenderId(context) };
		return id;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Decides between updating the token and full registration. If the flag is set, it compares
	 * the stored registration_values_pt token with the new one. Equal tokens (ignoring case) are
	 * only logged, while a different or empty stored token sends pushToken through
	 * setAttributesJSON. If the flag is unset, or the preferences are null, it calls
	 * registerOnSite. Every exception is logged and swallowed.
	 */
	@Override
	public void onRegistered(Context context, String registrationId) {
		Utils.Debug("GCM onRegistered : " + registrationId);
		boolean isRegistered = false;
		
		try {
			if (MelrerelManager.getSharedPreferences() != null) {
				isRegistered = MelrerelManager.getSharedPreferences().getBoolean("REGISTERED_ON_MELREREL", false);
			} else {
				// A null preference store gets one retry after the application context is passed
				// to MelrerelManager. If it is still null, isRegistered stays false and the last
				// branch registers.
				MelrerelManager.setmContext(getApplicationContext());

				if (MelrerelManager.getSharedPreferences() != null) {
					isRegistered = MelrerelManager.getSharedPreferences().getBoolean("REGISTERED_ON_MELREREL", false);
				}
			}

		// Example: stored "abc" and new "abc" only logs, stored "abc" and new "xyz" sends "xyz",
		// and a stored "" also sends "xyz".
		if (MelrerelManager.getSharedPreferences() != null && isRegistered) {
			String pushToken = MelrerelManager.getSharedPreferences().getString("registration_values_pt","");
			Utils.Log("Push Token Value : " + pushToken);
			if (!pushToken.equalsIgnoreCase("")) {
				if (pushToken.equalsIgnoreCase(registrationId)) {
					Utils.Log("App is Registered with Melrerel With an Updated Push Token");
				} else {
					Utils.Log("App is Registered with Melrerel, Got Push Token from GCM, Updating Push Token Value");
					try {
						JSONObject mTemp = new JSONObject();
						mTemp.put("pushToken", registrationId);

						// A failed update is caught here, so it never reaches the outer catch and
						// never triggers registration.
						MelrerelManager.getClient().setAttributesJSON(mTemp);
					} catch (Exception e) {
							Utils.Error("Melrerel Failed Updating Push Token Value : " + e.getMessage());
							Utils.DebugException(e);
					}
				}
				
			} else {
				Utils.Log("App is Registered with Melrerel, Got Push Token from GCM, Updating Push Token Value");
				try {
					JSONObject mTemp = new JSONObject();
					mTemp.put("pushToken", registrationId);

					MelrerelManager.getClient().setAttributesJSON(mTemp);
				} catch (Exception e) {
					Utils.Error("Melrerel Failed Updating Push Token Value : " + e.getMessage());
					Utils.DebugException(e);
				}
			}
		} else if (MelrerelManager.getSharedPreferences() != null && !isRegistered) {
			Utils.Log("App never Registered with Melrerel, Got Push Token from GCM, Starting Registration");
			registerOnSite(registrationId);
		} else {
			Utils.Log("App never Registered with Melrerel, Got Push Token from GCM, Starting Registration");
			registerOnSite(registrationId);
		}
			
		} catch (Exception ex) {
			Utils.Error("Melrerel Registration Exception : " + ex.getMessage());
			Utils.DebugException(ex);
		}
	}

	/**
	 * Flags are written only on success, so a failure leaves REGISTERED_ON_MELREREL unset and a
	 * later callback registers again. Exceptions from registerDevice_V3 reach the caller's catch.
	 */
	private void registerOnSite(String pushToken) {
		boolean isSuccess = false;
		
			isSuccess = MelrerelManager.getClient().registerDevice_V3(pushToken);
	
		if (isSuccess) {
			Utils.Debug("GCM registerOnSite Success");
			// These flags are written before setReady and before the observer call, so the
			// observer sees the device already marked as registered with push, inbox, badge and
			// sound on.
			MelrerelManager.setConfiguration("REGISTERED_ON_MELREREL", true);
			MelrerelManager.setConfiguration("pushEnabled", true);
			MelrerelManager.setConfiguration("inboxEnabled", true);
			MelrerelManager.setConfiguration("badgeEnabled", true);
			MelrerelManager.setConfiguration("soundEnabled", true);
			MelrerelManager.setReady(true);

			// Calling the Observer that the Registration is Completed
			if (Setup.getInstance().getmObserver() != null) {
				Utils.Log("Calling onRegistrationCompleted() from Melrerel Observer");
				Setup.getInstance().getmObserver().onRegistrationCompleted();
			} else {
				Utils.Log("Melrerel Observer Missing");
			}
		} else {
			Utils.Error("GCM registerOnSite Failed");
			// A failed registration leaves the flags untouched and only marks the manager not
			// ready.
			MelrerelManager.setReady(false);
			Utils.Error("Melrerel Registration Failed,Not ready for API requests");
		}
	}

	/**
	 * Only logs; no registration flag or stored token is cleared.
	 */
	@Override
	public void onUnregistered(Context context, String registrationId) {
		Utils.Log("GCM Unregistered : " + registrationId);
	}

	/**
	 * When GCM cannot supply a token, an unregistered device with usable preferences is registered
	 * with an empty push token. An already registered device, or missing preferences, only logs.
	 * Exceptions from registerOnSite end in the catch below.
	 */
	@Override
	public void onError(Context context, String errorId) {
		Utils.Error("Melrerel Got the following GCM error : " + errorId);
		boolean isRegistered = false;
		try {
			if (MelrerelManager.getSharedPreferences() != null) {
				isRegistered = MelrerelManager.getSharedPreferences().getBoolean("REGISTERED_ON_MELREREL", false);
			} else {
				MelrerelManager.setmContext(getApplicationContext());

				if (MelrerelManager.getSharedPreferences() != null) {
					isRegistered = MelrerelManager.getSharedPreferences().getBoolean("REGISTERED_ON_MELREREL", false);
				}
			}

			if (!isRegistered && MelrerelManager.getSharedPreferences() != null) {
					registerOnSite("");
					Utils.Error("Melrerel Failed to get from GCM a token,Registration without Push Token took place");
				
			} else {
				Utils.Error("Melrerel Failed to get from GCM a token,Registration without Push Token Failed");
			}
		} catch (Exception ex) {
			Utils.Error("Melrerel Registration GCM onError() Exception : " + ex.getMessage());
			Utils.DebugException(ex);
		}
	}

	/**
	 * Turns a GCM payload into a notification. It parses the message id, builds the intent that
	 * opens the target activity, then hands off to one NotificationBuilder method. Every exception
	 * is logged and swallowed.
	 */
	@Override
	public void onMessage(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		MelrerelManager.setmContext(context);

		// Only payloads carrying p or apbcd pass. A null bundle passes this check but returns
		// after the preferences are read.
		if (bundle != null
				&& !bundle.containsKey("p") && !bundle
						.containsKey("apbcd")) {
			Utils.Warn("GCM Message was not generated from Melrerel");
			return;
		}

		try {
			boolean containsAfterBurner = false;
			boolean hasMessage = false;

			SharedPreferences sharedPreferences = getApplicationContext()
					.getSharedPreferences("melrerel_pref",
							Context.MODE_PRIVATE);
			String key = sharedPreferences.getString(
					"mSetAppSDKKey", null);
			// Falls back to the value stored under mSetAppDefaultActivityClass when
			// mPushOpenActivity is absent; both missing gives null.
			String pushOpenActivity = sharedPreferences
					.getString(
							"mPushOpenActivity",
							// Old ClassName if Available
							sharedPreferences.getString(
									"mSetAppDefaultActivityClass",
									null));
			MelrerelManager.isAirVersion = sharedPreferences.getBoolean(
					"isAirVersion", false);

			Log.i("mSetAppSDKKey", key + "");

			if (bundle == null) {
				return;
			}

			Utils.Debug("onMessage Extra Bundle : " + bundle.toString());

			String message = bundle.getString("alert");
			String soundFileName = bundle.getString("sound");
			// Sound defaults to on; when it is off, the empty file name is passed to every builder
			// call below.
			boolean isSoundEnabled = MelrerelManager.getSharedPreferences()
					.getBoolean("soundEnabled", true);
			if (!isSoundEnabled) {
				soundFileName = "";
			}

			long maxID = 0l;
			// apbcd wins when both keys are present. Example: apbcd "42" gives maxID 42 and marks
			// a rich message, while "x" leaves maxID 0 and containsAfterBurner false. hasMessage
			// becomes true in both cases.
			if (bundle.containsKey("apbcd")) {
				String msgIdString = null;
				try {
					msgIdString = bundle
							.getString("apbcd");
					maxID = Long.parseLong(msgIdString);
					containsAfterBurner = true;
					Utils.Log("MessageID:" + msgIdString + " isRichMsg=" + String.valueOf(true));
				} catch (NumberFormatException nfex) {
					Utils.Error("onMessage error: cannot parse message id="
							+ msgIdString);
					Utils.DebugException(nfex);
				} catch (Exception ex) {
					Utils.DebugException(ex);
				}
				hasMessage = true;
			} else if (bundle.containsKey("p")) {
				String msgIdString = null;
				try {
					msgIdString = bundle.getString("p");
					// The raw p value is saved before parsing, so even an unparsable one is
					// stored. This branch never sets hasMessage.
					MelrerelManager.setConfiguration(
							"p_from_killed", msgIdString);
					
					maxID = Long.parseLong(msgIdString);
					
				} catch (NumberFormatException nfex) {
					Utils.Error("onMessage error: cannot parse message p= "
							+ msgIdString);
					Utils.DebugException(nfex);
				} catch (Exception ex) {
					Utils.DebugException(ex);
				}
			}

			String pushDescription = null;
			if (bundle.containsKey("push_description")) {
				pushDescription = bundle
						.getString("push_description");
				pushDescription = Utils.checkForDynamicText(pushDescription);
			}

			if (bundle.containsKey("collapse_key")
					&& bundle.getString("collapse_key").equalsIgnoreCase(
							"do_not_collapse"))
				Utils.Warn("field collapse_key does not contain messageId, SDK will extract it from payload  -p/apbcd- field");

			// The app name is the title unless the payload supplies push_title.
			String title = MelrerelManager.getAppName();

			if (bundle.containsKey("push_title")) {
				title = bundle.getString("push_title");
			}

			Utils.Debug("title :" + title);

			Intent notificationIntent = new Intent();

			// Inbox defaults to off here, although a successful registerOnSite stores it as on.
			Boolean isInboxEnabled = MelrerelManager.getSharedPreferences()
					.getBoolean("inboxEnabled", false);
			Boolean isCustomInboxEnabled = Melrerel.isCustomInboxEnabled();

			String className = pushOpenActivity;

			// Only a parsed apbcd id with the inbox on redirects to InboxMessage; otherwise the
			// configured open activity is used.
			if (containsAfterBurner && isInboxEnabled) {
				className = "com.melrerel.activities.InboxMessage";
				notificationIntent.putExtra("fromCustomInbox",
						isCustomInboxEnabled);
			}

			notificationIntent.setClassName(context, className);

			// The flags bring an existing instance of the target to the front, clear the
			// activities above it, and allow a start from this non-activity context.
			notificationIntent
					.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Payload extras are copied first, so the messageId and hasMessage set after them
			// replace any payload keys of the same name.
			notificationIntent.putExtras(bundle);
			notificationIntent.putExtra("messageId", maxID);
			notificationIntent.putExtra("hasMessage", hasMessage);
			Log.i("", "GCM: got new message:" + maxID + ", message=" + message);
			Log.i("", "GCM: notification class name:" + className);
			Log.i("", "GCM: has message ? " + hasMessage);

			// A payload carrying apx_rp skips the version and style checks and uses the custom
			// builder with an empty postfix.
			if (bundle.containsKey("apx_rp")) {
				NotificationBuilder
						.SendCustomNotification(this, maxID, title,
								pushDescription, message, soundFileName,
								notificationIntent, "");
				return;
			}

			// On API 16 and above, the order of choice is a custom builder first, then a
			// configured style, then a default custom layout.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

				Utils.Debug("Android Version JELLY_BEAN or Above");

				try {
					// Checks for Full Custom Push, Will Build the Push from the
					// Builder params
					if (MelrerelManager.getCustomPushBuilder() != null) {
						Utils.Debug("Calling BuildAndSendFullCustomNotification ");

						NotificationBuilder
								.BuildAndSendFullCustomNotification(this,
										maxID, title, pushDescription, message,
										soundFileName, notificationIntent);

					} else {
						/**
						 * Will do a Custom Push according to a Selected Style
						 * if exists
						 */
						if (MelrerelManager.getPushStyle() != NotificationBuilder.getStyleNone()) {
							Utils.Debug("Calling SendStyledNotification ");

							NotificationBuilder.SendStyledNotification(this,
									maxID, title, pushDescription, message,
									soundFileName, notificationIntent,
									MelrerelManager.getPushStyle());
						} else {
							Utils.Debug("Calling SendCustomNotification ");

							// Builds the default layout: a Subject of the app name at size 20, a
							// Desc of the description, and two lines. It is attached under the
							// same apx_rp key the payload check uses.
							JSONObject cpObject = new JSONObject();
							JSONObject subjectObject = new JSONObject();
							JSONObject descObject = new JSONObject();

							subjectObject.put("text",
									MelrerelManager.getAppName());
							subjectObject.put(
									"size", 20);

							descObject.put("text",
									pushDescription);

							cpObject.put("Subject",
									subjectObject);
							cpObject.put("Desc",
									descObject);
							cpObject.put("noLines", 2);

							notificationIntent
									.putExtra(
											"apx_rp",
											cpObject.toString());

							String customPostFix = "";
							// API 21 and above passes the _white postfix to
							// SendCustomNotification.
							if (Build.VERSION.SDK_INT >= 21) {
								customPostFix = "_white";
							}

							NotificationBuilder.SendCustomNotification(
									this, maxID, title, pushDescription,
									message, soundFileName,
									notificationIntent, customPostFix);

						}

					}
				} catch (Exception e) {
					// Any failure in the custom or styled paths falls back to a plain notification
					// with the same arguments.
					Utils.Error("Error building CustomNotification, Publishing regular Notification");
					NotificationBuilder.SendNotification(this, maxID, title,
							pushDescription, message, soundFileName,
							notificationIntent);

				}

			} else {
				Utils.Debug("Android Version Lower than JELLY_BEAN , or Lollipop and Above");

				// Below API 16, only the plain notification is used.
				NotificationBuilder.SendNotification(this, maxID, title,
						pushDescription, message, soundFileName,
						notificationIntent);
			}
		} catch (Exception e) {
			Utils.Error("Melrerel GCM onMessage Exception : " + e.getMessage());
			Utils.DebugException(e);
		}
	}
}
