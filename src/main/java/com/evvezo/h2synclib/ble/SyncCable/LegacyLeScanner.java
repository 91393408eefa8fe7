/*
 * Wraps the API 18 BluetoothAdapter LE scan for a BleConnect, and the callback forwards every
 * found device to owner.onDeviceFound.
 */
package com.evvezo.h2synclib.ble.SyncCable;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import com.evvezo.h2synclib.model.DebugLog;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LegacyLeScanner {

    BleConnect owner;
    private BluetoothAdapter adapter;
    protected DebugLog logger = new DebugLog();  /* デバッグ用 */

    public LegacyLeScanner(BleConnect owner, BluetoothAdapter adapter)
    {
        this.owner = owner;
        this.adapter = adapter;
    }

    /**
     * A single callback instance per scanner lets stopLeScan match the one given to startLeScan.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new LegacyScanCallback(this);

    protected void startScan()
    {
        adapter.startLeScan(leScanCallback);
    }

    protected void stopScan()
    {
        adapter.stopLeScan(leScanCallback);
        logger.log("LEScan_OLD", "stop LEscan(API 18)");
    }

}
