package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.melrerel.activities.Inbox;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.AirRuntime;

/**
 * M18, the example of the AIR extension: this test plays the AIR app, which loads MelrerelANE in
 * its activity and calls the extension's functions as its ActionScript would.
 */
public class AirExtensionExampleTest extends MelrerelTestBase {

	@Test
	public void airAppUsesTheExtension() throws Exception {
		app.tags.addAll(Arrays.asList("Sub", "NotSub"));
		Activity airApp = Robolectric.buildActivity(Activity.class).setup().get();
		FREContext melrerel = AirRuntime.createExtensionContext(airApp, "com.melrerel.MelrerelANE", "");
		AirRuntime.call(melrerel, "init", SDK_KEY, "sdk-secret", "com.brivira.vod.MainActivity");
		await(() -> device() != null && Melrerel.isReady());
		awaitSetup();
		AirRuntime.call(melrerel, "showInbox");
		assertEquals(Inbox.class.getName(), shadowOf(airApp).getNextStartedActivity().getComponent().getClassName());
		// Two quick calls of one function, before the first call's background task has run, both count.
		AirRuntime.call(melrerel, "addTagToDevice", "Sub");
		AirRuntime.call(melrerel, "addTagToDevice", "NotSub");
		await(() -> device().tags.contains("NotSub"));
		assertEquals(Arrays.asList("Sub", "NotSub"), new ArrayList<>(device().tags));
		AirRuntime.call(melrerel, "removeTagFromDevice", "Sub");
		AirRuntime.call(melrerel, "removeTagFromDevice", "NotSub");
		await(() -> !device().tags.contains("NotSub"));
		assertTrue(device().tags.toString(), device().tags.isEmpty());
		AirRuntime.call(melrerel, "onActivate");
		await(() -> device().reports("activation").size() == 1);
	}
}
