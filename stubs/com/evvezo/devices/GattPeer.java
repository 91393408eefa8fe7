package com.evvezo.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the radio side of a Bluetooth LE device (a device, not rebuilt): the GATT server
 * the phone connects to. The host's Bluetooth stand-in hands each connection to {@link #connect},
 * and the peer answers the phone through the app's GATT callback, one event at a time on the main
 * looper as the radio would.
 */
public abstract class GattPeer {

    static final UUID CCCD = uuid16(0x2902);

    public final String name;
    public final String address;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Handler radio = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    protected GattPeer(String name, String address) {
        this.name = name;
        this.address = address;
    }

    static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    protected BluetoothGattService addService(UUID uuid) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    protected static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ);
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }

    public List<BluetoothGattService> getServices() {
        return services;
    }

    /** Advertising data: the complete local name. */
    public byte[] advertisingData() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    /** The phone wrote a characteristic. */
    protected abstract void onWrite(BluetoothGattCharacteristic characteristic, byte[] value);

    /**
     * The phone connected: returns the callback the radio delivers to, which hands everything on
     * to the app's callback and lets the peer see what the phone writes. The connection is
     * reported once the phone's connect call has returned.
     */
    public BluetoothGattCallback connect(final BluetoothGatt gatt, final BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
        radio.post(new Runnable() {
            @Override
            public void run() {
                app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                onWrite(c, c.getValue());
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(g, c);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }
        };
    }

    /** Whether the phone switched notifications or indications on for the characteristic. */
    protected static boolean subscribed(BluetoothGattCharacteristic c) {
        BluetoothGattDescriptor cccd = c.getDescriptor(CCCD);
        return cccd != null && cccd.getValue() != null && cccd.getValue().length == 2 && cccd.getValue()[0] != 0;
    }

    /** Sends a notification or indication of the characteristic with the value. */
    protected void notify(final BluetoothGattCharacteristic c, final byte[] value) {
        radio.post(new Runnable() {
            @Override
            public void run() {
                c.setValue(Arrays.copyOf(value, value.length));
                app.onCharacteristicChanged(gatt, c);
            }
        });
    }
}
