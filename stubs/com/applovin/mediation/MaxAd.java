// Stand-in for the AppLovin MAX ad service, written from this app's calls: no real ads are served.
package com.applovin.mediation;

public class MaxAd {

    public String getNetworkName() {
        return "AdStandIn";
    }

    /** The stand-in's ads carry no creative. */
    public String getAdReviewCreativeId() {
        return null;
    }
}
