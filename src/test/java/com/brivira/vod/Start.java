package com.brivira.vod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: `mvn -o test -Dtest=Start [-Dvod.uri=DEEP_LINK]`. Starts the
 * stand-in servers, launches VodActivity as the launcher does (or with the deep-link URI), runs
 * until the home screen is up and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        VodActivity activity = VodStart.launch(VodStart.intent(System.getProperty("vod.uri")));
        VodStart.idle(2000);
        System.out.println("---- VodActivity ----");
        System.out.print(VodStart.screen(activity));
    }
}
