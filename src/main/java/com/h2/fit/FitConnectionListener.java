/*
 * Receives the connection events that GoogleFitManager relays from its GoogleApiClient, with one
 * method for each client callback.
 */
package com.h2.fit;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface FitConnectionListener {
    void onConnectionSuspended(int cause);
    void onConnected(Bundle bundle);
    void onConnectionFailed(ConnectionResult result);
}
