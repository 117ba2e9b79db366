// Stand-in for the AppLovin MAX ad service, written from this app's calls: no real ads are served.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
