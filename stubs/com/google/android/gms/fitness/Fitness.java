package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' Fitness entry point. Its APIs need a signed-in account (see
 * StandInDevice) and read the step readings that a run or a test puts on StandInDevice.
 */
public final class Fitness {

    public static final Api<Void> RECORDING_API = new Api<>("Fitness.RECORDING_API", true);
    public static final Api<Void> HISTORY_API = new Api<>("Fitness.HISTORY_API", true);
    public static final Api<Void> CONFIG_API = new Api<>("Fitness.CONFIG_API", true);

    public static final RecordingApi RecordingApi = new RecordingApi();
    public static final HistoryApi HistoryApi = new HistoryApi();
    public static final ConfigApi ConfigApi = new ConfigApi();

    private Fitness() {
    }

    /** Success when the client has the API connected, else SIGN_IN_REQUIRED. */
    static Status statusFor(GoogleApiClient client, Api<?> api) {
        return new Status(client.hasConnectedApi(api) ? Status.SUCCESS : Status.SIGN_IN_REQUIRED);
    }
}
