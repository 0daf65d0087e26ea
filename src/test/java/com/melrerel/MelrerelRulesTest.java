package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melrerel.inbox.Message;
import com.melrerel.utils.ObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;

import org.junit.Test;

/** The rules that the push SDK's jobs rest on. */
public class MelrerelRulesTest extends MelrerelTestBase {

	/** Only tags that are new and app tags are sent; a tag outside the app's is refused. */
	@Test
	public void tagsSentOnlyWhenNew() throws Exception {
		app.tags.addAll(Arrays.asList("3", "Sub"));
		init();
		assertTrue(Melrerel.addTagsToDevice(new ArrayList<>(Arrays.asList("3"))));
		device().tags.clear();
		assertTrue(Melrerel.addTagsToDevice(new ArrayList<>(Arrays.asList("3", "Sub"))));
		assertEquals(Arrays.asList("Sub"), new ArrayList<>(device().tags));
		assertFalse(Melrerel.addTagsToDevice(new ArrayList<>(Arrays.asList("bogus"))));
		assertEquals(Arrays.asList("Sub"), new ArrayList<>(device().tags));
	}

	/** An alias equal to the cached one is not sent again; another one is. */
	@Test
	public void aliasCache() throws Exception {
		init();
		assertTrue(Melrerel.setDeviceAlias("a"));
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
		app.addMessage("One", "first", "http://media.example/1");
		init();
		assertEquals("One", Melrerel.getInboxMessages().get(0).getTitle());
		app.messages.getJSONObject(0).put("title", "Changed");
		assertEquals("One", Melrerel.getInboxMessages().get(0).getTitle());
		long second = app.addMessage("Two", "second", "http://media.example/2");
		List<Message> messages = Melrerel.getInboxMessages();
		assertEquals(Arrays.asList(second, 1L), Arrays.asList(messages.get(0).getId(), messages.get(1).getId()));
		assertEquals(String.valueOf(second), MelrerelManager.getLastMessageID_V3());
	}

	/** An app marked deleted by its configuration sends nothing but the configuration request. */
	@Test
	public void deletedAppRecovers() throws Exception {
		init();
		Melrerel.onStart();
		await(() -> device().reports("activation").size() == 1);
		String apiLink = app.conf.getString("api_link");
		app.conf.put("api_link", "");
		restartWithStaleConfiguration();
		await(() -> "true".equals(MelrerelManager.getSharedPreferences().getString("deleted", ""))
				&& MelrerelManager.getSharedPreferences().getLong("configuration_values_timestamp", 0) != 0);
		assertFalse(Melrerel.setDeviceAlias("a"));
		app.conf.put("api_link", apiLink);
		restartWithStaleConfiguration();
		await(() -> "false".equals(MelrerelManager.getSharedPreferences().getString("deleted", "")));
		assertTrue(Melrerel.setDeviceAlias("a"));
		await(() -> device().reports("activation").size() == 2);
	}

	private void restartWithStaleConfiguration() {
		Melrerel.onStop();
		MelrerelManager.setConfiguration("configuration_values_timestamp", 0L);
		Melrerel.onStart();
	}

	/** The cached lists (tags, notification queue) come back as they were stored. */
	@Test
	public void cachedListsRoundTrip() throws Exception {
		ArrayList<String> tags = new ArrayList<>(Arrays.asList("3", "Sub", "ünï"));
		assertEquals(tags, ObjectSerializer.deserialize(ObjectSerializer.serialize(tags)));
		PriorityQueue<Long> queue = new PriorityQueue<>(Arrays.asList(7L, 3L, 5L));
		PriorityQueue<?> back = (PriorityQueue<?>) ObjectSerializer.deserialize(ObjectSerializer.serialize(queue));
		assertEquals(Arrays.asList(3L, 5L, 7L), Arrays.asList(back.poll(), back.poll(), back.poll()));
		assertNull(ObjectSerializer.deserialize(null));
		assertNull(ObjectSerializer.deserialize(""));
		try {
			ObjectSerializer.deserialize("not a list");
			fail();
		} catch (IOException expected) {
		}
	}
}
