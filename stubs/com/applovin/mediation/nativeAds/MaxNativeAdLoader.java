// Stand-in for the AppLovin MAX ad service, written from this app's calls: no real ads are served.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AdStandIn;

public class MaxNativeAdLoader {

    private final String adUnitId;

    private MaxNativeAdListener listener;

    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /** Renders the ad into view and hands both on; a destroyed loader calls nothing back. */
    public void loadAd(MaxNativeAdView view) {
        AdStandIn.load(adUnitId, (id, error) -> {
            if (!destroyed) listener.onNativeAdLoadFailed(id, error);
        }, ad -> {
            if (destroyed) return;
            view.render(ad);
            listener.onNativeAdLoaded(view, ad);
        });
    }

    public void destroy(MaxAd ad) {
        Log.d(AdStandIn.TAG, "destroy native ad");
    }

    public void destroy() {
        destroyed = true;
        Log.d(AdStandIn.TAG, "destroy native ad loader");
    }
}
