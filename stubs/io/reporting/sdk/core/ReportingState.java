package io.reporting.sdk.core;

import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for a reporting SDK's state that the code names here; it stands for Fabric and answers
 * from the Fabric stand-in.
 */
public final class ReportingState {

    private ReportingState() {
    }

    public static boolean isInitialized() {
        return Fabric.isInitialized();
    }
}
