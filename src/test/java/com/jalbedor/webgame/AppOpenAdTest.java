package com.jalbedor.webgame;

import static com.jalbedor.webgame.TestHost.count;
import static com.jalbedor.webgame.TestHost.idle;
import static org.junit.Assert.assertEquals;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app-open ad on each return to the foreground, through the process lifecycle. Its owner stays
 * attached to the first Application of the JVM, so this class has one test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    private static final String SHOW = "AdStandIn: show YOUR_APP_OPEN_AD_UNIT_ID";

    @Test
    public void foregroundReturnShowsAdAtMostOnceIn30Seconds() {
        Robolectric.setupContentProvider(InitializationProvider.class);
        idle(1000);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, count(SHOW));

        game.pause().stop();
        idle(10000);
        game.restart().resume();
        assertEquals(1, count(SHOW));

        game.pause().stop();
        idle(21000);
        game.restart().resume();
        assertEquals(2, count(SHOW));
        game.destroy();
    }
}
