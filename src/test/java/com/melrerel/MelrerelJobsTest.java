package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** One test per job of the push SDK, through its public API as the host app calls it. */
public class MelrerelJobsTest extends MelrerelTestBase {

	/** M1: init registers the device with its push token and tells the observer. */
	@Test
	public void initRegistersDevice() throws Exception {
		init();
		assertTrue(Melrerel.isReady());
		assertEquals(app.conf.getLong("id"), MelrerelManager.getAppId_V3().longValue());
		String token = device().registration.getString("pushToken");
		assertTrue(token.startsWith("tok-"));
		assertEquals(token, device().attributes.getString("pushToken"));
		assertEquals("Android", device().registration.getString("platform"));
	}
}
