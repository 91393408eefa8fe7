/*
 * Reuses the manager's sync path for pairing. pair turns on connectAllowed before startSync, which
 * copies it into the new BLE session, so setting it later would not reach that session. The
 * getters read what the session learned, and release stops the session.
 */
package com.evvezo.h2synclib.model;

import android.content.Context;

import com.evvezo.h2synclib.sync.MeterSyncManager;

/**
 * Pairs a BLE meter: connects to it as a sync does, letting it bond when it is not paired yet,
 * and reads its serial number and model once it reports ready (command 2).
 */
public class BlePairing extends MeterSyncManager {

    public BlePairing(Context context) {
        super(context);
    }

    public boolean pair(int referNumber, int connectionType, String macAddress) {
        connectAllowed = true;
        return startSync(referNumber, connectionType, macAddress);
    }

    public String getSerialNumber() {
        return getMeterSerialNumber();
    }

    public String getModelName() {
        return getMeterModel();
    }

    public void release() {
        stop();
    }
}
