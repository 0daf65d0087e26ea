package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrerel.activities.InboxMessage;
import com.melrerel.activities.LandingPage;
import com.melrerel.example.APIUI;
import com.melrerel.gcm.GCMBroadcastReceiver;
import com.melrerel.gcm.GCMIntentService;
import com.melrerel.listeners.OnCoppaReciever;
import com.melrerel.listeners.OnPushButton2Reciever;
import com.melrerel.listeners.OnPushButtonReciever;
import com.melrerel.push.notificationbuilder.BigPictureStyleNotificationBuilder;
import com.melrerel.push.notificationbuilder.BigTextStyleNotificationBuilder;
import com.melrerel.push.notificationbuilder.NotificationBuilder;
import com.melrerel.resources.R$id;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import stubs.PushTransport;

/** The push jobs: a push that the transport stand-in delivers, the notification, and its taps. */
public class MelrerelPushTest extends MelrerelTestBase {

	/**
	 * M3 (Play services path): a push with a rich layout becomes a custom notification with its
	 * texts and colours, the filled-in ticker, sound and vibration; a tap opens the push-open activity,
	 * VodActivity under its other name, with the push's extras.
	 */
	@Test
	public void playPushBecomesNotification() throws Exception {
		app.defaultValues.put("name", "viewer");
		init();
		MelrerelManager.setConfiguration("name", "dana");
		Bundle data = push("77", "Tonight's premiere");
		data.putString("push_description", "Hi {name-firstCap}");
		data.putString("sound", "AppoxeeSound.wav");
		data.putString("apx_rp", "{\"background\":\"#FF336699\",\"icon\":\"\",\"Subject\":{\"text\":\"New episode\",\"color\":\"#FF00AA00\"}}");
		Notification notification = deliverToPlay(data, 77);
		assertEquals("Hi Dana", notification.tickerText.toString());
		assertEquals("android.resource://com.brivira.vod/raw/appoxeesound", notification.sound.toString());
		assertTrue((notification.defaults & Notification.DEFAULT_VIBRATE) != 0);
		View shown = notification.contentView.apply(context, new FrameLayout(context));
		TextView subject = shown.findViewById(R$id.melrerel_default_push_subject);
		assertEquals("New episode", subject.getText().toString());
		assertEquals(0xFF00AA00, subject.getCurrentTextColor());
		assertEquals(0xFF336699, ((ColorDrawable) shown.findViewById(R$id.melrerel_default_push_image).getBackground()).getColor());
		assertEquals("Tonight's premiere", ((TextView) shown.findViewById(R$id.melrerel_default_push_message)).getText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("com.brivira.vod.MainActivity", open.getComponent().getClassName());
		assertEquals("com.brivira.vod.VodActivity", context.getPackageManager().resolveActivity(open, 0).activityInfo.targetActivity);
		assertEquals(77, open.getLongExtra("messageId", 0));
		assertEquals("77", open.getStringExtra("collapse_key"));
		assertTrue(open.getBooleanExtra("OPENED_FROM_NOTIFICATION", false));
	}

	/**
	 * M3 (old GCM client path): an inbox message's push gets the SDK's own two-line layout with the
	 * app name, and a tap opens the message screen.
	 */
	@Test
	public void gcmPushOfInboxMessage() throws Exception {
		long id = app.addMessage("Offer", "Half price", "http://media.example/offer");
		init();
		Bundle data = new Bundle();
		data.putString("apbcd", String.valueOf(id));
		data.putString("alert", "A message for you");
		data.putString("push_description", "Offer inside");
		// The transport's push, to the old client's receiver, as an app whose manifest names it has it
		// delivered (Robolectric hands the play receiver a copy as well: its service is skipped).
		context.sendBroadcast(new Intent(PushTransport.RECEIVE).setClass(context, GCMBroadcastReceiver.class).putExtras(data));
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf((Application) context).getNextStartedService();
		while (!GCMIntentService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf((Application) context).getNextStartedService();
		}
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
		Notification notification = shown((int) id);
		View shown = notification.contentView.apply(context, new FrameLayout(context));
		assertEquals("Brivira VOD", ((TextView) shown.findViewById(R$id.melrerel_default_push_subject_white)).getText().toString());
		assertEquals("Offer inside", ((TextView) shown.findViewById(R$id.melrerel_default_push_message_white)).getText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(InboxMessage.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("hasMessage", false));
		assertEquals(id, open.getLongExtra("messageId", 0));
	}

	/**
	 * M4: the host hands the opened push's extras to parseExtraFields: the open is reported, and
	 * the activity, Play Store page, deep link and landing page that the push names are opened.
	 */
	@Test
	public void pushOpenInHost() throws Exception {
		init();
		Bundle data = push("78", "Open me");
		data.putString("apx_vc", "APIUI");
		data.putString("apx_aid", "com.example.game");
		data.putString("apx_dpl", "brivira://title/5");
		data.putString("apx_url", "media.example/landing");
		Intent open = shadowOf(deliverToPlay(data, 78).contentIntent).getSavedIntent();
		Melrerel.parseExtraFields(open.getExtras());
		await(() -> device().reports("push_open").size() == 1);
		assertEquals(78, device().reports("push_open").get(0).getLong("id"));
		List<String> opened = new ArrayList<>();
		Intent landing = null;
		for (Intent i; (i = started()) != null; ) {
			opened.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData());
			landing = LandingPage.class.getName().equals(opened.get(opened.size() - 1)) ? i : landing;
		}
		assertTrue(opened.toString(), opened.contains(APIUI.class.getName()));
		assertTrue(opened.toString(), opened.contains(Intent.ACTION_VIEW + " market://details?id=com.example.game"));
		assertTrue(opened.toString(), opened.contains(Intent.ACTION_VIEW + " brivira://title/5"));
		LandingPage page = Robolectric.buildActivity(LandingPage.class, landing).setup().get();
		ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R$id.melrerel_default_landing_page_webview));
		assertEquals("http://media.example/landing", web.getLastLoadedUrl());
		page.findViewById(R$id.melrerel_default_landing_page_close_icon).performClick();
		assertTrue(page.isFinishing());
	}

	/**
	 * M4: a push whose collapse key is a word, not an open id: parseExtraFields returns to the host,
	 * and the activity that the push names is opened.
	 */
	@Test
	public void wordCollapseKeyInHost() throws Exception {
		init();
		Bundle data = push("81", "News");
		data.putString("collapse_key", "news");
		data.putString("apx_vc", "APIUI");
		Melrerel.parseExtraFields(shadowOf(deliverToPlay(data, 81).contentIntent).getSavedIntent().getExtras());
		assertEquals(APIUI.class.getName(), started().getComponent().getClassName());
	}

	/**
	 * M15: a US device gets the CoPPA notice: app_conf schedules the alarm for 20:00 today, and
	 * its receiver posts the notice, which opens the message screen with the privacy link.
	 */
	@Test
	public void coppaNotice() throws Exception {
		TimeZone.setDefault(usZone(true));
		app.conf.put("coppa", "1").put("coppa_link", "http://media.example/privacy");
		init();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		java.util.Calendar at = java.util.Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(20, at.get(java.util.Calendar.HOUR_OF_DAY));
		assertEquals(OnCoppaReciever.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		Notification notice = shown(0);
		assertTrue(shadowOf(notice).getContentText().toString().startsWith("Multiple messaging service"));
		assertNull(notice.sound);
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(InboxMessage.class.getName(), open.getComponent().getClassName());
		assertEquals("http://media.example/privacy", open.getStringExtra("coppa_link"));
	}

	/**
	 * M16: the buttons that createButtonIntent adds: the first reports the open as button1, opens
	 * the push-open activity and adds the tag; the second goes to the host's observer.
	 */
	@Test
	public void notificationButtons() throws Exception {
		app.tags.add("Sub");
		init();
		AtomicReference<Bundle> second = new AtomicReference<>();
		MelrerelManager.setCustomActionObserver(new MelrerelCustomActionsObserver() {
			@Override
			public void onButton1Pressed(Bundle extras) {
			}

			@Override
			public void onButton2Pressed(Bundle extras) {
				second.set(extras);
			}

			@Override
			public void onButton3Pressed(Bundle extras) {
			}
		});
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		MelrerelManager.createButtonIntent(builder, new JSONObject("{\"name\":\"Subscribe\",\"icon\":\"icon\",\"id\":\"apx_sub\","
				+ "\"isForeground\":true,\"bgActions\":[{\"type\":\"tag\",\"todo\":\"set\",\"name\":\"Sub\",\"value\":\"\"}]}"), "1", 79);
		MelrerelManager.createButtonIntent(builder, new JSONObject("{\"name\":\"Later\",\"id\":\"remind\",\"isForeground\":false}"), "2", 79);
		Notification.Action[] actions = builder.build().actions;
		assertEquals(OnPushButtonReciever.class.getName(), shadowOf(actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(OnPushButton2Reciever.class.getName(), shadowOf(actions[1].actionIntent).getSavedIntent().getComponent().getClassName());
		actions[0].actionIntent.send();
		ShadowLooper.idleMainLooper();
		await(() -> device().tags.contains("Sub") && device().reports("push_open").size() == 1);
		assertEquals("button1", device().reports("push_open").get(0).getString("type"));
		assertEquals("com.brivira.vod.MainActivity", started().getComponent().getClassName());
		actions[1].actionIntent.send();
		ShadowLooper.idleMainLooper();
		assertEquals("remind", second.get().getString("btn_id"));
		assertEquals(1, device().reports("push_open").size());
	}

	/** M17: the host's big picture style, with its small and large icons, shapes the notification. */
	@Test
	public void notificationLook() throws Exception {
		init();
		Bitmap picture = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
		MelrerelManager.setBigPictureStyle(new BigPictureStyleNotificationBuilder(picture, picture, "New trailer", "Trailer",
				android.R.drawable.star_on).createBigPictureStyle());
		MelrerelManager.setPushStyle(NotificationBuilder.getStyleBigPicture());
		Notification notification = deliverToPlay(push("80", "Trailer out"), 80);
		assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
		assertEquals("Trailer", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
		assertEquals(android.R.drawable.star_on, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
		assertEquals("New trailer", notification.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
		// Styles built through the no-argument constructors leave the small icon as it was.
		new BigTextStyleNotificationBuilder().createBigTextStyle();
		new BigPictureStyleNotificationBuilder().createBigPictureStyle();
		assertEquals(android.R.drawable.star_on, deliverToPlay(push("81", "Trailer out"), 81).getSmallIcon().getResId());
	}
}
