/*
 * Puts a GattPeer on Robolectric's Bluetooth so the app can find, pair with and connect to it.
 * switchOn enables Bluetooth LE, names the remote device, optionally bonds it, publishes a scan
 * result built from the peer's advertising data, and hooks GATT connections so that service
 * discovery and callbacks go to the peer. acceptPairing bonds a device later and broadcasts the
 * change the way the system does.
 */
package com.evvezo.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.HashSet;
import java.util.Set;

/**
 * Puts the Bluetooth device stand-ins on the air of Robolectric's Bluetooth: the phone has
 * Bluetooth LE and its adapter is on, a switched-on device advertises its name to scans, a bonded
 * one is in the bonded list, and a GATT connection to it reaches the stand-in.
 */
public final class BluetoothAir {

    private BluetoothAir() {
    }

    /**
     * The same device object that scans and connections return is also returned here, so tests can
     * pass it to acceptPairing.
     */
    public static BluetoothDevice switchOn(GattPeer meter, int rssi, boolean bond) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The device is looked up by the peer's address, so switching on the same peer again
        // reuses that address.
        final BluetoothDevice device = adapter.getRemoteDevice(meter.address);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(meter.name);
        if (bond) {
            bond(device);
        }
        // The interceptor runs when the app connects; the services are added before the callback
        // is replaced, so the peer's callback receives traffic that the shadow would otherwise
        // send to the app's callback.
        shadowDevice.setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            for (BluetoothGattService service : meter.getServices()) {
                shadowGatt.addDiscoverableService(service);
            }
            shadowGatt.setGattCallback(meter.connect(gatt, shadowGatt.getGattCallback()));
        });
        // The scan result carries the peer's advertising bytes, parsed as a real scan record, and
        // the given signal strength.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(meter.advertisingData()), rssi, 0));
        return device;
    }

    /** The user accepts the phone's pairing request for the device. */
    public static void acceptPairing(Context context, BluetoothDevice device) {
        // The device is bonded before the broadcast, so receivers that query the bond state
        // already see it as bonded.
        bond(device);
        Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        intent.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING);
        context.sendBroadcast(intent);
    }

    private static void bond(BluetoothDevice device) {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The existing bonded devices are copied into a set, so bonding the same device twice
        // leaves a single entry.
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
    }
}
