// Stand-in for the AppLovin MAX ad service, written from this app's calls: no real ads are served.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {

    /** A smallest screen width of 600 dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
