package com.tormedor.mobisaver.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormedor.mobisaver.App;

public class NetworkUtils {
    private static NetworkInfo getActiveNetworkInfo2() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        return ((ConnectivityManager) App.getInstance().getSystemService("connectivity")).getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo2();
        // A null NetworkInfo means there is no active network, and is reported as not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
