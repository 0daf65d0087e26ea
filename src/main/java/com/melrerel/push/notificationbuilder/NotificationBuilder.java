/*
 * Posts push notifications through a chain of fallbacks: a fully custom layout described by the
 * custom builder held on MelrerelManager, then an SDK layout restyled from a JSON rich-push
 * payload, then a plain legacy notification. An expanded-style path sits beside them. When a
 * builder fails, it passes the same arguments to the next simpler path, and SendNotification is
 * the last step. Each path marks the intent with OPENED_FROM_NOTIFICATION and wraps it in a
 * PendingIntent whose request code is the notification id. Each path takes sound and vibration
 * from MelrerelManager's flags and posts through fireNotification, which enforces the display
 * limit with NotificationPriorityQueue. Sound names are lowercased and stripped of their extension
 * before they become raw resource URIs.
 */
package com.melrerel.push.notificationbuilder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.melrerel.MelrerelManager;
import com.melrerel.push.notificationqueue.NotificationPriorityQueue;
import com.melrerel.utils.Utils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and show Notifications to the User
 * 
 */
@SuppressLint("DefaultLocale")
public class NotificationBuilder {

	/**
	 * Chooses the expanded style that SendStyledNotification applies; NONE falls to the default
	 * branch, so the builder gets no style.
	 */
	public enum PushStyle { NONE, BIG_PICTURE_STYLE, BIG_TEXT_STYLE }

	/**
	 * Default Push NO Style
	 * 
	 * @return PushStyle
	 */
	public static PushStyle getStyleNone() {
		return PushStyle.NONE;
	}

	/**
	 * Push Style Expandable Push Notification With BigText Style.
	 * 
	 * @return PushStyle
	 */
	public static PushStyle getStyleBigText() {
		return PushStyle.BIG_TEXT_STYLE;
	}

	/**
	 * Push Style Expandable Push Notification With BigPicture Style .
	 * 
	 * @return PushStyle
	 */
	public static PushStyle getStyleBigPicture() {
		return PushStyle.BIG_PICTURE_STYLE;
	}

	/**
	 * Build and Send Full Custom Notification
	 * 
	 * @param context
	 * @param id
	 * @param title
	 * @param tickerText
	 * @param description
	 * @param soundName
	 * @param intent
	 */
	@SuppressLint("NewApi")
	public static void BuildAndSendFullCustomNotification(Context context, long id, String title, String tickerText, String description, String soundName, Intent intent) {
		// Any exception while building or posting here falls back to SendCustomNotification with
		// the same arguments and a version-dependent resource postfix.
		try {
			Utils.Log("BuildAndSendFullCustomNotification() Called");
			CustomNotificationBuilder customPushBuilder = MelrerelManager.getCustomPushBuilder();
			// The layout, subject view and message view ids are required, and -1 marks an id that
			// was never set; the icon ids and the status bar icon are optional and only produce
			// warnings further down.
			if (customPushBuilder == null || (customPushBuilder.layout == -1 || customPushBuilder.layoutSubjectId == -1 || customPushBuilder.layoutMessageId == -1)) {
				if (customPushBuilder != null) {
					if (customPushBuilder.layout == -1) {
						Utils.Error("BuildAndSendFullCustomNotification() : No XML Layout supplied for Custom Push set by User");
					}
					if (customPushBuilder.layoutSubjectId == -1) {
						Utils.Error("BuildAndSendFullCustomNotification() : No Subject Layout ID supplied for Custom Push set by User");
					}
					if (customPushBuilder.layoutMessageId == -1) {
						Utils.Error("BuildAndSendFullCustomNotification() : No Layout Message ID  supplied for Custom Push set by User");
					}
				} else {
					Utils.Error("BuildAndSendFullCustomNotification() : No CustomPushBuilder Object");
				}
				Utils.Warn("BuildAndSendFullCustomNotification() : Missing/Malformed Custom Push Builder Supplied, Using SDK");
				// The postfix picks alternate SDK resources by name, for example
				// "custom_push_white" instead of "custom_push" on API 21 and up.
				SendCustomNotification(context, (int) id, title, tickerText, description, soundName, intent, Build.VERSION.SDK_INT >= 21 ? "_white" : "");
				return;
			}
			// A null context yields an empty package name here, but the later getSystemService
			// call then throws, and the catch below sends the push down the fallback path.
			String contextName = context != null ? context.getPackageName() : "";

			RemoteViews contentView = new RemoteViews(contextName, customPushBuilder.layout);
			// The extra must be added before the PendingIntent is created; with
			// FLAG_UPDATE_CURRENT an existing PendingIntent with the same request code gets these
			// extras replaced.
			intent.putExtra("OPENED_FROM_NOTIFICATION", true);
			// The long id is cast to int for the request code, so ids beyond the int range wrap
			// around.
			PendingIntent contentIntent = PendingIntent.getActivity(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			contentView.setTextViewText(customPushBuilder.layoutSubjectId, title);
			contentView.setTextViewText(customPushBuilder.layoutMessageId, description);

			// Both the image view id and the drawable id are needed to set the icon; if either is
			// -1, the layout keeps whatever its XML defines.
			if (customPushBuilder.layoutIconId != -1 && customPushBuilder.layoutIconDrawableId != -1) {
				contentView.setImageViewResource(customPushBuilder.layoutIconId, customPushBuilder.layoutIconDrawableId);
			} else {
				Utils.Warn("BuildAndSendFullCustomNotification() : Missing Icon & Icon Layout");
			}

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(customPushBuilder.layout, null);

			LayoutParams params = layout.getLayoutParams();

			NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context).setWhen(System.currentTimeMillis()).setContentText(description).setTicker(tickerText).setAutoCancel(true)
					.setContentIntent(contentIntent).setContent(contentView);

			// When no status bar icon id is set, the builder gets no small icon from this method
			// and only a warning is logged.
			if (customPushBuilder.statusBarIconDrawableId != -1) {
				nBuilder.setSmallIcon(customPushBuilder.statusBarIconDrawableId);

			} else {
				Utils.Warn("BuildAndSendFullCustomNotification() : Missing Icon For Status Bar");
			}

			// Sound precedence: an explicit soundUri on the custom builder wins, otherwise one is
			// derived from soundName, and nothing is set when sound is disabled in
			// MelrerelManager.
			if (customPushBuilder.soundUri != null && MelrerelManager.isSoundEnabled()) {
				nBuilder.setSound(customPushBuilder.soundUri);
			} else if (customPushBuilder.soundUri == null && MelrerelManager.isSoundEnabled()) {
				Utils.Debug("BuildAndSendFullCustomNotification() : No Sound URI in object");
				if (soundName != null) {
					soundName = soundName.toLowerCase();
					if (soundName.contains(".")) {
						soundName = soundName.substring(0, soundName.lastIndexOf('.')).toLowerCase();
					}
					Uri soundUri;
					// In the isAirVersion mode the fixed resource name is used and the payload's
					// soundName is ignored.
					if (MelrerelManager.isAirVersion) {
						soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + "appoxeesound");
					} else {
						soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName);
					}
					nBuilder.setSound(soundUri);
				}
			}

			NotificationManager nNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notif = nBuilder.build();
			Utils.Log("BuildAndSendFullCustomNotification() Created Notification");
			// Vibration is OR-ed into defaults after build(), so it adds to whatever defaults the
			// builder produced instead of replacing them.
			if (MelrerelManager.isVibrateEnabled()) {
				notif.defaults |= Notification.DEFAULT_VIBRATE;
			}
			// The same RemoteViews serves as both the collapsed and the expanded view, and the
			// priority comes from the custom builder.
			notif.bigContentView = contentView;
			notif.priority = customPushBuilder.pushPriority;
			fireNotification((int) id, nNotifyMgr, notif);
			Utils.Log("BuildAndSendFullCustomNotification() Fired Notification,ID:" + id);

		} catch (Exception e) {
			Utils.Error("Error in Building BuildAndSendFullCustomNotification , exception : ");
			Utils.DebugException(e);
			String postfix = "";
			if (Build.VERSION.SDK_INT >= 21) {
				postfix = "_white";
			}
			SendCustomNotification(context, (int) id, title, tickerText, description, soundName, intent, postfix);
		}
	}

	/**
	 * Builds the custom notification view from the rich push payload. It
	 * supports icon, text color, text size and background color or image
	 * changes.
	 * 
	 * @param context
	 * @param id
	 * @param title
	 * @param tickerText
	 * @param description
	 * @param soundName
	 * @param intent
	 * @param postfix
	 */
	@SuppressLint("DefaultLocale")
	@TargetApi(16)
	public static void SendCustomNotification(Context context, long id, String title, String tickerText, String description, String soundName, Intent intent, String postfix) {
		// Stays null unless sound is enabled and a sound name was given, in which case the builder
		// gets no sound.
		Uri soundUri = null;
		try {

			// This dereferences context, so a null context throws here and the outer catch
			// switches to SendNotification.
			String contextName = context.getPackageName();
			Bundle extras = intent.getExtras();

			Utils.Debug("SendCustomNotification : id=" + id);

			Utils.Debug("SendCustomNotification : title=" + title);
			Utils.Debug("SendCustomNotification : tickerText=" + tickerText);
			Utils.Debug("SendCustomNotification : description=" + description);
			// If the intent carries no extras, extras is null and this line throws, which also
			// leads to the outer catch.
			Utils.Debug("SendCustomNotification : extras=" + extras.toString());

			// Every view is found by name plus postfix (custom_push, push_subject, push_message,
			// push_hour, push_image, push_icon), so both resource variants must define all of
			// these names.
			RemoteViews contentView = new RemoteViews(contextName, MelrerelManager.getResourceId("custom_push" + postfix));
			intent.putExtra("OPENED_FROM_NOTIFICATION", true);
			PendingIntent contentIntent = PendingIntent.getActivity(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			int resSubjectId = MelrerelManager.getResourceId("push_subject" + postfix);
			int resMessageId = MelrerelManager.getResourceId("push_message" + postfix);
			int resHourId = MelrerelManager.getResourceId("push_hour" + postfix);

			contentView.setTextViewText(resSubjectId, title);
			contentView.setTextViewText(resMessageId, description);
			// "h:mmaa" renders the current time as, for example, "3:07PM" in the hour view.
			CharSequence datetime = DateFormat.format("h:mmaa", new Date());
			contentView.setTextViewText(resHourId, datetime.toString());
			String background = "";
			if (context != null) {

				// The rich-push JSON travels as a string under "apx_rp", and messageId is stored
				// on MelrerelManager before parsing.
				String richPushJSONPayload = extras.getString("apx_rp");
				MelrerelManager.setIdFromPayload(extras.getLong("messageId"));

				Utils.Log("SendCustomNotification : idFromPayload=" + MelrerelManager.getIdFromPayload());

				Utils.Log("richPushJSONPayload : " + richPushJSONPayload);

				if (null == richPushJSONPayload || richPushJSONPayload.equalsIgnoreCase("")) {
					Utils.Log("Payload does not contain RichPush payload");
				}

				JSONObject obj;
				try {
					// A missing or empty payload makes new JSONObject("") throw a JSONException,
					// caught at the end of this block; the notification is still posted with the
					// plain title, description and time set above.
					obj = new JSONObject(richPushJSONPayload == null ? "" : richPushJSONPayload);
					String iconText;
					// set background from payload
					try {
						background = obj.getString("background");
						Utils.Log("Push Background Set : " + background);

						try {
							// The background is first tried as a color; it is uppercased, so
							// "#ff8800" becomes "#FF8800" before parsing and is applied to the
							// push_image view.
							int backgroundColor = Color.parseColor((background.toUpperCase()));
							int id_img = MelrerelManager.getResourceId("push_image" + postfix);

							contentView.setInt(id_img, "setBackgroundColor", backgroundColor);

						} catch (Exception e) {
							Utils.Log("Push Background Exception : " + e.toString());
							// Not a color: treat the background as an image URL
							if (background.contains("http://") || background.contains("www")) {
								contentView.setImageViewUri(MelrerelManager.getResourceId("push_image" + postfix), Uri.parse(""));
								contentView.setImageViewBitmap(MelrerelManager.getResourceId("push_image" + postfix), Utils.getImageBitmap(background));
							}

						}

					} catch (Exception e) {
						Utils.Warn("Push Background Exception (Missing/Invalid) : " + e.toString());
						Utils.DebugException(e);
					}

					try {
						// set icon from payload
						iconText = obj.getString("icon");
						Utils.Log("Push Icon Set : " + iconText);

						// A present but empty "icon" value leaves the layout icon unchanged, while
						// a missing "icon" key goes to the catch below and uses the application
						// icon instead.
						if (iconText.length() != 0) {
							MelrerelManager.createIconImageForNotification(contentView, iconText, postfix);
						}

					} catch (Exception e) {
						Utils.Warn("Push Icon Exception (Missing/Invalid) : " + e.toString());
						Utils.DebugException(e);
						// Fall back to the application icon
						PackageManager pm = context.getPackageManager();
						Drawable d = pm.getApplicationIcon(context.getPackageName());
						ImageView resimg = new ImageView(context);
						resimg.setImageDrawable(d);
						// The application icon drawable is converted to a bitmap because
						// RemoteViews takes a bitmap, not a Drawable.
						contentView.setImageViewBitmap(MelrerelManager.getResourceId("push_icon" + postfix), Utils.drawableToBitmap(d));

					}

					try {
						JSONObject subject = obj.getJSONObject("Subject");
						// The subject text goes through Utils.checkForDynamicText; an empty result
						// keeps the title argument instead of blanking the subject.
						iconText = Utils.checkForDynamicText(subject.getString("text"));
						Utils.Log("Push Subject JSON Set : " + iconText);

						if (iconText.length() == 0) {
							contentView.setTextViewText(MelrerelManager.getResourceId("push_subject" + postfix), title);
						} else {
							contentView.setTextViewText(MelrerelManager.getResourceId("push_subject" + postfix), iconText);
						}
					} catch (Exception e) {
						Utils.Warn("Push Subject JSON Exception (Missing/Currpot) : " + e.toString());
						Utils.DebugException(e);

					}

					try {
						JSONObject subject = obj.getJSONObject("Subject");
						iconText = subject.getString("size");
						// "size" is a string parsed as a float, for example "14" becomes 14.0f,
						// which TextView.setTextSize(float) treats as scaled pixels; a non-numeric
						// value is caught and the size stays unchanged.
						float size = Float.parseFloat(iconText);

						contentView.setFloat(resSubjectId, "setTextSize", size);

					} catch (Exception e) {
						Utils.Warn("textView Subject Size Exception (Missing/Invalid)  : " + e.toString());

					}

					try {
						JSONObject subject = obj.getJSONObject("Desc");
						iconText = subject.getString("size");
						float size = Float.parseFloat(iconText);

						// Same conversion as for the subject, applied to the message view.
						contentView.setFloat(resMessageId, "setTextSize", size);

					} catch (Exception e) {
						Utils.Warn("textView Body Size Exception (Missing/Currpot) : " + e.toString());

					}

					try {
						JSONObject subject = obj.getJSONObject("Desc");
						iconText = Utils.checkForDynamicText(subject.getString("text"));
						Utils.Log("Push Description JSON Set : " + iconText);
						// Unlike the subject, the description text is applied even when
						// checkForDynamicText returns an empty string.
						contentView.setTextViewText(MelrerelManager.getResourceId("push_message" + postfix), iconText);
					} catch (Exception e) {
						Utils.Warn("Push Description JSON Exception (Missing/Currpot) : " + e.toString());
						Utils.DebugException(e);

					}

					try {
						JSONObject subject = obj.getJSONObject("Subject");
						iconText = subject.getString("color");
						Utils.Log("Push Subject Color JSON Set : " + iconText);

						// An invalid color string makes Color.parseColor throw
						// IllegalArgumentException, which is caught here so the remaining payload
						// fields are still applied.
						int color = Color.parseColor(iconText);
						contentView.setTextColor(MelrerelManager.getResourceId("push_subject" + postfix), color);
					} catch (Exception e) {
						Utils.Warn("Push Subject Color JSON Exception (Missing/Invalid) : " + e.toString());
						Utils.DebugException(e);
					}

					try {
						JSONObject subject = obj.getJSONObject("Desc");
						iconText = subject.getString("color");
						Utils.Log("Push Description Color JSON Set : " + iconText);

						int color = Color.parseColor(iconText);
						contentView.setTextColor(MelrerelManager.getResourceId("push_message" + postfix), color);
					} catch (Exception e) {
						Utils.Warn("Push Description Color JSON Exception (Missing/Invalid) : " + e.toString());
						Utils.DebugException(e);
					}

					try {
						int lines = obj.getInt("noLines");
						Utils.Log("Push Lines JSON Set : " + lines);
					} catch (Exception e) {
						Utils.Warn("Push Lines JSON Exception (Missing/Invalid): " + e.toString());
						Utils.DebugException(e);
					}

					try {
						int height = obj.getInt("height");

						Utils.Log("Push Height Set : " + height);
					} catch (Exception e) {
						Utils.Warn("Push Height Exception (Missing/Invalid): " + e.toString());
						Utils.DebugException(e);

					}

					Utils.Log("show CustomPush Success");
				} catch (JSONException e) {
					Utils.Log("show CustomPush Failed (Missing/Invalid)");
					Utils.Debug(e.toString());
					Utils.DebugException(e);
				}

			}

			// Same sound-name normalization as in BuildAndSendFullCustomNotification, except that
			// a null soundName leaves soundUri null.
			if (MelrerelManager.isSoundEnabled()) {
				if (soundName != null) {
					soundName = soundName.toLowerCase();
					if (soundName.contains(".")) {
						soundName = soundName.substring(0, soundName.lastIndexOf('.')).toLowerCase();
					}

					if (MelrerelManager.isAirVersion)
						soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + "appoxeesound");
					else
						soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName);

				}
			}

			try {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setWhen(System.currentTimeMillis())
						.setSmallIcon(MelrerelManager.getResourceId("icon"))
						.setContentText(description)
						.setTicker(tickerText).setAutoCancel(true).setContentIntent(contentIntent).setContent(contentView);

				if (soundUri != null)
					builder.setSound(soundUri);
				NotificationManager nNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (Build.VERSION.SDK_INT >= 16) {
					// On API 16 and up the description is also set as the BigTextStyle summary
					// text.
					builder.setStyle(new NotificationCompat.BigTextStyle().setSummaryText(description));
				}
				Notification notif = builder.build();
				if (MelrerelManager.isVibrateEnabled()) {
					notif.defaults |= Notification.DEFAULT_VIBRATE;
				}
				if (Build.VERSION.SDK_INT >= 16) {
					// Priority 2 is Notification.PRIORITY_MAX, and the custom layout serves as the
					// expanded view; below API 16 it is assigned as the ordinary content view.
					notif.bigContentView = contentView;
					notif.priority = 2;

				} else {
					notif.contentView = contentView;

				}
				Utils.Log("SendCustomNotification : About to show Push Notification with ID = " + id);
				fireNotification((int) id, nNotifyMgr, notif);
				return;
			} catch (Exception e) {
				// A failure here is handled by the outer catch below
				Utils.Error("Failed Custom Push Posting (Failed in Building Notification): " + e.toString());
				Utils.Log("Switching to Regular Push");

				// A failure while building or posting falls back to the plain legacy notification
				// with the same arguments.
				SendNotification(context, (int) id, title, tickerText, description, soundName, intent);
				return;
			}

		} catch (Exception e) {
			Utils.Error("Failed Custom Push Posting (Failed in Payload Reading) : " + e.toString());
			Utils.Log("Switching to Regular Push");
			SendNotification(context, (int) id, title, tickerText, description, soundName, intent);
		}

	}

	/**
	 * Limits how many notifications stay shown. A limit of -1, compared through its string form,
	 * disables the queue and posts directly. Callers cast ids to int before calling, so the queue
	 * holds the truncated values.
	 */
	private static void fireNotification(long id, NotificationManager nNotifyMgr, Notification notif) {
		Long numOfPushNotificationsToDisplay = MelrerelManager.getNumOfPushNotificationsToDisplay();
		NotificationPriorityQueue priorityQueue;
		Utils.Log("About to fire notification " + id + " to the Notification Manager");
		if (numOfPushNotificationsToDisplay.toString().equalsIgnoreCase("-1")) {

			nNotifyMgr.notify((int) id, notif);
			Utils.Log("Finished firing notification " + id + " to the Notification Manager , no limit mode");
		} else {
			priorityQueue = NotificationPriorityQueue.getInstance();
			// While the queue has room, the id is recorded and the notification is shown.
			if (!priorityQueue.isNotificationQueueFull()) {
				priorityQueue.addNotificationToQueue(id);
				nNotifyMgr.notify((int) id, notif);
			} else {

				// With a one-slot queue, the incoming id replaces the queued one only if it is
				// larger. Example: queue [105], incoming 110 replaces it, while incoming 100 is
				// dropped and never shown.
				if (priorityQueue.getNotificationQueue().size() == 1) {
					// replace the queued notification only when the incoming ID is newer
					if ((priorityQueue.getNotificationQueue().peek() < id)) {
						priorityQueue.removeBottomOfQueue(nNotifyMgr);
						priorityQueue.addNotificationToQueue(id);
						nNotifyMgr.notify((int) id, notif);
					} else {
						Utils.Debug("Incoming MsgID (" + id + ") is older then top of the Queue, ignoring");
					}
				} else {
					// With a larger full queue, removeBottomOfQueue makes room (it receives the
					// NotificationManager) before the new id is added and shown, regardless of how
					// old the new id is.
					priorityQueue.removeBottomOfQueue(nNotifyMgr);
					priorityQueue.addNotificationToQueue(id);
					nNotifyMgr.notify((int) id, notif);
				}
			}
			Utils.Log("Finished firing notification " + id + " to the Notification Manager under last X msgs");
		}
	}

	// Shows a notification with an expanded style on API 16 and up
	@TargetApi(16)
	public static void SendStyledNotification(Context context, long id, String title, String tickerText, String description, String soundName, Intent intent, PushStyle style) {
		// Assigned only inside the first try; that try returns when it fails, so the second try
		// always sees a value.
		PendingIntent contentIntent;
		Uri soundUri = null;
		try {
			Utils.Debug("SendStyledNotification() Called");
			// A null context goes straight to SendNotification, which receives that same null
			// context.
			if (context == null) {
				Utils.Warn("Failed Styled Push Posting (Failed in Building Notification): Context is missing, will try Regular Push");
				SendNotification(context, (int) id, title, tickerText, description, soundName, intent);
				return;
			}
			Bundle extras = intent.getExtras();

			Utils.Debug("SendStyledNotification : id=" + id);

			Utils.Debug("SendStyledNotification : title=" + title);
			Utils.Debug("SendStyledNotification : tickerText=" + tickerText);
			Utils.Debug("SendStyledNotification : description=" + description);
			Utils.Debug("SendStyledNotification : extras=" + extras.toString());

			intent.putExtra("OPENED_FROM_NOTIFICATION", true);
			contentIntent = PendingIntent.getActivity(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			MelrerelManager.setIdFromPayload(extras.getLong("messageId"));
			Utils.Log("SendStyledNotification : idFromPayload=" + MelrerelManager.getIdFromPayload());

			if (MelrerelManager.isSoundEnabled()) {
				if (soundName != null) {
					soundName = soundName.toLowerCase();
					if (soundName.contains(".")) {
						soundName = soundName.substring(0, soundName.lastIndexOf('.')).toLowerCase();
					}

					// Same lowercase and extension stripping as the other paths, and isAirVersion
					// again forces the fixed sound resource.
					if (MelrerelManager.isAirVersion)
						soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + "appoxeesound");
					else
						soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName);
				}
			}
		} catch (Exception ex2) {
			Utils.Warn("Switching to Regular Push , Second attempt");
			SendNotification(context, (int) id, title, tickerText, description, soundName, intent);
			return;
		}
		try {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setWhen(System.currentTimeMillis()).setSmallIcon(MelrerelManager.getResourceId("icon")).setContentText(description).setContentTitle(title).setTicker(tickerText)
					.setAutoCancel(true).setContentIntent(contentIntent);

			if (builder != null) {
				Utils.Debug("NotificationCompat Builder is online");
			} else {
				Utils.Warn("NotificationCompat Builder is offline");
			}

			if (soundUri != null && builder != null)
				builder.setSound(soundUri);

			// A small icon id set on MelrerelManager overrides the "icon" resource set on the
			// builder above; -1 means not set.
			if (MelrerelManager.getSmallIconResourceId() != -1) {
				builder.setSmallIcon(MelrerelManager.getSmallIconResourceId());
			}

			if (MelrerelManager.getLargeIconBitmap() != null) {
				builder.setLargeIcon(MelrerelManager.getLargeIconBitmap());
			}

			// Below API 16 no style is applied, and the notification shows only title, text and
			// icons.
			if (Build.VERSION.SDK_INT >= 16) {
				switch (style) {
				case BIG_PICTURE_STYLE:
					// A BigPictureStyle set on MelrerelManager is used unchanged. Otherwise a style
					// carrying only the title is used.
					if (MelrerelManager.getBigPictureStyle() == null) {
						// The fallback BigPictureStyle carries only the expanded title and no
						// bitmap.
						builder.setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(title));
					} else {
						builder.setStyle(MelrerelManager.getBigPictureStyle());
					}
					Utils.Log("SendStyledNotification : About to show BigPictureStyle Push Notification with ID = " + id);
					break;
				case BIG_TEXT_STYLE:
					if (MelrerelManager.getBigTextStyle() == null) {
						builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(description));
					} else {
						// bigText is called on the style returned by MelrerelManager, so its
						// expanded text becomes this push's description each time.
						builder.setStyle(MelrerelManager.getBigTextStyle().bigText(description));
					}
					Utils.Log("SendStyledNotification : About to show BigTextStyle Push Notification with ID = " + id);
					break;
				default:
					break;
				}
			}
			NotificationManager nNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notif = builder.build();
			if (MelrerelManager.isVibrateEnabled()) {
				notif.defaults |= Notification.DEFAULT_VIBRATE;
			}
			// Posted at priority 2, PRIORITY_MAX, for every style including NONE.
			notif.priority = 2;
			fireNotification((int) id, nNotifyMgr, notif);
			return;
		} catch (Exception e) {
			try {
				Utils.Error("Failed Styled Push Posting (Failed in Building Notification): " + e.toString());
				e.printStackTrace();
				Utils.Log("Switching to Regular Push");
				SendNotification(context, (int) id, title, tickerText, description, soundName, intent);
				return;
			} catch (Exception ex2) {
				// If the first fallback throws, SendNotification is tried once more with the same
				// arguments, and an exception from that second call leaves this method.
				Utils.Warn("Switching to Regular Push , Second attempt");
				SendNotification(context, (int) id, title, tickerText, description, soundName, intent);
				return;
			}
		}

	}

	/**
	 * Old default notification
	 * 
	 * @param context
	 * @param id
	 * @param title
	 * @param tickerText
	 * @param description
	 * @param soundName
	 * @param intent
	 */
	@SuppressLint("DefaultLocale")
	public static void SendNotification(Context context, long id, String title, String tickerText, String description, String soundName, Intent intent) {
		// The last step of the fallback chain: it builds a legacy Notification with
		// setLatestEventInfo and has no try/catch, so any exception here reaches the caller.
		Uri soundUri;
		Bundle extras = intent.getExtras();

		Utils.Debug("SendNotification : id=" + id);

		Utils.Debug("SendNotification : title=" + title);
		Utils.Debug("SendNotification : tickerText=" + tickerText);
		Utils.Debug("SendNotification : description=" + description);
		Utils.Debug("SendNotification : extras=" + extras.toString());

		NotificationManager nNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();

		String shortDesc = description;

		// The description goes through Utils.checkForDynamicText, and the result also becomes the
		// ticker text when no ticker was given.
		shortDesc = Utils.checkForDynamicText(shortDesc);

		if (tickerText == null)
			tickerText = shortDesc;

		Notification notification = new Notification(MelrerelManager.getResourceId("icon"), tickerText, when);

		// A timestamp action makes this intent differ from earlier ones, so PendingIntent matching
		// does not hand back an older intent with the same request code.
		intent.setAction(Long.toString(System.currentTimeMillis()));
		intent.putExtra("OPENED_FROM_NOTIFICATION", true);
		PendingIntent contentIntent = PendingIntent.getActivity(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, shortDesc, contentIntent);

		// FLAG_AUTO_CANCEL removes the notification when the user taps it, matching
		// setAutoCancel(true) in the builder paths.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		if (MelrerelManager.isSoundEnabled()) {
			if (soundName != null) {
				soundName = soundName.toLowerCase();
				if (soundName.contains(".")) {
					soundName = soundName.substring(0, soundName.lastIndexOf('.')).toLowerCase();
				}
				if (MelrerelManager.isAirVersion) {
					// The sound resource is resolved against MelrerelManager's context, not the
					// context passed in.
					Uri beep = Uri.parse("android.resource://" + MelrerelManager.getContext().getPackageName() + "/raw/" + "appoxeesound");
					notification.sound = beep;
				} else {
					// The extension is stripped as in the other paths, so for example "Alert.ogg"
					// resolves to raw/alert.
					soundUri = Uri.parse("android.resource://" + MelrerelManager.getContext().getPackageName() + "/raw/" + soundName);
					notification.sound = soundUri;
				}
			}
		}
		// DEFAULT_VIBRATE is added to the existing defaults here too, so the explicit sound set
		// above stays.
		if (MelrerelManager.isVibrateEnabled()) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		// The long id is passed uncast, but fireNotification casts it to int before notify, just
		// as the other paths do.
		fireNotification(id, nNotifyMgr, notification);

	}

}
