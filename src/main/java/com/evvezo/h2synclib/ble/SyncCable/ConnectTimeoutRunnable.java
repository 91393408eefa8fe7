/*
 * Runs when a connection attempt takes too long: it logs a warning and reports 5/250 with comment
 * "1". GattCallback cancels it through connectHandler once connection succeeds.
 */
package com.evvezo.h2synclib.ble.SyncCable;

class ConnectTimeoutRunnable implements Runnable {

    final BleConnect owner;

    ConnectTimeoutRunnable(BleConnect owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.logger.warn("BLE", "BLEMeterConnectTimeOut");
        owner.sendStatusWithComment(5,
                250, "1");
    }

}
