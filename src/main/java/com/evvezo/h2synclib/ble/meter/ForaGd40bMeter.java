/*
 * Drives a meter sync over a cable connection using 8-byte command frames. Byte 0 is fixed at 81,
 * byte 1 holds the command, bytes 2 to 4 hold optional values, byte 6 is fixed at -93, and
 * finishFrame adds a checksum in byte 7. Replies are checked with isValidResponse and decoded by
 * the parse and format helpers into a timestamp string, counts, a serial string, and glucose or
 * blood pressure readings. sendFrame arms timeoutTask after each send, and TimeoutRunnable then
 * retries using retryCount and timeoutMillis. parseRecord returns success to continue or end to
 * stop.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.common.MeasureType;
import com.evvezo.h2synclib.model.RecordStatus;

public class ForaGd40bMeter extends MeterSyncBase {
    /**
     * Receives frames from cableConnection; the constructor builds it and registers it as the
     * connection's callback handler.
     */
    protected Handler messageHandler;
    /**
     * Starts at 0 and is sent as byte 2 of the sync command only when deviceId is 41019.
     */
    byte pendingCommand = 0;

    byte[] frame = new byte[8];
    /**
     * Read by TimeoutRunnable: while this is true and deviceId is 41019, a timeout broadcasts
     * command 4 instead of retrying.
     */
    boolean syncing = false;
    final Runnable timeoutTask = new TimeoutRunnable(this);

    public ForaGd40bMeter(final Context context, final int deviceId, final String address) {
        super(context, deviceId, address);
        messageHandler = new MeterMessageHandler(this);
        cableConnection.setCallbackHandler(messageHandler);
        this.logger.info("Control", "BLE MS_FORA_GD40b create, id=[" + deviceId + "],DeviceAddr=[" + address + "]");
    }

    @Override
    protected void startSyncMeter() {
        logger.info("BLE", "BLE MS_FORA_GD40b StartSyncMeter");
        try {
            // Blocks the calling thread for 200 ms before the first command; an interrupt is only
            // printed, and the command is still sent.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Marks that a reply to the command 34 sent next is outstanding.
        waitingResponse = true;
        sendFrame(buildCommand((byte) 34));
    }

    @Override
    public void syncRecordData() {
        logger.info("BLE", "MS_FORA_GD40b SyncRecordData");
        logger.info("BLE", "LastRecordDataTime:" + lastRecordTime);
        // Device 41019 uses the two-byte form, which carries pendingCommand in byte 2; every other
        // device sends byte 2 as 0.
        if (deviceId == 41019) {
            sendFrame(buildCommand((byte) 43, pendingCommand));
        } else {
            sendFrame(buildCommand((byte) 43));
        }
    }

    /**
     * For example, command 34 gives 81, 34, 0, 0, 0, 0, -93, whose sum of 22 makes byte 7 0x16.
     * None of the builders sets byte 5, so it is always 0.
     */
    public byte[] buildCommand(final byte b) {
        final byte[] frame = new byte[8];
        frame[0] = 81;
        frame[1] = b;
        frame[6] = -93;
        return finishFrame(frame);
    }

    /**
     * n is written little-endian into bytes 2 and 3 and bits above 16 are dropped, so 300 gives
     * 0x2C, 0x01, and 70000 gives the same bytes as 4464.
     */
    public byte[] buildCommandWithValue(final byte b, final int n) {
        final byte[] frame = new byte[8];
        frame[0] = 81;
        frame[1] = b;
        frame[2] = (byte) (n & 0xFF);
        frame[3] = (byte) (n >> 8 & 0xFF);
        frame[6] = -93;
        return finishFrame(frame);
    }

    public byte[] buildCommand(final byte b, final byte b2) {
        final byte[] frame = new byte[8];
        frame[0] = 81;
        frame[1] = b;
        frame[2] = b2;
        frame[6] = -93;
        return finishFrame(frame);
    }

    /**
     * Places a 16-bit little-endian value in bytes 2 and 3 and an extra byte in byte 4.
     */
    public byte[] buildCommand(final byte b, final int n, final byte b2) {
        final byte[] frame = new byte[8];
        frame[0] = 81;
        frame[1] = b;
        frame[2] = (byte) (n & 0xFF);
        frame[3] = (byte) (n >> 8 & 0xFF);
        frame[4] = b2;
        frame[6] = -93;
        return finishFrame(frame);
    }

    /**
     * Sums the signed bytes, so -93 counts as -93; keeping only the low 8 bits gives the same
     * checksum as an unsigned sum. The frame must be at least 8 bytes long, because byte 7 is
     * overwritten in place and the same array is returned.
     */
    public byte[] finishFrame(final byte[] frame) {
        // last byte is the low byte of the sum of the first seven
        int sum = 0;
        for (int i = 0; i < 7; ++i) {
            sum += frame[i];
        }
        frame[7] = (byte) (sum & 0xFF);
        String s = "(" + frame.length + ")->[ ";
        for (int j = 0; j < frame.length - 1; ++j) {
            s = s + "0x" + Integer.toHexString(frame[j] & 0xFF) + ", ";
        }
        s = s + "0x" + Integer.toHexString(frame[frame.length - 1] & 0xFF) + " ]";
        this.logger.info("BLE", s);
        return frame;
    }

    /**
     * Accepts only an 8-byte reply whose byte 1 echoes the expected command, whose byte 6 is -91
     * rather than the -93 used on outgoing frames, and whose byte 7 equals the low byte of the sum
     * of bytes 0 to 6. Any other array, including a shorter one, returns false without being
     * indexed past its length.
     */
    public boolean isValidResponse(final byte[] array, final byte b) {
        boolean b2 = true;
        if (array.length == 8 && array[1] == b && array[6] == -91) {
            int sum = 0;
            for (int i = 0; i < 7; ++i) {
                sum += array[i];
            }
            if (array[7] != (byte) (sum & 0xFF)) {
                b2 = false;
            }
        } else {
            b2 = false;
        }
        return b2;
    }

    /**
     * Each send arms timeoutTask again and resets retryCount to 3, which sets the retry budget
     * that TimeoutRunnable spends for this command.
     */
    final void sendFrame(final byte[] array) {
        cableConnection.sendCommand(array);
        handler.postDelayed(timeoutTask, timeoutMillis);
        retryCount = 3;
    }

    /**
     * Sets serialNumber from the first eight bytes, reversing the order within each group of four,
     * so bytes 01 to 08 give 0403020108070605; it always returns true.
     */
    boolean storeRecordTime(final byte[] dataBytes) {
        serialNumber = String.format("%02x%02x%02x%02x%02x%02x%02x%02x",
                dataBytes[3], dataBytes[2],
                dataBytes[1], dataBytes[0],
                dataBytes[7], dataBytes[6],
                dataBytes[5], dataBytes[4]);
        return true;
    }

    /**
     * Year is the top 7 bits of byte 1. Month takes the low bit of byte 1 as its bit 3, joined
     * with the top 3 bits of byte 0. Day is the low 5 bits of byte 0, hour is the low 5 bits of
     * byte 3, and minute is the low 6 bits of byte 2. Each field is padded by adding 100 and
     * keeping characters 1 and 2, so 5 becomes 105 and then 05. Seconds are always 00, with a
     * +0000 offset.
     */
    String formatTimestamp(final byte[] dataBytes) {
        final int year = (dataBytes[1] >> 1 & 0x7F);
        final int month = ((dataBytes[1] << 3 & 0x8) | (dataBytes[0] >> 5 & 0x7)); //0x7
        final int date = (dataBytes[0] & 0x1F);
        final int hours = (dataBytes[3] & 0x1F);
        final int minutes = (dataBytes[2] & 0x3F);
        String str = "20";
        str = str + Integer.toString(year + 100).substring(1, 3) + "-";
        str = str + Integer.toString(month + 100).substring(1, 3) + "-";
        str = str + Integer.toString(date + 100).substring(1, 3) + " ";
        str = str + Integer.toString(hours + 100).substring(1, 3) + ":";
        str = str + Integer.toString(minutes + 100).substring(1, 3) + ":00 +0000";
        return str;
    }

    /**
     * Reads bytes 2 and 3 as a little-endian count and returns it in lowercase hex; for example,
     * 0x2C, 0x01 gives 12c.
     */
    String formatRecordCountHex(final byte[] array) {
        return Integer.toHexString((array[3] << 8 & 0xFF00) | (array[2] & 0xFF));
    }

    /**
     * Uses the same 16-bit decode as above, stores it in recordTotal, reports it with broadcast
     * 6/195, and always returns true.
     */
    boolean handleRecordTotal(final byte[] array) {
        this.recordTotal = ((array[3] << 8 & 0xFF00) | (array[2] & 0xFF));
        this.logger.info("BLE", "RecordTotalNum  --------" + this.recordTotal);
        broadcastCommandComment(6, 195, "TotalNum = " + this.recordTotal);
        return true;
    }

    /**
     * Bit 7 of byte 2 selects blood pressure over glucose. The top two bits of byte 5 are a flag:
     * 3 is reported as control solution with nothing recorded, 1 and 2 set mark to 66 and 65, and
     * 0 keeps 78. Only a classifyRecord status other than NewRecord or OverSystemTime returns end.
     */
    SyncResult parseRecord(byte[] array) {
        MeasureType measureType = MeasureType.Glucose;
        String timestamp = null;
        int mark = 78;
        float glucose = 0.0f;
        float sys = 0.0f, dia = 0.0f, pulse = 0.0f;
        int mea = 0;
        int pos = 0;
        if ((array[2] & 0x80) == 128) {
            measureType = MeasureType.BloodPressure;
        }else {
            measureType = MeasureType.Glucose;
        }
        timestamp = formatTimestamp(array);
        // The & 0x3 keeps this right for negative bytes: 0xC0 is -64, which shifts to -1 and then
        // masks to 3.
        final int n = array[5] >> 6 & 0x3;
        SyncResult ret;
        if (n == 3) {
            logger.info("BLE", "Record Data is CONTROL SOLUTION ");
            broadcastCommandParam(6, 196);
            ret = SyncResult.success;
        }else {
            if (n == 1) {
                mark = 66;
            }else if (n == 2) {
                mark = 65;
            }
            if (measureType == MeasureType.Glucose) {
                // The low 6 bits of byte 5 form the high part of the value; for example, byte 5 of
                // 0x40 and byte 4 of 0x78 give flag 1 and a glucose value of 120.
                glucose = ((array[5] & 0x3F) << 8 | (array[4] & 0xFF));
            }else {
                // All 8 bits of byte 5 form the high part of sys. dia and pulse are single bytes,
                // mea is bit 6 of byte 2, and pos is bits 5 and 6 of byte 3.
                sys = ((array[5] & 0xFF) << 8 | (array[4] & 0xFF));
                dia = array[6] & 0xFF;
                pulse = array[7] & 0xFF;
                mea = ((array[2] & 64) == 0x40)?1:0;
                pos = (array[3] & 96) >> 5;
            }
            RecordStatus recordStatus = classifyRecord(timestamp);
            if (recordStatus == RecordStatus.NewRecord) {
                if (measureType == MeasureType.Glucose){
                    broadcastRecordWithStatus(32, timestamp, glucose, 0, (char) mark);
                }else {
                    broadcastBloodPressure(timestamp, sys, dia, pulse, 0, mea, pos, (char)mark);
                }
                ret = SyncResult.success;
            }else if (recordStatus == RecordStatus.OverSystemTime){
                this.logger.info("BLE", "RecordTimeOver:" + timestamp);
                broadcastCommandComment(6, 197, timestamp);
                ret = SyncResult.success;
            }else {
                ret = SyncResult.end;
            }
        }

        return ret;
    }
}
