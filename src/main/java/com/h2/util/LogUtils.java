/*
 * Thin logging layer. Info, warning and error messages go to Android's Log, while the verbose,
 * debug, notice and trace methods have empty bodies and drop their arguments. logException and
 * logRemote forward to Crashlytics only after Fabric has been initialized, and do nothing
 * otherwise.
 */
package com.h2.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class LogUtils {

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logNotice(String tag) {
    }

    public static void logTrace(String tag) {
    }

    public static void logException(Exception e) {
        if (Fabric.isInitialized()) {
            Crashlytics.logException(e);
        }
    }

    public static void logRemote(int priority, String tag, String msg) {
        if (Fabric.isInitialized()) {
            Crashlytics.log(priority, tag, msg);
        }
    }

}
