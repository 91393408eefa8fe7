/*
 * Answers a Bluetooth pairing-request broadcast by passing the requesting device a fixed PIN, then
 * a pairing confirmation, then a passkey. Each step goes through PairingHelper, which is given the
 * device's runtime class.
 */
package com.evvezo.h2synclib.ble.SyncCable;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ブロードキャストレシーバー
 * ペアリング要求用
 *
 *
 */
public class BluetoothConnectActivityReceiver extends BroadcastReceiver {

    /**
     * The same fixed PIN goes to PairingHelper.setPin on every pairing request.
     */
    String pin = "000000";

    @Override
    public void onReceive(Context myContext, Intent myIntent) {

        // The raw pairing-request action string is compared, and any other action is ignored.
        if (myIntent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
            BluetoothDevice device = myIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The three PairingHelper calls run in order. An exception in one skips the rest and
            // is caught without being reported.
            try {
                PairingHelper.setPin(device.getClass(), device, pin);

                PairingHelper.setPairingConfirmation(device.getClass(), device);

                PairingHelper.setPasskey(device.getClass(), device);

            } catch (Exception e) {
            }
        }
    }
}
