package com.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.c.a.c.http.ConfigLoadTask;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubHosts;
import stubs.plugin.PluginServers;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoadTest {

    /** A1: init loads the system's configuration from the configuration server. */
    @Test
    public void initLoadsTheSystemsConfiguration() {
        PluginServers.start();
        Config.init("vod", "a1", RuntimeEnvironment.getApplication(), null, false, false);
        assertTrue(Config.isStarted());
        assertEquals("api.tracking.example", Config.configuration().get("host"));
        assertEquals(2, Config.configuration().get("concurrencyMaxCount"));
    }

    /**
     * JSONP is unwrapped and plain JSON read as is, nested objects, arrays and nulls converted; an
     * empty reply is an empty configuration; a reply without a "q" object or a refusal gives none.
     */
    @Test
    public void configurationReplies() throws Exception {
        PluginServers.start();
        assertNull(load("no-such-system"));
        String[] body = new String[1];
        StubHosts.serve("config.tracking.example", exchange -> StubHosts.reply(exchange, 200, body[0]));
        body[0] = "cb({\"q\":{\"a\":{\"b\":[1,null]}}})";
        assertEquals(Map.of("a", Map.of("b", Arrays.asList(1, null))), load("vod"));
        body[0] = "{\"q\":{\"x\":\"y\"}}";
        assertEquals(Map.of("x", "y"), load("vod"));
        body[0] = "";
        assertEquals(Map.of(), load("vod"));
        body[0] = "cb({\"q\":1})";
        assertNull(load("vod"));
    }

    private static Map<String, Object> load(String system) throws Exception {
        return new ConfigLoadTask().execute(system).get();
    }
}
