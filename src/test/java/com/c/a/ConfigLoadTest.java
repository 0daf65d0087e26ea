package com.c.a;

import static org.junit.Assert.assertEquals;

import com.c.a.c.http.ConfigLoadTask;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.plugin.PluginServers;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoadTest {

    /** A1: the plugin's configuration comes from the configuration server through its JSONP. */
    @Test
    public void loadsTheSystemsConfiguration() throws Exception {
        PluginServers.start();
        Map<String, Object> config = new ConfigLoadTask().execute("vod").get();
        assertEquals("api.tracking.example", config.get("host"));
        assertEquals(1, config.get("concurrencyMaxCount"));
    }
}
