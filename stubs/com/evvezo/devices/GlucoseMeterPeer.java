package com.evvezo.devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a BLE blood glucose meter (a device, not rebuilt). It serves the standard Glucose
 * service (measurement, measurement context, record access control point) and the Device
 * Information service, optionally the Battery service, and answers the record access requests
 * with the readings a run gives it.
 */
public class GlucoseMeterPeer extends GattPeer {

    static final UUID GLUCOSE_SERVICE = uuid16(0x1808);
    static final UUID GLUCOSE_MEASUREMENT = uuid16(0x2A18);
    static final UUID GLUCOSE_CONTEXT = uuid16(0x2A34);
    static final UUID RACP = uuid16(0x2A52);
    static final UUID DEVICE_INFORMATION = uuid16(0x180A);
    static final UUID MODEL_NUMBER = uuid16(0x2A24);
    static final UUID SERIAL_NUMBER = uuid16(0x2A25);
    static final UUID BATTERY_SERVICE = uuid16(0x180F);
    static final UUID BATTERY_LEVEL = uuid16(0x2A19);

    /** A stored reading: its time on the meter's clock and its value in mg/dL. */
    static class Reading {
        final Calendar time;
        final int mgPerDl;

        Reading(Calendar time, int mgPerDl) {
            this.time = time;
            this.mgPerDl = mgPerDl;
        }
    }

    private final List<Reading> readings = new ArrayList<>();
    private final BluetoothGattCharacteristic measurement;
    private final BluetoothGattCharacteristic racp;

    /** A battery level below 0 leaves the Battery service out. */
    public GlucoseMeterPeer(String name, String address, String modelNumber, String serialNumber, int batteryLevel) {
        super(name, address);
        BluetoothGattService glucose = addService(GLUCOSE_SERVICE);
        measurement = characteristic(glucose, GLUCOSE_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        characteristic(glucose, GLUCOSE_CONTEXT, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        racp = characteristic(glucose, RACP, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE);

        BluetoothGattService info = addService(DEVICE_INFORMATION);
        characteristic(info, MODEL_NUMBER, BluetoothGattCharacteristic.PROPERTY_READ).setValue(modelNumber);
        characteristic(info, SERIAL_NUMBER, BluetoothGattCharacteristic.PROPERTY_READ).setValue(serialNumber);

        if (batteryLevel >= 0) {
            BluetoothGattService battery = addService(BATTERY_SERVICE);
            characteristic(battery, BATTERY_LEVEL, BluetoothGattCharacteristic.PROPERTY_READ).setValue(new byte[]{(byte) batteryLevel});
        }
    }

    /** Stores a reading on the meter. */
    public void addReading(Calendar time, int mgPerDl) {
        readings.add(new Reading(time, mgPerDl));
    }

    /** Record access control point: opcode, operator; answered by indications and notifications. */
    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] request) {
        if (characteristic != racp || request == null || request.length < 2 || !subscribed(racp)) {
            return;
        }
        int opcode = request[0] & 0xFF;
        int operator = request[1] & 0xFF;
        if (opcode != 1 && opcode != 4) {
            notify(racp, new byte[]{6, 0, (byte) opcode, 2}); // op code not supported
        } else if (operator != 1) {
            notify(racp, new byte[]{6, 0, (byte) opcode, 4}); // operator not supported
        } else if (opcode == 4) {
            int n = readings.size();
            notify(racp, new byte[]{5, 0, (byte) n, (byte) (n >> 8)});
        } else if (readings.isEmpty()) {
            notify(racp, new byte[]{6, 0, 1, 6}); // no records found
        } else {
            for (int i = 0; i < readings.size(); i++) {
                if (subscribed(measurement)) {
                    notify(measurement, record(i, readings.get(i)));
                }
            }
            notify(racp, new byte[]{6, 0, 1, 1}); // success
        }
    }

    /** Glucose Measurement: flags, sequence, base time, concentration in kg/L (SFLOAT), type and location. */
    static byte[] record(int sequence, Reading reading) {
        Calendar t = reading.time;
        int year = t.get(Calendar.YEAR);
        // mg/dL is 1e-5 kg/L: mantissa in mg/dL with exponent -5
        int sfloat = (reading.mgPerDl & 0x0FFF) | ((-5 & 0x0F) << 12);
        return new byte[]{
                0x02,
                (byte) sequence, (byte) (sequence >> 8),
                (byte) year, (byte) (year >> 8),
                (byte) (t.get(Calendar.MONTH) + 1), (byte) t.get(Calendar.DAY_OF_MONTH),
                (byte) t.get(Calendar.HOUR_OF_DAY), (byte) t.get(Calendar.MINUTE), (byte) t.get(Calendar.SECOND),
                (byte) sfloat, (byte) (sfloat >> 8),
                0x11 // capillary whole blood, finger
        };
    }
}
