/*
 * Answers connectivity by asking the ConnectivityManager for the active network. Every other
 * method is an alias or a negation of isNetworkAvailable. The forms without a context use
 * H2Application.getInstance().
 */
package com.h2.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalverex.h2.H2Application;

/**
 * Whether the device has a network connection. The forms without a context ask through the
 * application.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both count as unavailable, never as an
        // error.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(H2Application.getInstance());
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline() {
        return isNetworkAvailable();
    }

    /**
     * This is the negation, so it is true whenever isNetworkAvailable is false, including a
     * missing manager.
     */
    public static boolean isOffline() {
        return !isNetworkAvailable();
    }

    public static boolean isNetworkUnavailable() {
        return !isNetworkAvailable();
    }
}
