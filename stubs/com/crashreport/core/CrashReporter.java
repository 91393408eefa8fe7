package com.crashreport.core;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for a crash reporter that the code names here; it stands for Crashlytics and hands on
 * to the Crashlytics stand-in.
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    public static void logException(Throwable throwable) {
        Crashlytics.logException(throwable);
    }
}
