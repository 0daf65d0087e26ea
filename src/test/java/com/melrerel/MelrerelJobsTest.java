package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melrerel.activities.InboxMessage;
import com.melrerel.asyncs.alias.AliasInvocationClass;
import com.melrerel.asyncs.alias.DeviceAliasCallback;
import com.melrerel.gcm.GCMIntentService;
import com.melrerel.inbox.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import stubs.PushTransport;

/** One test per job of the push SDK, through its public API as the host app calls it. */
public class MelrerelJobsTest extends MelrerelTestBase {

	/** M1: init registers the device with its push token and tells the observer. */
	@Test
	public void initRegistersDevice() throws Exception {
		init();
		assertTrue(Melrerel.isReady());
		assertEquals(app.conf.getLong("id"), MelrerelManager.getAppId_V3().longValue());
		String token = device().registration.getString("pushToken");
		assertEquals(PushTransport.token(context, SENDER_ID), token);
		assertEquals(token, device().attributes.getString("pushToken"));
		assertEquals("Android", device().registration.getString("platform"));
	}

	/**
	 * M2: the activity started before registration ends; its stop and the next start report
	 * activation, refresh a stale configuration and load the inbox; a later stop reports the time.
	 */
	@Test
	public void startAndStopReportActivation() throws Exception {
		startInit();
		Melrerel.onStart();
		await(() -> registrations.get() == 1);
		awaitSetup();
		app.addMessage("Hello", "First message", "http://media.example/1");
		app.conf.put("mailboxTitle", "Messages");
		Melrerel.onStop();
		MelrerelManager.setConfiguration("configuration_values_timestamp", System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
		Melrerel.onStart();
		await(() -> device().reports("activation").size() == 1 && updates.get() == 1);
		assertEquals("Messages", MelrerelManager.getInboxTitle());
		assertEquals(1, MelrerelManager.getCachedMessages().getCount());
		Thread.sleep(1100);
		Melrerel.onStop();
		await(() -> device().reports("activation").size() == 2);
		assertTrue(device().reports("activation").get(1).getLong("timeSpent") >= 1);
	}

	/** M10: set, read from the cache, read from the server, remove; and the async read. */
	@Test
	public void deviceAlias() throws Exception {
		init();
		assertTrue(Melrerel.setDeviceAlias("account-42"));
		assertEquals("account-42", device().attributes.getString("alias"));
		device().attributes.put("alias", "changed-on-server");
		assertEquals("account-42", Melrerel.getDeviceAlias());
		assertTrue(Melrerel.cleanAliasCache());
		assertEquals("changed-on-server", Melrerel.getDeviceAlias());
		AtomicReference<String> got = new AtomicReference<>();
		AliasInvocationClass.getDeviceAliasAsync(new AliasCallback() {
			@Override
			public void GetAliasCallback(String alias) {
				got.set(alias);
			}
		});
		await(() -> got.get() != null);
		assertEquals("changed-on-server", got.get());
		assertTrue(Melrerel.removeDeviceAlias());
		assertEquals("", device().attributes.getString("alias"));
	}

	/** M11: the host's tags are added, read, removed; app tags and the cache. */
	@Test
	public void deviceTags() throws Exception {
		app.tags.addAll(Arrays.asList("3", "Sub", "NotSub"));
		init();
		assertTrue(Melrerel.addTagsToDevice(new ArrayList<>(Arrays.asList("3", "Sub"))));
		assertEquals(Arrays.asList("3", "Sub"), new ArrayList<>(device().tags));
		assertEquals(Arrays.asList("3", "Sub", "NotSub"), Melrerel.getTagList());
		assertTrue(Melrerel.removeTagsFromDevice(new ArrayList<>(Arrays.asList("Sub"))));
		assertEquals(Arrays.asList("3"), new ArrayList<>(device().tags));
		assertEquals(Arrays.asList("3"), Melrerel.getDeviceTags());
		device().tags.add("NotSub");
		assertTrue(Melrerel.cleanTagCache());
		assertEquals(Arrays.asList("3", "NotSub"), Melrerel.getDeviceTags());
	}

	/** M12: a custom field, and the purchase counters that add up on the server. */
	@Test
	public void customFieldsAndPurchases() throws Exception {
		init();
		assertTrue(Melrerel.setCustomField("age", 30));
		assertEquals(30, device().attributes.getInt("age"));
		assertEquals(Arrays.asList("{\"age\":\"30\"}"), Melrerel.getCustomFieldsValues(new ArrayList<>(Arrays.asList("age"))));
		device().attributes.put("city", "Paris");
		assertEquals(Arrays.asList("{\"city\":\"Paris\"}"), Melrerel.getCustomFieldsValues(new ArrayList<>(Arrays.asList("city"))));
		assertTrue(Melrerel.increaseNumProductPurchased("2"));
		assertTrue(Melrerel.increaseNumProductPurchased("3"));
		assertEquals(5, Melrerel.getNumProductPurchased().intValue());
		assertTrue(Melrerel.increaseInAppPayment("1.5"));
		assertTrue(Melrerel.increaseInAppPayment("2.25"));
		assertEquals(3.75f, Melrerel.getInAppPayment(), 0.001f);
	}

	/** M13: push off and on again, inbox off, and quiet time. */
	@Test
	public void optOutAndQuietTime() throws Exception {
		init();
		String token = device().attributes.getString("pushToken");
		assertTrue(Melrerel.OptOut("pushToken", false));
		assertEquals("", device().attributes.getString("pushToken"));
		assertFalse(MelrerelManager.getSharedPreferences().getBoolean("pushEnabled", true));
		assertTrue(Melrerel.OptOut("pushToken", true));
		assertEquals(token, device().attributes.getString("pushToken"));
		assertTrue(Melrerel.OptOut("inbox", false));
		assertEquals("0", device().attributes.getString("inbox"));
		assertFalse(Melrerel.getInboxEnableValue());
		assertTrue(Melrerel.SetQuietTime("22:00", "07:00", "news"));
		assertEquals("22:00", device().attributes.getString("quiet_from"));
		assertEquals("07:00", device().attributes.getString("quiet_to"));
	}

	/** M14: the custom inbox lists, counts, deletes and opens messages. */
	@Test
	public void customInbox() throws Exception {
		app.conf.put("customInbox", "1");
		long first = app.addMessage("One", "first", "http://media.example/1");
		long second = app.addMessage("Two", "second", "http://media.example/2");
		init();
		assertTrue(Melrerel.isCustomInboxEnabled());
		List<Message> messages = Melrerel.getInboxMessages();
		assertEquals(Arrays.asList(second, first), Arrays.asList(messages.get(0).getId(), messages.get(1).getId()));
		assertEquals(2, Melrerel.getUnreadMessages());
		Melrerel.deleteMessage(second);
		assertTrue(Melrerel.getMessageByID(second).isDeleted());
		assertEquals(1, Melrerel.getInboxMessages().size());
		assertEquals(1, Melrerel.getReadMessages());
		Melrerel.openMelrerelMessage(Melrerel.getMessageByID(first));
		Intent opened = started();
		assertEquals(InboxMessage.class.getName(), opened.getComponent().getClassName());
		assertEquals(first, opened.getLongExtra("messageId", 0));
	}

	/**
	 * M20: without a sender id no token is asked for; the transport's error registers the device
	 * without one, and the token that comes later is sent.
	 */
	@Test
	public void pushTokenLifecycle() throws Exception {
		app.conf.put("google_pid", "");
		startInit();
		await(() -> MelrerelManager.getAppId_V3() != 0);
		awaitSetup();
		assertNull(device());
		transport("error", "SERVICE_NOT_AVAILABLE");
		assertEquals(1, registrations.get());
		assertEquals("", device().registration.getString("pushToken"));
		transport("registration_id", "tok-later");
		assertEquals("tok-later", device().attributes.getString("pushToken"));
	}

	/** The transport's answer, through the manifest's receiver, to the service it starts. */
	private void transport(String name, String value) {
		PushTransport.registration(context, name, value);
		runStartedService(GCMIntentService.class);
	}

	private abstract static class AliasCallback implements DeviceAliasCallback {
		@Override
		public void SetAliasCallback(Boolean result) {
		}

		@Override
		public void RemoveAliasCallback(Boolean result) {
		}

		@Override
		public void ClearAliasCacheCallback(Boolean result) {
		}
	}
}
