package com.evvezo.devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the BLE form of the sync cable (a device, not rebuilt), advertised as "H2BT " and
 * its serial number. It takes the phone's frames in pieces on its two characteristics,
 * acknowledges each piece ("CABLE IN" for the cable's own channel, "METER IN" for the meter
 * channel) and, at "EOH", hands the frame to the cable ({@link SyncCable}); a reply goes out in
 * notification-sized pieces with a check byte and "EOC".
 */
public class BleCablePeer extends GattPeer {

    static final UUID SERVICE = UUID.fromString("ae618100-3266-4bba-9626-06cbe7657213");
    static final UUID CABLE_CHANNEL = UUID.fromString("ae618101-3266-4bba-9626-06cbe7657213");
    static final UUID METER_CHANNEL = UUID.fromString("ae618102-3266-4bba-9626-06cbe7657213");
    private static final byte[] EOH = "EOH".getBytes(StandardCharsets.US_ASCII);

    public final SyncCable cable;
    private final BluetoothGattCharacteristic cableChannel;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

    public BleCablePeer(String serialNumber, String address, String firmware, int battery) {
        super("H2BT " + serialNumber, address);
        this.cable = new SyncCable(serialNumber, firmware, battery);
        cable.textSerial = true;
        BluetoothGattService service = addService(SERVICE);
        int properties = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        cableChannel = characteristic(service, CABLE_CHANNEL, properties);
        characteristic(service, METER_CHANNEL, properties);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (!subscribed(cableChannel)) {
            return;
        }
        if (!Arrays.equals(value, EOH)) {
            frame.write(value, 0, value.length);
            boolean toCable = characteristic.getUuid().equals(CABLE_CHANNEL);
            notify(cableChannel, (toCable ? "CABLE IN" : "METER IN").getBytes(StandardCharsets.US_ASCII));
            return;
        }
        byte[] reply = cable.answer(frame.toByteArray());
        frame.reset();
        if (reply == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(reply, 0, reply.length);
        int sum = 0;
        for (byte b : reply) {
            sum += b;
        }
        out.write(sum);
        byte[] bytes = out.toByteArray();
        for (int i = 0; i < bytes.length; i += 20) {
            notify(cableChannel, Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
        }
        notify(cableChannel, "EOC".getBytes(StandardCharsets.US_ASCII));
    }
}
