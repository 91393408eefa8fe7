package com.google.android.gms;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in only (no such class in Play services): what the Play services stand-ins find on this
 * device. Nothing here is filled by the stand-ins themselves; only a run or a test sets it.
 */
public final class StandInDevice {

    /** The Google account signed in on the device, or null when there is none. */
    public static GoogleSignInAccount account;

    private static final List<long[]> stepReadings = new ArrayList<>();

    private StandInDevice() {
    }

    /** Records steps that the device's sensors counted between the two times (epoch ms). */
    public static synchronized void addSteps(long startMillis, long endMillis, int steps) {
        stepReadings.add(new long[]{startMillis, endMillis, steps});
    }

    /** Each reading as {start ms, end ms, steps}, in the order they were added. */
    public static synchronized List<long[]> stepReadings() {
        return new ArrayList<>(stepReadings);
    }

    public static synchronized void reset() {
        account = null;
        stepReadings.clear();
    }
}
