/*
 * Checks the rules behind the SDK's public calls against the server-side app (app) and the device
 * record it keeps (device()), both of which the base class provides. Most tests fill app's tags,
 * configuration or messages first, then call init(), then drive a Melrerel or MelrerelManager call
 * and compare its return value with what reached the device record. await polls for effects that
 * land after the call returns, such as reports and tag writes. Two helpers reset state that a
 * process keeps: restartWithStaleConfiguration forces a new configuration fetch, and
 * newProcessQueue rebuilds the notification queue's fields.
 */
package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.melrerel.activities.InboxMessage;
import com.melrerel.asyncs.Setup;
import com.melrerel.asyncs.initAsync;
import com.melrerel.inbox.Message;
import com.melrerel.push.notificationbuilder.CustomNotificationBuilder;
import com.melrerel.push.notificationbuilder.NotificationBuilder;
import com.melrerel.push.notificationqueue.NotificationPriorityQueue;
import com.melrerel.resources.R$id;
import com.melrerel.resources.R$layout;
import com.melrerel.utils.Utils;
import com.melrerel.utils.ObjectSerializer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.PriorityQueue;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** The rules that the push SDK's jobs rest on. */
public class MelrerelRulesTest extends MelrerelTestBase {

	/** Only tags that are new and app tags are sent; a tag outside the app's is refused. */
	@Test
	public void tagsSentOnlyWhenNew() throws Exception {
		// Both tags must be app tags before init(), since addTagsToDevice refuses a tag outside
		// the app's, as the last step shows.
		app.tags.addAll(Arrays.asList("3", "Sub"));
		init();
		assertTrue(Melrerel.addTagsToDevice(new ArrayList<>(Arrays.asList("3"))));
		// Only the device record is cleared, not the SDK's tag cache, so the next call sends just
		// "Sub": the cache holds {3}, the request is {3, Sub}, and [Sub] is sent.
		device().tags.clear();
		assertTrue(Melrerel.addTagsToDevice(new ArrayList<>(Arrays.asList("3", "Sub"))));
		assertEquals(Arrays.asList("Sub"), new ArrayList<>(device().tags));
		// "bogus" is no app tag, so the call returns false and the device keeps [Sub].
		assertFalse(Melrerel.addTagsToDevice(new ArrayList<>(Arrays.asList("bogus"))));
		assertEquals(Arrays.asList("Sub"), new ArrayList<>(device().tags));
	}

	/** With the device's tag cache empty, a request of all the app tags, in their order, is sent. */
	@Test
	public void allAppTagsSentOnEmptyCache() throws Exception {
		app.tags.addAll(Arrays.asList("3", "Sub"));
		init();
		// The empty list shows the tag cache starts empty, so both tags are sent in the order
		// requested.
		assertEquals(Arrays.asList(), Melrerel.getDeviceTags());
		assertTrue(Melrerel.addTagsToDevice(new ArrayList<>(Arrays.asList("3", "Sub"))));
		assertEquals(Arrays.asList("3", "Sub"), new ArrayList<>(device().tags));
	}

	/** The observer given to the AIR Setup hears the registration that the Setup task then makes. */
	@Test
	public void airSetupObserverHearsRegistration() {
		String main = context.getPackageName() + ".MainActivity";
		new initAsync(context, SDK_KEY, "sdk-secret", main, true);
		// The observer is handed over before the Setup task runs, so the registration that the
		// task makes reaches it and raises the registrations count to 1.
		Melrerel.Setup(SDK_KEY, "sdk-secret", main, true, new Configuration() {}, observer);
		Setup.getInstance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		await(() -> registrations.get() == 1);
		awaitSetup();
	}

	/** An alias equal to the cached one is not sent again; another one is. */
	@Test
	public void aliasCache() throws Exception {
		init();
		assertTrue(Melrerel.setDeviceAlias("a"));
		// Only the device record changes, so setDeviceAlias("a") still matches the cached "a",
		// returns true and sends nothing, leaving "b"; "c" differs from the cache and is sent.
		device().attributes.put("alias", "b");
		assertTrue(Melrerel.setDeviceAlias("a"));
		assertEquals("b", device().attributes.getString("alias"));
		assertTrue(Melrerel.setDeviceAlias("c"));
		assertEquals("c", device().attributes.getString("alias"));
	}

	/** When the newest message on the server is the newest held, nothing is stored again. */
	@Test
	public void nothingNewInMessages() throws Exception {
		app.conf.put("customInbox", "1");
		// This first message gets id 1, which the order check below expects.
		app.addMessage("One", "first", "http://media.example/1");
		init();
		assertEquals("One", Melrerel.getInboxMessages().get(0).getTitle());
		// The server's title changes with no newer message, so the next fetch stores nothing and
		// the held title "One" stays.
		app.messages.getJSONObject(0).put("title", "Changed");
		assertEquals("One", Melrerel.getInboxMessages().get(0).getTitle());
		long second = app.addMessage("Two", "second", "http://media.example/2");
		List<Message> messages = Melrerel.getInboxMessages();
		// Newest first: the second message's id, then 1; the stored last message id is the newest
		// one, as text.
		assertEquals(Arrays.asList(second, 1L), Arrays.asList(messages.get(0).getId(), messages.get(1).getId()));
		assertEquals(String.valueOf(second), MelrerelManager.getLastMessageID_V3());
	}

	/** An app marked deleted by its configuration sends nothing but the configuration request. */
	@Test
	public void deletedAppRecovers() throws Exception {
		init();
		Melrerel.onStart();
		await(() -> device().reports("activation").size() == 1);
		// The link is kept so that it can be restored; a blank api_link makes the configuration
		// mark the app deleted.
		String apiLink = app.conf.getString("api_link");
		app.conf.put("api_link", "");
		restartWithStaleConfiguration();
		// Waits for both the flag and a new timestamp, so the checks that follow see the fetched
		// configuration and not the stale one.
		await(() -> "true".equals(MelrerelManager.getSharedPreferences().getString("deleted", ""))
				&& MelrerelManager.getSharedPreferences().getLong("configuration_values_timestamp", 0) != 0);
		// While the app is marked deleted, setDeviceAlias sends nothing and returns false.
		assertFalse(Melrerel.setDeviceAlias("a"));
		app.conf.put("api_link", apiLink);
		restartWithStaleConfiguration();
		await(() -> "false".equals(MelrerelManager.getSharedPreferences().getString("deleted", "")));
		assertTrue(Melrerel.setDeviceAlias("a"));
		// After recovery the activation is reported a second time.
		await(() -> device().reports("activation").size() == 2);
	}

	/**
	 * Stops, zeroes the stored configuration timestamp so that it counts as stale, then starts, so
	 * onStart fetches the configuration again.
	 */
	private void restartWithStaleConfiguration() {
		Melrerel.onStop();
		MelrerelManager.setConfiguration("configuration_values_timestamp", 0L);
		Melrerel.onStart();
	}

	/** The cached lists (tags, notification queue) come back as they were stored. */
	@Test
	public void cachedListsRoundTrip() throws Exception {
		ArrayList<String> tags = new ArrayList<>(Arrays.asList("3", "Sub", "ünï"));
		// The list includes non-ASCII text, which must survive serialization unchanged.
		assertEquals(tags, ObjectSerializer.deserialize(ObjectSerializer.serialize(tags)));
		PriorityQueue<Long> queue = new PriorityQueue<>(Arrays.asList(7L, 3L, 5L));
		PriorityQueue<?> back = (PriorityQueue<?>) ObjectSerializer.deserialize(ObjectSerializer.serialize(queue));
		// Polling gives 3, 5, 7, so the queue's ordering survives the round trip, not just its
		// elements.
		assertEquals(Arrays.asList(3L, 5L, 7L), Arrays.asList(back.poll(), back.poll(), back.poll()));
		// null and an empty string both give null, while other text that cannot be read throws
		// IOException.
		assertNull(ObjectSerializer.deserialize(null));
		assertNull(ObjectSerializer.deserialize(""));
		try {
			ObjectSerializer.deserialize("not a list");
			fail();
		} catch (IOException expected) {
		}
	}

	/**
	 * The look a push gets: its own layout (apx_rp) first, then the host's builder, then the
	 * host's style, then the SDK's two-line layout.
	 */
	@Test
	public void styleChoice() throws Exception {
		init();
		// A host builder with the white layout and a star icon, so each step below can tell which
		// choice built the notification.
		CustomNotificationBuilder own = new CustomNotificationBuilder();
		own.layout = R$layout.melrerel_default_custom_push_white;
		own.layoutSubjectId = R$id.melrerel_default_push_subject_white;
		own.layoutMessageId = R$id.melrerel_default_push_message_white;
		own.statusBarIconDrawableId = android.R.drawable.star_on;
		MelrerelManager.setCustomPushBuilder(own);
		MelrerelManager.setPushStyle(NotificationBuilder.getStyleBigText());
		Bundle rich = push("20", "Rich");
		rich.putString("apx_rp", "{\"Subject\":{\"text\":\"Own\"}}");
		// A push carrying apx_rp gets the SDK's rich layout, even with a host builder and a style
		// set.
		assertEquals(R$layout.melrerel_default_custom_push, deliverToPlay(rich, 20).contentView.getLayoutId());
		Notification built = deliverToPlay(push("21", "Built"), 21);
		assertEquals(R$layout.melrerel_default_custom_push_white, built.contentView.getLayoutId());
		assertEquals(android.R.drawable.star_on, built.getSmallIcon().getResId());
		// Removing the builder lets the BigText style take over; its big text is the push's alert.
		MelrerelManager.setCustomPushBuilder(null);
		Notification styled = deliverToPlay(push("22", "Styled"), 22);
		assertEquals(Notification.BigTextStyle.class.getName(), styled.extras.getString(Notification.EXTRA_TEMPLATE));
		assertEquals("Styled", styled.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		// With no style, the SDK's two-line white layout and the icon resource named "icon" are
		// used.
		MelrerelManager.setPushStyle(NotificationBuilder.getStyleNone());
		Notification plain = deliverToPlay(push("23", "Plain"), 23);
		assertEquals(R$layout.melrerel_default_custom_push_white, plain.contentView.getLayoutId());
		assertEquals(MelrerelManager.getResourceId("icon").intValue(), plain.getSmallIcon().getResId());
	}

	/** {name-format} in a push: number, currency, text cases, date pattern, days ago, defaults. */
	@Test
	public void dynamicTextFormats() throws Exception {
		SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// "seen" is 49 hours before now, and 49 / 24 gives 2 whole days.
		app.defaultValues.put("points", "1000").put("name", "guest").put("joined", "2020-03-04T05:06:07")
				.put("seen", stamp.format(new Date(System.currentTimeMillis() - 49L * 3600 * 1000)));
		init();
		assertEquals("1,000 pts", Utils.checkForDynamicText("{points-comma} pts"));
		// Configuration values override the defaults: points goes from 1000 to 1234567.
		MelrerelManager.setConfiguration("points", 1234567);
		MelrerelManager.setConfiguration("name", "o'NEIL jr.");
		assertEquals("1,234,567 pts", Utils.checkForDynamicText("{points-comma} pts"));
		assertEquals("1,234,567$", Utils.checkForDynamicText("{points-currency}"));
		// caps raises each word's first letter and lowers the rest; firstCap raises only the first
		// letter: "o'NEIL jr." gives "O'Neil Jr." and "O'NEIL jr.".
		assertEquals("O'Neil Jr.|O'NEIL JR.|o'neil jr.|O'NEIL jr.", Utils.checkForDynamicText("{name-caps}|{name-upper}|{name-lower}|{name-firstCap}"));
		assertEquals("2020/03", Utils.checkForDynamicText("{joined-yyyy/MM}"));
		assertEquals("seen 2 days ago", Utils.checkForDynamicText("seen {seen-days_ago}"));
		// An unknown name with a format gives empty text; braces without a dash are left as they
		// are.
		assertEquals("Hi !", Utils.checkForDynamicText("Hi {nobody-caps}!"));
		assertEquals("{plain}", Utils.checkForDynamicText("{plain}"));
	}

	/**
	 * display_last caps the notifications shown: a new one evicts the lowest id, even when it is
	 * older itself.
	 */
	@Test
	public void notificationQueueCap() throws Exception {
		app.conf.put("display_last", 2);
		init();
		// Runs after init() has stored display_last, so the queue's cap is 2, whatever the queue
		// held before.
		newProcessQueue();
		for (String id : new String[] { "10", "11", "12" }) {
			deliverToPlay(push(id, "Push " + id));
		}
		// With a cap of 2, the arrival of 12 evicts the lowest id, 10.
		assertEquals(Arrays.asList(11, 12), shownIds());
		deliverToPlay(push("5", "Older"));
		// The held ids are {11, 12}; the new 5 evicts 11, the lowest held, and then 5 is shown.
		assertEquals(Arrays.asList(5, 12), shownIds());
	}

	/**
	 * CoPPA is only for US time zones: before 20:00 an alarm for 20:00, later the next day stored,
	 * which is acted on only on that day.
	 */
	@Test
	public void coppaTimeZoneAndDay() throws Exception {
		init();
		String screen = InboxMessage.class.getName();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// Outside US zones, showCoppa schedules nothing and stores no file.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		Melrerel.showCoppa(screen, "http://media.example/privacy");
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertFalse(coppaFile().exists());
		TimeZone.setDefault(usZone(false));
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		Melrerel.showCoppa(screen, "http://media.example/privacy");
		// Days run from 1 to 7, so the next day is today % 7 + 1; a 7 wraps to 1.
		assertEquals("Old=" + today + ",New=" + (today % 7 + 1), new String(Files.readAllBytes(coppaFile().toPath())));
		// Today is the stored Old day, not New, so the file stays and no alarm is set.
		Melrerel.shouldShowCoppaNextDay(screen, "http://media.example/privacy");
		assertTrue(coppaFile().exists());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// The stored day comes after 20:00: the next day is stored again.
		Files.write(coppaFile().toPath(), ("Old=1,New=" + today).getBytes());
		// New is today but after 20:00, so the file is rewritten with today as Old and the next
		// day as New.
		Melrerel.shouldShowCoppaNextDay(screen, "http://media.example/privacy");
		assertEquals("Old=" + today + ",New=" + (today % 7 + 1), new String(Files.readAllBytes(coppaFile().toPath())));
		TimeZone.setDefault(usZone(true));
		today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		Files.write(coppaFile().toPath(), ("Old=1,New=" + today).getBytes());
		// New is today and before 20:00, so the file is removed and one alarm is scheduled.
		Melrerel.shouldShowCoppaNextDay(screen, "http://media.example/privacy");
		assertFalse(coppaFile().exists());
		assertEquals(1, alarms.getScheduledAlarms().size());
	}

	private File coppaFile() {
		// The file sits in the app's private files directory.
		return context.getFileStreamPath("coppaFile.bin");
	}

	private List<Integer> shownIds() {
		List<Integer> ids = new ArrayList<>();
		for (StatusBarNotification shown : ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
			ids.add(shown.getId());
		}
		// Sorted, so the checks do not depend on the order of posting.
		Collections.sort(ids);
		return ids;
	}

	/** The notification queue as a new process builds it, from the display_last now stored. */
	private static void newProcessQueue() throws Exception {
		// Through reflection, a queue is built by the private constructor, reading the
		// display_last that is now stored; its q and maxSize fields are copied into the existing
		// singleton, so code holding getInstance() sees the new cap.
		Constructor<NotificationPriorityQueue> create = NotificationPriorityQueue.class.getDeclaredConstructor();
		create.setAccessible(true);
		NotificationPriorityQueue fresh = create.newInstance();
		for (String name : new String[] { "q", "maxSize" }) {
			Field field = NotificationPriorityQueue.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(NotificationPriorityQueue.getInstance(), field.get(fresh));
		}
	}
}
