package com.evvezo.devices;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the sync cable's own logic (a device, not rebuilt), shared by its BLE, audio-jack
 * and USB forms. The phone sends frames [id, id, length, 0, flags, flags, payload..., XOR]; id 0
 * addresses the cable itself, any other id a meter behind it. The cable answers a frame addressed
 * to it with a status frame [0, 0, length, 0, 0, 0, 0, code, data..., XOR]: with no meter on it,
 * code 8 and its firmware; with a meter, first its firmware (6), then its serial number and
 * battery (5), then that the meter is ready (3). It answers by turn, not by request: the sessions
 * ask for these three with frames that differ only in their command payloads (e.g. START,
 * CONNECT_METER and the init command over BLE; resetCommand, readyCommand and noPayload over the
 * audio jack), and the code leaves all those values empty, so each request is the same frame
 * [0, 0, 6, 0, 0, 0, 6]. (Over USB the firmware and serial are asked by I2C selector instead,
 * see UsbCablePeer.) No meter protocol is known, so the meter behind the cable answers nothing.
 */
public class SyncCable {

    final String serialNumber;
    final String firmware;
    final int battery;
    /** Whether a meter is plugged into the cable; a run sets it. */
    public boolean meterAttached = true;
    /** The BLE form reports its serial number as text, the others in 9 bytes. */
    boolean textSerial = false;
    private int reports;

    public SyncCable(String serialNumber, String firmware, int battery) {
        this.serialNumber = serialNumber;
        this.firmware = firmware;
        this.battery = battery;
    }

    /** The reply to a frame from the phone, or null when none comes. */
    public byte[] answer(byte[] request) {
        if (!valid(request) || request[0] != 0 || request[1] != 0) {
            return null;
        }
        if (!meterAttached) {
            return status(8, 0, 8, firmware.getBytes(StandardCharsets.US_ASCII));
        }
        switch (reports++) {
            case 0:
                return status(6, 0, 9, firmware.getBytes(StandardCharsets.US_ASCII));
            case 1:
                return status(5, battery, 10, textSerial ? serialNumber.getBytes(StandardCharsets.US_ASCII) : serialBytes());
            default:
                return status(3, 0, 8, new byte[0]);
        }
    }

    /**
     * "AB1234CD567890" as two letters, two 2-digit numbers, two letters and a 24-bit number, least
     * significant byte first.
     */
    byte[] serialBytes() {
        int number = Integer.parseInt(serialNumber.substring(8));
        return new byte[]{
                (byte) serialNumber.charAt(0), (byte) serialNumber.charAt(1),
                (byte) Integer.parseInt(serialNumber.substring(2, 4)), (byte) Integer.parseInt(serialNumber.substring(4, 6)),
                (byte) serialNumber.charAt(6), (byte) serialNumber.charAt(7),
                (byte) number, (byte) (number >> 8), (byte) (number >> 16)
        };
    }

    /** [id, id, length, 0, flags, flags, payload..., XOR of all before it] */
    static boolean valid(byte[] request) {
        if (request == null || request.length < 7 || (request[2] & 0xFF) != request.length - 1) {
            return false;
        }
        byte xor = 0;
        for (int i = 0; i < request.length - 1; i++) {
            xor ^= request[i];
        }
        return xor == request[request.length - 1];
    }

    /**
     * Code in byte 7, battery in bytes 8 and 9 when the text starts after them, text from the
     * given offset. The length counts the bytes of the frame and one check byte the transport adds.
     */
    private static byte[] status(int code, int battery, int textOffset, byte[] textBytes) {
        byte[] reply = new byte[textOffset + textBytes.length + 1];
        reply[2] = (byte) (reply.length + 1);
        reply[3] = (byte) ((reply.length + 1) >> 8);
        reply[7] = (byte) code;
        if (textOffset >= 10) {
            reply[8] = (byte) battery;
            reply[9] = (byte) (battery >> 8);
        }
        System.arraycopy(textBytes, 0, reply, textOffset, textBytes.length);
        for (int i = 0; i < reply.length - 1; i++) {
            reply[reply.length - 1] ^= reply[i];
        }
        return reply;
    }
}
