package com.c.a;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appName() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("Brivira VOD", a.getString(0x7f0c000a));
        stubs.StubHosts.serve("www.billing.example", ex -> stubs.StubHosts.reply(ex, 200, "hi"));
        javax.net.ssl.HttpsURLConnection c = (javax.net.ssl.HttpsURLConnection) new java.net.URL("https://www.billing.example/x").openConnection();
        assertEquals("hi", new String(c.getInputStream().readAllBytes()));
        java.net.HttpURLConnection h = (java.net.HttpURLConnection) new java.net.URL("http://www.billing.example/x").openConnection();
        assertEquals("hi", new String(h.getInputStream().readAllBytes()));
    }
}
