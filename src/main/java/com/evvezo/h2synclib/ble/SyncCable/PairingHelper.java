/*
 * Calls setPin, setPairingConfirmation and setPasskey on a BluetoothDevice by reflection. Each is
 * looked up as a public method of the class passed in, and its Boolean result is returned.
 */
package com.evvezo.h2synclib.ble.SyncCable;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Answers a pairing request for BluetoothConnectActivityReceiver through the device's pairing
 * methods, called by reflection as the receiver hands in the device class.
 */
class PairingHelper {

    static boolean setPin(Class<?> cls, BluetoothDevice device, String pin) throws Exception {
        Method method = cls.getMethod("setPin", byte[].class);
        // The PIN goes in as UTF-8 bytes. Failures in lookup or invoke, and a null result on
        // unboxing, reach the caller as exceptions.
        return (Boolean) method.invoke(device, new Object[]{pin.getBytes("UTF-8")});
    }

    static boolean setPairingConfirmation(Class<?> cls, BluetoothDevice device) throws Exception {
        Method method = cls.getMethod("setPairingConfirmation", boolean.class);
        return (Boolean) method.invoke(device, true);
    }

    /** The receiver's PIN 000000 as a passkey. */
    static boolean setPasskey(Class<?> cls, BluetoothDevice device) throws Exception {
        Method method = cls.getMethod("setPasskey", int.class);
        return (Boolean) method.invoke(device, 0);
    }
}
