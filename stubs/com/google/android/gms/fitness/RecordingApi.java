package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;

/**
 * Stand-in for Play services' RecordingApi. The stand-in device records steps whether or not the
 * app subscribes, so a call only answers whether the API is connected.
 */
public final class RecordingApi {

    RecordingApi() {
    }

    public PendingResult<Status> subscribe(GoogleApiClient client, DataType dataType) {
        return new PendingResult<>(Fitness.statusFor(client, Fitness.RECORDING_API));
    }

    public PendingResult<Status> unsubscribe(GoogleApiClient client, DataType dataType) {
        return new PendingResult<>(Fitness.statusFor(client, Fitness.RECORDING_API));
    }
}
