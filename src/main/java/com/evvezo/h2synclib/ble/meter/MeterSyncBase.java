/*
 * Shared state and helpers for a meter session that talks to a Bluetooth LE cable. It owns the
 * cable connection, the Android Handler used for timeouts, and the fields a subclass fills while
 * parsing replies. It also supplies the request checksum, CRC and number-decoding helpers, a check
 * that classes a record time as new, old or future, and the local broadcasts through which
 * statuses, errors and records leave the session. A subclass overrides startSyncMeter and
 * syncRecordData, whose base versions only log. After stop, the connection is gone and the stopped
 * flag makes the handler and timeout task ignore further events.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.evvezo.h2synclib.ble.SyncCable.BleConnect;
import com.evvezo.h2synclib.model.ConnectResult;
import com.evvezo.h2synclib.model.DebugLog;
import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class MeterSyncBase {

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the session, and timeout runnables run on that thread.
     */
    protected Handler handler = new Handler();

    BleConnect cableConnection = null;

    protected int maxRetries = 3;

    protected DebugLog logger = new DebugLog();
    protected String serialNumber = "";
    protected String displayName = "";
    protected String recordDateTime = "";
    protected String recordComment = "";
    protected int recordStatus = -1;
    protected String meterName = "";
    protected String deviceInfo = "";
    protected int batteryLevel = 0;
    /**
     * Time of the newest record already stored, in the same text layout as record times. When it
     * is null, every record that is not in the future counts as new.
     */
    public String lastRecordTime = null;
    /**
     * Must be set before records arrive, because classifyRecord compares every record time against
     * it.
     */
    public String systemDateTime = null;
    boolean stopped = false;
    boolean syncFinished = false;
    protected boolean waitingResponse = true;
    protected boolean reconnectEnabled = false;
    protected boolean forceConnect = false;
    public boolean connectAllowed = false;
    /**
     * Delay in milliseconds between a request and the timeout task firing.
     */
    int timeoutMillis = 1000;
    int recordTotal = 0;
    int recordsProcessed = 0;
    /**
     * Retransmissions left for the current request. sendRequest resets it to 3 and the timeout
     * task counts it down.
     */
    protected int retryCount;
    /**
     * Checksum of the latest meter request. sendRequest treats a checksum of 0 as a request to the
     * cable.
     */
    int requestChecksum;
    int deviceId;
    Context context;

    public int meterType;
    protected String deviceAddress;

    /**
     * meterType starts at 8 and a subclass may replace it. The cable connection is created here,
     * and a code-6 broadcast with param 195 reports the id in hex together with the address.
     */
    public MeterSyncBase(Context ctx, int id, String deviceAddress) {
        context = ctx;
        deviceId = id;
        meterType = 8;
        this.deviceAddress = deviceAddress;
        cableConnection = new BleConnect(ctx);
        broadcastCommandComment(6, 195, "" + Integer.toHexString(deviceId) + " ,Addr" + deviceAddress);
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getRecordDateTime() {
        return recordDateTime;
    }

    public String getMeterName() {
        return meterName;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public int getBatteryLevelCode() {
        // Returns 10 above thresholds[0], 7 when above thresholds[1] but not thresholds[0], and 5
        // when above thresholds[2] but not thresholds[1]. Any other level gives -1 if it is
        // exactly 0 and 3 if not.
        return (this.batteryLevel > MeterCommand.batteryThresholds[0]) ? 10 : ((this.batteryLevel <= MeterCommand.batteryThresholds[0] && this.batteryLevel > MeterCommand.batteryThresholds[1]) ? 7 : ((this.batteryLevel <= MeterCommand.batteryThresholds[1] && this.batteryLevel > MeterCommand.batteryThresholds[2]) ? 5 : (this.batteryLevel == 0) ? -1 : 3));
    }

    public String getRecordComment() {
        return recordComment;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    // ----------------- Checksum -------------------------------
    int buildChecksum(int cmd, int id) {
        // Packs cmd into bits 8-11, the low nibble of id into bits 12-15 and the high nibble of id
        // into bits 0-3. With cmd below 16 the parts never overlap, so the additions act as ORs.
        // Example: cmd 12 and id 0x35 give 0x0C00 + 0x5000 + 0x03 = 0x5C03.
        int result = ((cmd << 8) & 0xFF00);
        result += (((id & 0xFF) << 12) & 0xFF00);
        result += ((id & 0xFF) >> 4) & 0xFF;
        return result;
    }

    /**
     * True only when data reaches endIndex and every character of [startIndex, endIndex) is a
     * digit. An empty range gives false because the pattern needs at least one digit.
     */
    boolean hasDigitsAt(String data, int startIndex, int endIndex) {
        String substr;
        if (data.length() < endIndex) return false;
        substr = data.substring(startIndex, endIndex);
        if (substr.matches("\\d+")) {
            return true;
        } else {
            return false;
        }
    }

    boolean hasHexAt(String data, int startIndex, int endIndex) {
        String substr;
        // A string shorter than endIndex gives false instead of letting substring throw.
        if (data.length() < endIndex) return false;
        substr = data.substring(startIndex, endIndex);
        if (substr.matches("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Byte-wise CRC-16 with polynomial 0x1021, start value 0xFFFF and no final XOR (the
     * CCITT-FALSE form), over chars [startidx, endidx). Only the low 8 bits of each char count,
     * and an empty range returns 0xFFFF.
     */
    int computeCrc16Range(char[] data, int startidx, int endidx) {
        int crc = 0xffff;
        for (int i = startidx; i < endidx; ++i) {
            // Swaps the two bytes of crc. The 0xffff masks here and on the shifted terms below
            // keep the value within 16 bits.
            crc = ((crc << 8) | (crc >>> 8)) & 0xffff;
            crc ^= (data[i] & 0xFF);
            crc ^= ((crc & 0xff) >> 4);
            crc ^= (crc << 12) & 0xffff;
            crc ^= ((crc & 0xFF) << 5) & 0xffff;
        }
        return crc & 0xffff;
    }


    int computeCrc16(char[] data, int endidx) {
        return computeCrc16Range(data, 0, endidx);
    }

    /**
     * Same CRC as computeCrc16Range, taken over bytes 0 to endidx-1 of a byte array.
     */
    int computeCrc16Bytes(byte[] data, int endidx) {
        int crc = 0xffff;
        for (int i = 0; i < endidx; ++i) {
            crc = ((crc << 8) | (crc >>> 8)) & 0xffff;
            crc ^= (data[i] & 0xFF);
            crc ^= ((crc & 0xff) >> 4);
            crc ^= (crc << 12) & 0xffff;
            crc ^= ((crc & 0xFF) << 5) & 0xffff;
        }
        return crc & 0xffff;
    }

    protected int toUnsigned(byte data) {
        return data & 0xFF;
    }

    /**
     * Little-endian: byte0 is the low byte, so 0x34 then 0x12 give 0x1234.
     */
    protected int toUnsignedWord(byte byte0, byte byte1) {
        return toUnsigned(byte0) + (toUnsigned(byte1) << 8);
    }

    protected float decodeFloatValue(byte byte0, byte byte1) {
        // Takes the low 12 bits (byte0 plus the low nibble of byte1) as a signed mantissa and the
        // high nibble of byte1 as a signed power of ten. Example: 0x72 and 0xF0 give mantissa 114
        // and exponent -1, so about 11.4.
        return (float) ((float) signExtend(toUnsigned(byte0) + ((toUnsigned(byte1) & 0xf) << 8), 12) * Math.pow(10.0, (float) signExtend(toUnsigned(byte1) >> 4, 4)));
    }

    protected int signExtend(int value, int bits) {
        // If bit bits-1 is set, returns the negative two's-complement value: 0xFFF with 12 bits
        // gives -1 and 0x800 gives -2048. Any bits above the width are not masked off, so callers
        // pass values that already fit.
        if ((value & (0x01 << (bits - 1))) != 0) {
            value = -1 * ((1 << (bits - 1)) - (value & ((1 << (bits - 1)) - 1)));
        }

        return value;
    }

    // ----------------- Parsing -------------------------------
    int parseBattery(byte[] data) {
        int result = 0;

        // Bytes 8 and 9 form a little-endian value, so 0x2C then 0x01 give 0x012C = 300. Frames
        // shorter than 10 bytes throw.
        result = ((data[8 + 1] & 0xFF) << 8);
        result |= (data[8] & 0xFF);

        logger.log("","Battery=" + Integer.toHexString(result).toUpperCase());
        return result;
    }

    String parseDeviceInfo(byte[] rawData) {
        String result = "";
        byte[] share;

        // Returns empty text when byte 10 is 0xFF or the frame is shorter than 18 bytes.
        if (rawData[10] == -1 || rawData.length < 18) {
            return result;
        }

        // Drops the first 10 bytes and the last one. The text is kept only when at least 14 bytes
        // remain, which needs a frame of 25 bytes or more, so frames of 18 to 24 bytes also yield
        // empty text.
        share = Arrays.copyOfRange(rawData, 10, rawData.length - 1);

        if (share.length >= 14) {
            try {
                result = new String(share, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            logger.log("","" + result);
        }
        return result;
    }

    String parseMeterName(byte[] rawData) {
        byte[] share;

        String result = null;

        // Name text runs from byte 9 up to, but not including, the last byte. A 10-byte frame
        // gives an empty name, and shorter frames make copyOfRange throw.
        share = Arrays.copyOfRange(rawData, 9, rawData.length - 1);

        try {
            result = new String(share, "UTF-8");
            logger.log("","" + result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }
    // ----------------- motions --------------------
    public ConnectResult connect() {
        // Always returns connectSuccess. After stop the connection is null and nothing is started.
        ConnectResult result = ConnectResult.connectSuccess;
        if (cableConnection != null) {
            cableConnection.start(deviceAddress, deviceId, connectAllowed, reconnectEnabled, forceConnect);
        }
        return result;
    }

    protected void startSyncMeter() {
        logger.log("", "MeterCon StartSyncMeter");
    }

    public void syncRecordData() {
        logger.log("", "MeterCon SyncRecordData");
    }

    public void stop() {
        logger.log("", "MeterCon stop");
        // Set before closing, so the message handler and timeout task, which both check it, ignore
        // anything that still arrives.
        stopped = true;
        if (cableConnection != null) {
            cableConnection.close();
            cableConnection = null;
        }
    }


    // packs digit pairs of lastRecordTime into the command, one nibble per digit
    protected char[] fillLastRecordTime(char[] command) {
        // Reads characters 0-3, 5-6, 8-9, 11-12 and 14-15 and skips positions 4, 7, 10 and 13. So
        // lastRecordTime needs at least 16 characters and command at least 11 slots. For example,
        // the digits '1' and '9' become 0x19. A null lastRecordTime leaves command unchanged.
        if (this.lastRecordTime != null) {
            char[] myArray = this.lastRecordTime.toCharArray();
            command[4] = (char) (0x0F);
            command[5] = (char) (((myArray[0] & 0x0F) << 4) | (myArray[1] & 0x0F));
            command[6] = (char) (((myArray[2] & 0x0F) << 4) | (myArray[3] & 0x0F));
            command[7] = (char) (((myArray[5] & 0x0F) << 4) | (myArray[6] & 0x0F));
            command[8] = (char) (((myArray[8] & 0x0F) << 4) | (myArray[9] & 0x0F));
            command[9] = (char) (((myArray[11] & 0x0F) << 4) | (myArray[12] & 0x0F));
            command[10] = (char) (((myArray[14] & 0x0F) << 4) | (myArray[15] & 0x0F));
        }
        return command;
    }

    boolean handleControlCode(int what) {
        // Returns true for the four control codes handled here, so the caller stops. Any other
        // value returns false, and the message is then read as a reply frame.
        boolean result = true;

        if (what == 0xF0) {
            startSyncMeter();
        } else if (what == 0xA4) {
            logger.log("","RecordFunctionFail");
            broadcastCommandParam(5, 164);
        } else if (what == 0xF1) {
            // A 0xF1 message is reported as an error only when it arrives before the record sync
            // has finished.
            if (syncFinished == false) {
                logger.log("","SyncControlWrong, return error");
                broadcastCommandParam(5, 241);
            }
        } else if (what == 0xFC) {
            logger.log("","Device crash disconnect");
            // After stop, a disconnect is not reported.
            if (stopped == false) {
                broadcastCommandParam(5, 252);
            }
        } else {
            result = false;
        }
        return result;
    }

    RecordStatus classifyRecord(String recTime) {

        // Uses plain string comparison, so times are ordered correctly only when both strings
        // share the zero-padded layout built in parseRecord. systemDateTime must be non-null. A
        // record later than systemDateTime is flagged before lastRecordTime is checked.
        if (systemDateTime.compareTo(recTime) < 0) {
            return RecordStatus.OverSystemTime;
        }
        if (lastRecordTime == null) {
            return RecordStatus.NewRecord;
        } else {
            // Only a strictly later time counts as new, so a record equal to lastRecordTime is
            // old.
            if (lastRecordTime.compareTo(recTime) < 0) {
                return RecordStatus.NewRecord;
            } else {
                return RecordStatus.OldRecord;
            }
        }
    }

    protected void broadcastCommand(int what) {
        // Every broadcast goes through LocalBroadcastManager, so only receivers in this app's
        // process see it. COMMAND carries the code and PARAM the detail, which is 0 here.
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", what);
        intent.putExtra("PARAM", 0);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    protected void broadcastCommandParam(int what, int param) {
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", what);
        intent.putExtra("PARAM", param);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    protected void broadcastCommandComment(int commandCode, int commandName, String recordComment) {
        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", commandCode);
        intent.putExtra("PARAM", commandName);
        intent.putExtra("COMMENT", recordComment);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    protected void broadcastRecord(int commandCode, String recTime, float recValue, int recUnit) {
        String DateTime = recTime;
        float dvalue = recValue;

        // Values are capped by unit: unit 0 at 600 and unit 1 at 33, so 650 in unit 0 is sent as
        // 600. Other units pass unchanged.
        if (recUnit == 0 && dvalue > 600) {
            dvalue = 600;
        } else if (recUnit == 1 && dvalue > 33) {
            dvalue = 33;
        }

        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", commandCode);
        intent.putExtra("PARAM", 0);
        intent.putExtra("DateTime", DateTime);
        intent.putExtra("Value", dvalue);
        intent.putExtra("Unit", recUnit);
        // Status is always 'N' here; broadcastRecordWithStatus carries a status chosen by the
        // caller.
        intent.putExtra("Status", 'N');
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        logger.log("Record",  DateTime + "][" + dvalue + "][" + recUnit + "]");

    }

    protected void broadcastRecordWithStatus(int commandCode, String recTime, float recValue, int recUnit, char rs) {
        String DateTime = recTime;
        float dvalue = recValue;

        if (recUnit == 0 && dvalue > 600) {
            dvalue = 600;
        } else if (recUnit == 1 && dvalue > 33) {
            dvalue = 33;
        }

        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        intent.putExtra("COMMAND", commandCode);
        intent.putExtra("PARAM", 0);
        intent.putExtra("DateTime", DateTime);
        intent.putExtra("Value", dvalue);
        intent.putExtra("Unit", recUnit);
        intent.putExtra("Status", rs);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        logger.log("Record",  DateTime + "][" + dvalue + "][" + recUnit + "" + rs + "]");

    }

    protected void broadcastBloodPressure(String recTime, float systolic, float Diastolic, float heartRate, int valueUnit, int pFlag, int heartBeatFlag, char rs) {

        String DateTime = recTime;

        Intent intent = new Intent("com.Health2Sync.SDK.Meter.HandelMsg");
        // Blood pressure always goes out as command 33, and unlike the record broadcasts its
        // values are not capped.
        intent.putExtra("COMMAND", 33);
        intent.putExtra("PARAM", 0);
        intent.putExtra("DateTime", DateTime);

        intent.putExtra("Systolic", systolic);
        intent.putExtra("Diastolic", Diastolic);
        intent.putExtra("HeartRate", heartRate);
        intent.putExtra("Unit", valueUnit);
        intent.putExtra("", pFlag);
        intent.putExtra("HeartBeatStatus", heartBeatFlag);

        intent.putExtra("Status", rs);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        logger.log("Record", "" + DateTime + "" + systolic + "/" + Diastolic + "" + heartRate + "][" + valueUnit + "][" + pFlag + "/" + heartBeatFlag + "" + rs + "]");

    }
}
