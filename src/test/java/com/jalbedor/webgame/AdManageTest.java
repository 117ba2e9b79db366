/*
 * Robolectric tests of AdManage's interstitial, banner and native ads, steered by AdStandIn's
 * static failLoads and failDisplays flags. Each test calls an AdManage method, then lets the main
 * looper run with idle so the load callbacks fire. It then checks either the order or count of log
 * lines through TestHost, or the views placed into a FrameLayout. The after-hook resets both
 * flags, because static fields outlive each test.
 */
package com.jalbedor.webgame;

import static com.jalbedor.webgame.TestHost.count;
import static com.jalbedor.webgame.TestHost.first;
import static com.jalbedor.webgame.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AdStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The interstitial, banner and native ads that AdManage places. */
@RunWith(RobolectricTestRunner.class)
public class AdManageTest {

    /**
     * count compares whole lines, so this must match the logged load line exactly.
     */
    private static final String INTERSTITIAL_LOAD = "AdStandIn: load YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * A plain activity taken through its full lifecycle, used as the host for interstitials and as
     * the Context for views the tests build.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Without this reset, a test that sets either static flag would make ad loads or displays fail
     * in every later test.
     */
    @After
    public void resetStandIn() {
        AdStandIn.failLoads = false;
        AdStandIn.failDisplays = false;
    }

    @Test
    public void interstitialIsShownAsSoonAsItLoads() {
        AdManage.showInterstitialAd(activity);
        idle(1000);

        // first returns a log index, so this inequality checks order: the loaded callback is
        // logged before the show request.
        assertTrue(first("applovinLogs: onAdLoaded") < first("AdStandIn: show YOUR_INTERSTITIAL_AD_UNIT_ID"));
        // first returns -1 when no line matches, so this only checks that the hidden callback was
        // logged.
        assertTrue(first("applovinLogs: onAdHidden") >= 0);
    }

    @Test
    public void interstitialCallsWhilePendingAreDroppedUntilHiddenOrFailure() {
        // Each round checks that the outcome of the round before opened the gate again.
        for (int outcome = 0; outcome < 4; outcome++) {
            // Outcome 0 loads and shows normally, 1 fails the load, 2 fails the display, and 3 is
            // a normal round after a failed display.
            AdStandIn.failLoads = outcome == 1;
            AdStandIn.failDisplays = outcome == 2;
            // Clearing the log each round lets count see only this round's load requests.
            ShadowLog.clear();
            AdManage.showInterstitialAd(activity);
            // The second call comes before any idle, while the first load is still pending, so a
            // single load line proves it was dropped.
            AdManage.showInterstitialAd(activity);
            assertEquals(1, count(INTERSTITIAL_LOAD));
            idle(1000);
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerIs50dpHighAndReplacesContentOnlyOnceLoaded() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FrameLayout layout = new FrameLayout(activity);
        View old = new View(activity);
        layout.addView(old);

        AdManage.showBannerAd(main.get(), layout);
        // No looper time has run, so the load has not completed and the old child must still be in
        // place.
        assertSame(old, layout.getChildAt(0));
        idle(1000);

        // xxhdpi has a density of 3, so a 50dp banner is 3 × 50 = 150 pixels high.
        assertBanner(layout, 150);
        main.destroy();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletBannerIs90dpAndFailedLoadStartsAnother() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FrameLayout layout = new FrameLayout(activity);
        // With loads failing, the first banner load fails and the layout stays empty.
        AdStandIn.failLoads = true;
        AdManage.showBannerAd(main.get(), layout);
        idle(1000);
        assertEquals(0, layout.getChildCount());

        AdStandIn.failLoads = false;
        // Only looper time runs here, with no new showBannerAd call, so a banner appearing shows
        // the failure started another load.
        idle(1000);

        // sw600dp leaves the density at 1, so the 90dp tablet banner is 90 pixels high.
        assertBanner(layout, 90);
        main.destroy();
    }

    @Test
    public void nativeAdViewFromLayoutReplacesContentAndPreviousAdIsDestroyed() {
        FrameLayout layout = new FrameLayout(activity);
        layout.addView(new View(activity));
        AdManage.showNativeAd(activity, layout, R.layout.ad_native_small);
        idle(1000);

        assertEquals(1, layout.getChildCount());
        View ad = layout.getChildAt(0);
        assertTrue(ad instanceof MaxNativeAdView);
        // Every part a native ad binds to must be present in the view inflated from the layout.
        for (int id : new int[] {R.id.title_text_view, R.id.body_text_view, R.id.icon_image_view,
                R.id.media_view_container, R.id.cta_button}) {
            assertNotNull(ad.findViewById(id));
        }

        // Clearing the log means the count below sees only the destroy triggered by the second
        // call.
        ShadowLog.clear();
        AdManage.showNativeAd(activity, layout, R.layout.ad_native_small);
        idle(1000);

        assertEquals(1, count("AdStandIn: destroy native ad"));
        assertNotSame(ad, layout.getChildAt(0));
    }

    /**
     * The banner must be the layout's only child, match the parent's width, and have the given
     * height in pixels.
     */
    private static void assertBanner(FrameLayout layout, int heightPx) {
        assertEquals(1, layout.getChildCount());
        View banner = layout.getChildAt(0);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().width);
        assertEquals(heightPx, banner.getLayoutParams().height);
    }
}
