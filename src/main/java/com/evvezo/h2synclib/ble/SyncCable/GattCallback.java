/*
 * Drives a BleConnect through its GATT connection. On connect it starts service discovery. After
 * discovery it either starts bonding or sets up the profile connection. Acknowledged descriptor
 * writes then step owner.retryCount through further setup calls until success is posted. Success
 * is sent as message 240 on owner.callbackHandler after owner.connectTimeoutTask is cancelled, and
 * disconnection as message 252. Failures go through sendStatusWithComment as 5/250 with a comment
 * string.
 */
package com.evvezo.h2synclib.ble.SyncCable;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

class GattCallback extends BluetoothGattCallback {

  final BleConnect owner;

  GattCallback(BleConnect owner)
  {
      this.owner = owner;
  }

  @Override
  public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
  {
      if (newState == BluetoothProfile.STATE_CONNECTED)
      {
          owner.logger.log("BLE", " ------------ GATT CONNECTED ---------------- ");
          // Discovery is started on owner.gatt, the handle GattConnectRunnable stored, not on the
          // callback's gatt argument.
          owner.gatt.discoverServices();
      }
      else if (newState == BluetoothProfile.STATE_DISCONNECTED)
      {
          // When no handler is set, the disconnect is only logged.
          if (owner.callbackHandler != null) {
              owner.callbackHandler.sendMessage(owner.callbackHandler.obtainMessage(252, null));
          }
          owner.logger.log("BLE", " ------------ GATT DISCONNECTED ------------ ");
      }
  }

  @Override
  public void onServicesDiscovered(BluetoothGatt gatt, int status)
  {
    owner.logger.log("BLE","getBondState : " + gatt.getDevice().getBondState());
      // A pending bond takes priority over the discovery status. The receiver is registered before
      // createBond so no bond-state broadcast is missed, and BondStateReceiver continues the
      // connection from there.
      if(owner.requireBond && (gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE)){
       owner.context.registerReceiver(owner.bondReceiver,new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
       owner.receiverRegistered = true;

       owner.logger.log("BLE","call deviceBonding");
       // createBond needs API 19, so older versions report 5/249 instead of bonding.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
           owner.gatt.getDevice().createBond();//API 19
       } else {
           BleConnect.sendStatusFrom(owner, 5, 249);
       }

    }else if(status == BluetoothGatt.GATT_SUCCESS)
    {
        // When connectOnFind is false, success is posted as soon as connectByProfile returns true.
        // Otherwise success waits for the descriptor writes counted below.
        if(owner.connectByProfile()){
            if(owner.connectOnFind == false){
                //コネクト成功
                owner.connectHandler.removeCallbacks(owner.connectTimeoutTask);
                if (owner.callbackHandler != null) {
                    owner.callbackHandler.sendMessage(owner.callbackHandler.obtainMessage(240, null));
                }
            }

        } else {
            owner.sendStatusWithComment(5,
                    250, "3");
        }
    }
    else
    {
        // A failed discovery status with no bond pending is logged and reported with comment "4".
        Log.w("BLE", "onServicesDiscovered received: " + status);
        owner.sendStatusWithComment(5,
                250, "4");
   }
  }

  @Override
  public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
  {
    // Failed reads are dropped, and only successful values reach owner.dispatchValue.
    boolean statusGood = status == BluetoothGatt.GATT_SUCCESS;

    if (statusGood) {
        owner.dispatchValue(characteristic);
    }
  }

  @Override
  public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
  {
      if(status == BluetoothGatt.GATT_SUCCESS)  {
          owner.logger.log("BLE", "call onCharacteristicWrite:" + characteristic.getUuid());
      }
  }

  @Override
  public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
  {
    // Notified values take the same path as successful reads.
    owner.dispatchValue(characteristic);
  }

  @Override
  public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
  {
    if (status == BluetoothGatt.GATT_SUCCESS)
    {
      owner.logger.log("BLE", "onDescriptorWrite:"+ descriptor.getUuid());

      // Each successful descriptor write adds one to retryCount. In connectOnFind mode, counts 1,
      // 2 and 3 each call BleConnect.runConnectStepOf with that count, and the fourth
      // acknowledgement posts success.
      if(owner.connectOnFind){
          owner.retryCount++;
          if(owner.retryCount == 4){
              //コネクト成功
              owner.connectHandler.removeCallbacks(owner.connectTimeoutTask);
              if (owner.callbackHandler != null) {
                  owner.callbackHandler.sendMessage(owner.callbackHandler.obtainMessage(240, null));
              }
          }else{
              BleConnect.runConnectStepOf(owner, owner.retryCount);
          }
      }else if(owner.profileType == 32832) {
          owner.retryCount++;
          if (owner.retryCount == 5) {
              //コネクト成功
              owner.connectHandler.removeCallbacks(owner.connectTimeoutTask);
              if (owner.callbackHandler != null) {
                  owner.callbackHandler.sendMessage(owner.callbackHandler.obtainMessage(240, null));
              }
          } else {
              BleConnect.enableSyncNotificationsOf(owner, owner.retryCount);
          }
      }
   }

  }

}
