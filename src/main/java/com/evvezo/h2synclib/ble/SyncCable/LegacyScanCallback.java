/*
 * Forwards every API 18 scan hit to the scanner's owner through onDeviceFound. It passes the
 * device's own name, the RSSI and false as the last argument, and it does not use the raw scan
 * record.
 */
package com.evvezo.h2synclib.ble.SyncCable;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {

    final LegacyLeScanner scanner;

    LegacyScanCallback(LegacyLeScanner scanner)
    {
        this.scanner = scanner;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        scanner.logger.log("LEScan_OLD", "Name:"+device.getName()+",Addr="+device.getAddress()+",rssi=" + rssi);
        scanner.owner.onDeviceFound(device, device.getName(), rssi, false);
    }

}
