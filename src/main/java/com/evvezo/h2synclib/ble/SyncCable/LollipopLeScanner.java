/*
 * Wraps the API 21 BluetoothLeScanner for a BleConnect and sends results through a
 * LollipopScanCallback held in a field. stopScan looks up the adapter's scanner again and passes
 * the same callback, which is how the platform identifies the scan to stop.
 */
package com.evvezo.h2synclib.ble.SyncCable;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import com.evvezo.h2synclib.model.DebugLog;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopLeScanner {

    private BluetoothAdapter adapter;
    BleConnect owner;
    protected DebugLog logger = new DebugLog();  /* デバッグ用 */

    public LollipopLeScanner(BleConnect owner, BluetoothAdapter adapter)
    {
        this.owner = owner;
        this.adapter = adapter;
    }

    private ScanCallback scanCallback = new LollipopScanCallback(this);

    protected void startScan() {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();

        // An empty builder yields the platform's default scan settings.
        ScanSettings scanSettings = new ScanSettings.Builder()
                .build();

        // A null filter list means every advertising device is reported.
        scanner.startScan(null, scanSettings, scanCallback);
    }

    protected void stopScan() {
        // The scanner is fetched again rather than kept, so the callback field is the only state
        // shared with startScan.
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        scanner.stopScan(scanCallback);
        logger.log("LEScan_NEW", "stop LEscan(API 21)");
    }

}
