/*
 * Robolectric tests of start-up in MyApplication and of SplashActivity's hand-off to MainActivity,
 * steered by AdStandIn's static failLoads and failDisplays flags. The tests read log order through
 * TestHost.first, the process lifecycle's observer count, and the intent each splash starts. idle
 * advances the main looper so delayed work fires at known times. The after-hook clears both flags
 * because they are static and would otherwise carry into later tests.
 */
package com.jalbedor.webgame;

import static com.jalbedor.webgame.TestHost.first;
import static com.jalbedor.webgame.TestHost.idle;
import static com.jalbedor.webgame.TestHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.sdk.AdStandIn;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Start-up, the splash with its app-open ad, and the splash interstitial. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void resetStandIn() {
        AdStandIn.failLoads = false;
        AdStandIn.failDisplays = false;
    }

    @Test
    public void startUpSetsUpAnalyticsAndAdSdkThenTheAppOpenManager() {
        // Start-up is checked through what it leaves behind: a MultiDex log line, the analytics
        // init status, and the mediation provider line.
        assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(logs().contains("AdStandIn: mediation provider max"));
        LifecycleRegistry lifecycle = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The count is taken before any looper time, so the rise by one shows the observer is
        // added by posted work, not during application creation.
        int observers = lifecycle.getObserverCount();

        idle(0);

        assertEquals(observers + 1, lifecycle.getObserverCount());
        // The SDK's initialized line must come before the app-open load request.
        assertTrue(first("AdStandIn: initialized") < first("AdStandIn: load YOUR_APP_OPEN_AD_UNIT_ID"));
    }

    @Test
    public void splashShowsReadyAppOpenAdAfterFiveSecondsAndOpensGameWhenHidden() {
        // A first splash runs for a second so an app-open ad finishes loading, giving the second
        // splash a ready ad; the first is then torn down, and the final check confirms it started
        // nothing.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        TextView screen = (TextView) content.getChildAt(0);
        // The splash content's first child is a TextView showing the app name.
        assertEquals(splash.getString(R.string.app_name), screen.getText().toString());
        left.pause().stop().destroy();

        // At 4.9 seconds nothing has started; the next 100 ms reaches five seconds, when the game
        // must open.
        idle(4900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);

        assertGameOpened(splash);
        // The order must be: the ad is shown, then hidden, and only then is the game activity
        // started.
        assertTrue(first("AdStandIn: show YOUR_APP_OPEN_AD_UNIT_ID") < first("applovinLogs: onAdHidden"));
        assertTrue(first("applovinLogs: onAdHidden") < first("->startActivity"));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void splashMovesOnWithoutManagerOrReadyAdAndAfterDisplayFailure() {
        boolean[] done = {false};
        ((MyApplication) RuntimeEnvironment.getApplication()).showAdIfAvailable(() -> done[0] = true);
        assertTrue(done[0]);

        // With every load failing, the splash still opens the game at five seconds, and no show
        // line is logged at all.
        AdStandIn.failLoads = true;
        SplashActivity noAd = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(5000);
        assertGameOpened(noAd);
        assertEquals(-1, first("AdStandIn: show"));

        AdStandIn.failLoads = false;
        // Loads succeed again and a second of looper time lets an app-open ad load, while
        // failDisplays makes showing it fail.
        AdStandIn.failDisplays = true;
        idle(1000);
        ShadowLog.clear();
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(5000);
        assertGameOpened(failed);
        assertTrue(first("applovinLogs: onAdDisplayFailed") < first("->startActivity"));
    }

    @Test
    public void splashInterstitialOpensGameWhenHiddenOrLoadOrDisplayFails() {
        // Outcome 0 shows normally, 1 fails the load and 2 fails the display; every round must
        // still open the game.
        for (int outcome = 0; outcome < 3; outcome++) {
            AdStandIn.failLoads = outcome == 1;
            AdStandIn.failDisplays = outcome == 2;
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            splash.showInterstitialAd();
            // Nothing starts synchronously: the game opens only from a callback that runs after
            // idle.
            assertNull(shadowOf(splash).getNextStartedActivity());
            idle(1000);
            assertGameOpened(splash);
        }
    }

    /**
     * The next started intent must target MainActivity and the splash must be finishing.
     */
    private static void assertGameOpened(SplashActivity splash) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
