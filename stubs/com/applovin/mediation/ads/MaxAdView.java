// Stand-in for the AppLovin MAX ad service, written from this app's calls: no real ads are served.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AdStandIn;

/** A banner: an empty view, as the stand-in has nothing to draw. */
public class MaxAdView extends FrameLayout {

    private final String adUnitId;

    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void loadAd() {
        AdStandIn.load(adUnitId, listener::onAdLoadFailed, listener::onAdLoaded);
    }
}
