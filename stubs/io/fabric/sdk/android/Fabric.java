package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric: with() marks Fabric as started; the kits send nothing anywhere.
 */
public final class Fabric {

    private static volatile boolean initialized;

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        // Kits are ignored; Fabric initialises each.
        initialized = true;
        return new Fabric();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
