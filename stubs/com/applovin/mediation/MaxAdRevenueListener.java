// Stand-in for the AppLovin MAX ad service, written from this app's calls: no real ads are served.
package com.applovin.mediation;

/** The stand-in earns nothing, so it never calls this. */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
