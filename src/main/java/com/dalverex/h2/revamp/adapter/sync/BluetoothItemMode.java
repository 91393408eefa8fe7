/*
 * Chooses how BluetoothItemAdapter draws rows: as paired devices or as scan results.
 */
package com.dalverex.h2.revamp.adapter.sync;

public enum BluetoothItemMode{
    PAIRED, SCAN
}
