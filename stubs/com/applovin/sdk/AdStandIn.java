// Stand-in for the AppLovin MAX ad service, written from this app's calls: no real ads are served.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** What the stand-in's ads share: callbacks later on the main thread, and the switches for tests. */
public final class AdStandIn {

    public static final String TAG = "AdStandIn";

    /** How long a load takes. */
    public static final long LOAD_MS = 1000;

    /** Set only by tests: every load then fails. */
    public static boolean failLoads;

    /** Set only by tests: every showAd then fails to display. */
    public static boolean failDisplays;

    private AdStandIn() {
    }

    public static void later(long delayMs, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    /** After LOAD_MS, hands a new ad to loaded, or an error to failed when failLoads is set. */
    public static void load(String adUnitId, BiConsumer<String, MaxError> failed, Consumer<MaxAd> loaded) {
        Log.d(TAG, "load " + adUnitId);
        later(LOAD_MS, () -> {
            if (failLoads) {
                failed.accept(adUnitId, new MaxError(204, "no fill"));
            } else {
                loaded.accept(new MaxAd());
            }
        });
    }
}
