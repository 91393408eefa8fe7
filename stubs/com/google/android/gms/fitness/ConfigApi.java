package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' ConfigApi.
 */
public final class ConfigApi {

    ConfigApi() {
    }

    public PendingResult<Status> disableFit(GoogleApiClient client) {
        // Disables nothing; only reports whether the API is connected.
        return new PendingResult<>(Fitness.statusFor(client, Fitness.CONFIG_API));
    }
}
