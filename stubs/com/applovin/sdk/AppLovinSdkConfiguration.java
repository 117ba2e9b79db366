// Stand-in for the AppLovin MAX ad service, written from this app's calls: no real ads are served.
package com.applovin.sdk;

/** Handed to SdkInitializationListener; the app reads nothing from it. */
public class AppLovinSdkConfiguration {
}
