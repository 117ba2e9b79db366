// Stand-in for SafeDK, the ad service's review hooks: it only logs.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
