package com.evvezo.devices;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the USB form of the sync cable (a device, not rebuilt): a mass-storage device
 * (vendor 1423, product 25446) whose bulk transfers carry I2C register reads and writes. The phone
 * sends a 31-byte command block "USBC" with the vendor command C7 1F 05 8F and C0 (read 8 bytes)
 * or C1 (write up to 8 bytes carried from byte 23), the register in byte 21 and the length in byte
 * 22; a read returns its 8 bytes, and each command ends with a 13-byte status "USBS", status 0.
 * <p>
 * Registers: 0x23 selects what the window at 0x40 shows (0x96 the firmware, 0x95 the serial
 * number; 0x91 to 0x93 set up the meter's UART, configured through 0x24); 0x40 to 0x7F take the
 * frame for the meter, and writing 1 to 0x20 sends it; 0x21 reads 1 once a reply came, 0x90 holds
 * its length in byte 2, and 0xA0 onwards its 8-byte blocks. Frames go to the cable's logic
 * ({@link SyncCable}), behind which no meter answers.
 */
public class UsbCablePeer {

    public static final int VENDOR_ID = 1423;
    public static final int PRODUCT_ID = 25446;

    public final SyncCable cable;
    private final byte[] window = new byte[64];
    private byte[] reply = new byte[0];
    private byte replied;
    private byte[] dataIn;
    private boolean statusDue;

    public UsbCablePeer(SyncCable cable) {
        this.cable = cable;
    }

    /** One bulk transfer: into the phone when in, else out of it. Returns the bytes moved, or -1. */
    public synchronized int transfer(boolean in, byte[] buffer, int length) {
        if (!in) {
            byte[] usbc = "USBC".getBytes(StandardCharsets.US_ASCII);
            if (length != 31 || !Arrays.equals(Arrays.copyOf(buffer, 4), usbc)) {
                return -1;
            }
            int register = buffer[21] & 0xFF;
            if ((buffer[19] & 0xFF) == 0xC0) {
                dataIn = read(register);
            } else {
                write(register, Arrays.copyOfRange(buffer, 23, 23 + (buffer[22] & 0xFF)));
            }
            statusDue = true;
            return length;
        }
        if (dataIn != null) {
            int n = Math.min(length, dataIn.length);
            System.arraycopy(dataIn, 0, buffer, 0, n);
            dataIn = null;
            return n;
        }
        if (statusDue && length >= 13) {
            byte[] csw = new byte[13];
            System.arraycopy("USBS".getBytes(StandardCharsets.US_ASCII), 0, csw, 0, 4);
            System.arraycopy(csw, 0, buffer, 0, 13);
            statusDue = false;
            return 13;
        }
        return -1;
    }

    private void write(int register, byte[] data) {
        if (register == 0x23 && data.length > 0) {
            int selector = data[0] & 0xFF;
            if (selector == 0x96 || selector == 0x95) {
                byte[] info = selector == 0x96 ? cable.firmware.getBytes(StandardCharsets.US_ASCII) : cable.serialBytes();
                Arrays.fill(window, 0, 16, (byte) 0);
                System.arraycopy(info, 0, window, 0, Math.min(16, info.length));
            }
        } else if (register >= 0x40 && register + data.length <= 0x80) {
            System.arraycopy(data, 0, window, register - 0x40, data.length);
        } else if (register == 0x20 && data.length > 0 && data[0] == 1) {
            int length = (window[2] & 0xFF) + 1;
            byte[] answer = cable.answer(Arrays.copyOf(window, Math.min(length, window.length)));
            reply = answer == null ? new byte[0] : answer;
            replied = (byte) (answer == null ? 0 : 1);
        }
    }

    private byte[] read(int register) {
        byte[] data = new byte[8];
        if (register >= 0x40 && register + 8 <= 0x80) {
            System.arraycopy(window, register - 0x40, data, 0, 8);
        } else if (register == 0x21) {
            data[0] = replied;
        } else if (register == 0x90) {
            data[2] = (byte) reply.length;
        } else if (register >= 0xA0) {
            int from = (register - 0xA0) * 8;
            if (from < reply.length) {
                System.arraycopy(reply, from, data, 0, Math.min(8, reply.length - from));
            }
        }
        return data;
    }
}
