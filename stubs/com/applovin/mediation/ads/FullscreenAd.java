// Stand-in for the AppLovin MAX ad service, written from this app's calls: no real ads are served.
package com.applovin.mediation.ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AdStandIn;

/** A full-screen ad: ready from its load until shown; it closes as soon as it is displayed. */
abstract class FullscreenAd {

    private final String adUnitId;

    private MaxAdListener listener;

    private MaxAd ad;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.load(adUnitId, listener::onAdLoadFailed, loaded -> {
            ad = loaded;
            listener.onAdLoaded(loaded);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        Log.d(AdStandIn.TAG, "show " + adUnitId);
        AdStandIn.later(0, () -> {
            if (AdStandIn.failDisplays) {
                listener.onAdDisplayFailed(shown, new MaxError(-23, "display failed"));
            } else {
                listener.onAdDisplayed(shown);
                listener.onAdHidden(shown);
            }
        });
    }
}
