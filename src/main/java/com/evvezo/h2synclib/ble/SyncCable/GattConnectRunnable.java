/*
 * Opens a GATT connection to a found device when run and stores the handle in owner.gatt. Events
 * are routed to owner.gattCallback, and owner.bondedFound is passed as the autoConnect flag.
 */
package com.evvezo.h2synclib.ble.SyncCable;

import android.bluetooth.BluetoothDevice;

class GattConnectRunnable implements Runnable {

    final BleConnect owner;
    final BluetoothDevice device;

    GattConnectRunnable(BleConnect owner, BluetoothDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void run() {

        // connect to the GATT server on the device
        owner.gatt = device.connectGatt(owner.context, owner.bondedFound, owner.gattCallback);
    }
}
