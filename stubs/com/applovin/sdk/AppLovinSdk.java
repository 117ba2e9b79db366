// Stand-in for the AppLovin MAX ad service, written from this app's calls: no real ads are served.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    private boolean initialized;

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String provider) {
        Log.d(AdStandIn.TAG, "mediation provider " + provider);
    }

    /** Marks the SDK initialised, then calls the listener, later on the main thread. */
    public void initializeSdk(SdkInitializationListener listener) {
        AdStandIn.later(0, () -> {
            initialized = true;
            Log.d(AdStandIn.TAG, "initialized");
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isInitialized() {
        return initialized;
    }
}
