/*
 * Follows bond-state broadcasts for the BleConnect that owns it, logging each change and reporting
 * it through the owner's sendStatusWithComment. GattCallback registers it when services are
 * discovered on an unbonded device while requireBond is set. Once bonding completes, it tries
 * owner.connectByProfile again and unregisters itself. It then clears owner.receiverRegistered so
 * the owner knows no registration is held.
 */
package com.evvezo.h2synclib.ble.SyncCable;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ブロードキャストレシーバー
 *  Bond状態の取得
 *
 */
class BondStateReceiver extends BroadcastReceiver {

    /**
     * The BleConnect whose logger, context, status reporting and receiver flag this receiver uses.
     */
    final BleConnect owner;

    BondStateReceiver(BleConnect owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent){

        // A null intent or a null action ends handling early.
        if(intent == null){ return; }

        String action = intent.getAction();
        if(action == null){ return; }

        if(action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Falls back to BluetoothDevice.ERROR when the extra is missing, so it matches no case
            // below. The previous state defaults to -1 and is only logged.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                    BluetoothDevice.ERROR);
            int prevBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

            owner.logger.log("BLE","[Broadcast] Action received: android.bluetooth.device.action.BOND_STATE_CHANGED, bond state changed to:  ("+bondState+")");
            owner.logger.log("BLE", "Bond state changed for: " + device.getName() +  " new state: " + bondState  + " previous: " + prevBondState );
            // BOND_NONE and BOND_BONDING only report status 6/195 with a comment. The receiver
            // stays registered, so a later BOND_BONDED still arrives.
            switch(bondState){
                case BluetoothDevice.BOND_NONE:
                    owner.sendStatusWithComment(6, 195, "Bond NONE");
                    owner.logger.log("BLE", "BOND None");
                    break;
                case BluetoothDevice.BOND_BONDING:
                    owner.logger.log("BLE", "Device bonding");
                    owner.sendStatusWithComment(6, 195, "Bonding");
                    break;
                case BluetoothDevice.BOND_BONDED:

                    owner.logger.log("BLE", "Device bonded");
                    owner.sendStatusWithComment(6, 195, "Bonded success");
                    // With the bond in place, the profile connection is attempted again. A false
                    // result is reported as 5/250 with comment "2".
                    if(!owner.connectByProfile()){
                        owner.sendStatusWithComment(5,
                                250, "2");
                    }

                    // Unregistering happens only on BOND_BONDED, and the owner's flag is cleared
                    // to match.
                    owner.context.unregisterReceiver(owner.bondReceiver);
                    owner.receiverRegistered = false;

            }
        }
    }
}
