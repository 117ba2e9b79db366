/*
 * Robolectric tests of MainActivity's game screen, each starting from a freshly set-up activity
 * whose WebView and ShadowWebView are kept in fields. The tests play the web engine by invoking
 * the WebView's chrome and web client callbacks directly. They then check which panels are
 * visible, the reload count, the latest toast and the ad log lines. The private fields timer and
 * mHandler are read by reflection. The after-hook destroys the activity unless a test has already
 * done so and set controller to null.
 */
package com.jalbedor.webgame;

import static com.jalbedor.webgame.TestHost.idle;
import static com.jalbedor.webgame.TestHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** The game screen: page loading, load errors and retry, ad refresh and cleanup. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A test that destroys the activity itself sets this to null so the after-hook does not
     * destroy it a second time.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private WebView webView;
    private ShadowWebView engine;

    @Before
    public void openGameScreen() {
        // setup runs create through resume, so the initial page load has been issued before each
        // test starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        webView = main.findViewById(R.id.web_view);
        engine = shadowOf(webView);
    }

    @After
    public void closeGameScreen() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void pageLoadsBehindLoadingPanelThenShowsWithNativeAd() throws Exception {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getAllowFileAccess());
        assertEquals("file:///android_asset/index.html", engine.getLastLoadedUrl());
        assertShown(R.id.ll_load, true);
        assertShown(R.id.ll_web, false);
        // Progress reported to the chrome client is copied straight into pb_load: 40 in, 40 shown.
        engine.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, ((ProgressBar) main.findViewById(R.id.pb_load)).getProgress());
        // An error that is not for the main frame, such as a failed subresource, must leave the
        // retry panel hidden.
        receiveError(false);
        assertShown(R.id.ll_anew_load, false);

        finishPage();

        assertShown(R.id.ll_load, false);
        assertShown(R.id.ll_web, true);
        assertShown(R.id.web_view, true);
        View ad = ((FrameLayout) main.findViewById(R.id.fl_ad)).getChildAt(0);
        assertTrue(ad instanceof MaxNativeAdView);
        assertNotNull(ad.findViewById(R.id.cta_button));
        // The refresh timer is created only once the page has finished without an error.
        assertNotNull(field("timer"));
    }

    @Test
    public void pageFinishedAfterErrorKeepsRetryPanelWithoutAd() {
        // A main-frame error swaps the spinner and loading text for the retry panel.
        receiveError(true);
        assertShown(R.id.pb_load, false);
        assertShown(R.id.tv_loading, false);
        assertShown(R.id.ll_anew_load, true);

        // Once an error has been seen, a later finished page must neither reveal the page nor
        // place a native ad.
        finishPage();

        assertShown(R.id.ll_load, true);
        assertShown(R.id.ll_web, false);
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.fl_ad)).getChildCount());
    }

    @Test
    public void retryTapWithoutNetworkToastsAndWithNetworkReloads() {
        receiveError(true);
        // The current network is saved so it can be restored, then cleared so the activity sees no
        // connection.
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.findViewById(R.id.ll_anew_load).performClick();

        assertEquals(main.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
        // While offline, a retry tap only shows the toast: nothing is reloaded and the retry panel
        // stays.
        assertEquals(0, engine.getReloadInvocations());
        assertShown(R.id.ll_anew_load, true);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.findViewById(R.id.ll_anew_load).performClick();

        // With the network restored, one tap causes exactly one reload and brings back the loading
        // state.
        assertEquals(1, engine.getReloadInvocations());
        assertShown(R.id.pb_load, true);
        assertShown(R.id.tv_loading, true);
        assertShown(R.id.ll_anew_load, false);
        finishPage();
        assertShown(R.id.ll_web, true);
    }

    @Test
    public void refreshTickShowsInterstitialAndReplacesNativeAdAndDestroyCleansUp() throws Exception {
        // Finishing the page twice must cancel the first timer, so at most one refresh timer runs
        // at a time.
        finishPage();
        Timer replaced = (Timer) field("timer");
        finishPage();
        assertCancelled(replaced);
        FrameLayout flAd = main.findViewById(R.id.fl_ad);
        View firstAd = flAd.getChildAt(0);
        // Clearing the log and then sending message 0 to mHandler plays one refresh tick without
        // waiting for the timer.
        ShadowLog.clear();

        ((Handler) field("mHandler")).sendEmptyMessage(0);
        idle(1000);

        // One tick both shows an interstitial and replaces the native ad, destroying the old ad
        // and its loader.
        assertTrue(logs().containsAll(List.of("AdStandIn: show YOUR_INTERSTITIAL_AD_UNIT_ID",
                "AdStandIn: destroy native ad", "AdStandIn: destroy native ad loader")));
        assertTrue(flAd.getChildAt(0) instanceof MaxNativeAdView);
        assertNotSame(firstAd, flAd.getChildAt(0));

        Timer timer = (Timer) field("timer");
        ShadowLog.clear();
        // Destroying the activity must cancel the current timer and release the native ad and its
        // loader.
        controller.destroy();
        controller = null;
        assertCancelled(timer);
        assertTrue(logs().containsAll(List.of("AdStandIn: destroy native ad", "AdStandIn: destroy native ad loader")));
    }

    /**
     * Reports the last loaded URL as finished and runs one second of looper time so the native ad
     * load completes.
     */
    private void finishPage() {
        engine.getWebViewClient().onPageFinished(webView, engine.getLastLoadedUrl());
        idle(1000);
    }

    private void receiveError(boolean mainFrame) {
        // The proxy answers getUrl with the last loaded URL and every other method with mainFrame,
        // so only boolean methods such as isForMainFrame may be called on it.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse(engine.getLastLoadedUrl()) : mainFrame);
        // A main-frame file-not-found error with a fixed description.
        engine.getWebViewClient().onReceivedError(webView, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_FILE_NOT_FOUND;
            }

            @Override
            public CharSequence getDescription() {
                return "not found";
            }
        });
    }

    /**
     * Timer.schedule throws IllegalStateException once the timer is cancelled, so a throw shows
     * cancel was called.
     */
    private static void assertCancelled(Timer timer) {
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    private void assertShown(int id, boolean shown) {
        assertEquals(shown, main.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /**
     * Reads a private MainActivity field by name; renaming that field makes this throw
     * NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(main);
    }
}
