/*
 * Passes each single API 21 scan result to the owning BleConnect's onDeviceFound. It uses the
 * advertised local name from the scan record, not the device's own name. Batched results and scan
 * failures are only logged, so neither reaches the owner.
 */
package com.evvezo.h2synclib.ble.SyncCable;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.List;

class LollipopScanCallback extends ScanCallback {

    final LollipopLeScanner scanner;

    LollipopScanCallback(LollipopLeScanner scanner)
    {
        this.scanner = scanner;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        BluetoothDevice device = result.getDevice();
        ScanRecord scanRecord = result.getScanRecord();
        scanner.logger.log("LEScan_NEW", "Name:"+device.getName()+",Addr="+device.getAddress()+",rssi=" + result.getRssi()+",LocalName:" + scanRecord.getDeviceName());
        // The advertised name is null when the packet carries none, and it is passed on as it is.
        scanner.owner.onDeviceFound(device, scanRecord.getDeviceName(), result.getRssi(), false);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult sr : results) {
            Log.i("ScanResult - Results", sr.toString());
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        Log.e("Scan Failed", "Error Code: " + errorCode);
    }
}
