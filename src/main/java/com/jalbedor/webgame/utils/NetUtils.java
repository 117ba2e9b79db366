/*
 * Reports whether the device has a connected network, as an int flag read from the system
 * connectivity service.
 */
package com.jalbedor.webgame.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /** Returns 1 when no network is connected, 0 when one is. */
    public static int getNetWorkStart(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // The null check comes first, so having no active network yields 1 without calling
        // isConnected.
        return info != null && info.isConnected() ? 0 : 1;
    }
}
