/*
 * Reads the glucose log of a GlucoLeader meter over the phone audio link, on top of
 * AudioMeterSession. startMeter arms a timeout whose first firing sends the wake-up. Replies go to
 * the MeterMessageHandler registered in the constructor, and silence goes to
 * GlucoLeaderTimeoutTask. Binary replies carry a 6-byte header that the parsers strip, followed by
 * a payload that most parsers check against a 16-bit big-endian checksum. Once totalRecords is
 * known, syncRecordData and handleRecordReply request records 1 to totalRecords one at a time, and
 * turnOffMeter ends the session.
 */
package com.evvezo.h2synclib.audio;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.util.Arrays;

public class GlucoLeaderMeter extends AudioMeterSession {

    /**
     * Added to 2000 and to the 4-bit year field of each record; set by parseProductYear.
     */
    int productYear;
    int mode;
    char[] serialChars = {};
    char[] zeroBuf = {0x0};
    char[] headerBuf = {0x55};
    char[] recordReplyBuf = {};
    char[] timeReplyBuf = {};
    char[] brandBuf = {};
    char[] dateBuf = {};
    char[] serialBuf = {};
    /**
     * Record request. Positions 1 and 2 hold the record index big-endian and the last position
     * holds the checksum from appendChecksum, so the array needs at least four chars.
     */
    char[] requestPayload = {};
    char[] offCommand = {};
    /**
     * The three masks are compared whole by matchesCommand, after the 6-byte header, for attr 1, 2
     * and 3.
     */
    byte[] cmdOneMask = {0x0,};
    byte[] cmdTwoMask = {0x54,(byte) 0xf1,};
    byte[] cmdThreeMask = {};
    byte[] emptyBytes = {};
    protected Handler messageHandler;
    final Runnable timeoutTask;
    /**
     * Counts the control-solution readings that parseRecordData skips.
     */
    int errorCount = 0;

    public GlucoLeaderMeter(Context context, int id) {
        super(context, id);
        timeoutTask = new GlucoLeaderTimeoutTask(this);
        messageHandler = new MeterMessageHandler(this);
        phonePatterns.setHandler(messageHandler);
        logger.info("Audio", "Audio MS_HMD_GlucoLeader create, id=[" + id + "]");
        defaultLevel = 8;
    }

    @Override
    protected void startMeter() {
        logger.info("Audio", "MS_HMD_GlucoLeader StartSyncMeter");
        mode = 1;
        timeoutMs = 2500;
        // With pending set, the first timeout firing sends the wake-up rather than counting a
        // retry.
        pending = true;
        timeoutHandler.postDelayed(timeoutTask,timeoutMs);
    }

    @Override
    public void syncRecordData() {
        logger.info("Audio", "MS_HMD_GlucoLeader SyncRecordData");

        logger.info("Audio", "LastRecordDataTime:" + lastRecordTime);
        // With no records stored, the meter is switched off at once.
        if (totalRecords == 0) {
            turnOffMeter();
            return;
        }

        recordIndex = 1;
        // Example: index 300 puts 1 in position 1 and 44 in position 2, since 300 = 1*256 + 44.
        requestPayload[1] = (char)((recordIndex >> 8) & 255);
        requestPayload[2] = (char)(recordIndex & 255);
        messageId = packCommand(2, meterId);
        sendPacket(messageId, appendChecksum(requestPayload), (char)9);
        scheduleTimeout();
    }

    /**
     * Arms the timeout for a new request with seven retries and clears enabled, unless the session
     * is stopped.
     */
    final void scheduleTimeout() {
        if (!stopped) {
            patternSender.sending = true;
            enabled = false;
            retryCount = 7;
            timeoutHandler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    @Override
    public void sendPacket(int j, char[] data) {
        patternSender.sendMessage(j, data, data.length);
    }

    public void sendPacket(int j, char[] data, char paramChar) {
        patternSender.sendMessage(j, data, data.length, (char)paramChar);
    }

    // Stores the sum of all preceding chars in the last element.
    public char[] appendChecksum(char[] data) {
        // Works in place and returns the same array; the sum wraps at 16 bits because it is a
        // char. Example: {0x80, 0x00, 0x01, ?} gets 0x81 in the last slot.
        int i = data.length - 1;
        char c = 0;
        for (int j = 0; j < i; j++)
            c = (char)(c + data[j]);
        data[i] = c;
        return data;
    }

    // The last two bytes hold the big-endian sum of all preceding bytes.
    public boolean verifyChecksum(byte[] data) {
        boolean valid = false;
        if (data != null) {
            int end = data.length - 2;
            int expected = ((data[end] & 255) << 8) | (data[end + 1] & 255);
            int sum = 0;
            // Bytes are summed unsigned and not truncated, so a sum above 0xFFFF never matches.
            // Example: {1, 2, 0x00, 0x03} is valid.
            for (int n = 0; n < end; n++)
                sum += (data[n] & 255);
            if (sum == expected)
                valid = true;
        }
        return valid;
    }

    /**
     * Sends command 9 with offCommand and waits for the reply like any other request.
     */
    private void turnOffMeter() {
        logger.info("Control", "MeterTurnOff");
        messageId = packCommand(9, meterId);
        sendPacket(messageId, offCommand, (char)3);
        scheduleTimeout();
    }

    /**
     * Returns true only when everything after the 6-byte header equals the mask chosen by attr,
     * length included. An attr outside 1 to 3, or null data, gives false.
     */
    boolean matchesCommand(byte[] data, int attr) {
        boolean matched = false;
        if (data != null) {
            byte[] payload = Arrays.copyOfRange(data, 6, data.length);
            if (attr == 1 && Arrays.equals(payload, cmdOneMask)) {
                matched = true;
            } else if (attr == 2 && Arrays.equals(payload, cmdTwoMask)) {
                matched = true;
            } else if (attr == 3 && Arrays.equals(payload, cmdThreeMask)) {
                matched = true;
            }
        }
        return matched;
    }

    void parseProductYear(byte[] data) {
        // Read unsigned, so the value is 0 to 255.
        productYear = data[4] & 0xff;
        logger.info("Control", "ProductYear=" + productYear);
    }

    void parseBrandModel(byte[] data) {
        // Bytes 6 and 7 form a big-endian 16-bit value; for example 0x12 0x34 gives 4660.
        int i = ((data[6] & 0xff) << 8) | (data[7] & 0xff);

        deviceCode = String.format("", i);
        logger.info("Control", "MeterBrandModel=" + deviceCode);
    }

    void parseMeterStatus(byte[] data) {
        // The top two bits of byte 48 choose defaultLevel: 11 gives 1, 01 or 10 give 0, and 00
        // gives 8. Example: 0xC3 gives 1.
        if ((data[48] & 0xc0) == 0xc0)
            defaultLevel = 1;
        else if ((data[48] & 0xc0) == 0x40 || (data[48] & 0xc0) == 0x80)
            defaultLevel = 0;
        else defaultLevel = 8;
    }

    boolean parseSerialNumber6(byte[] data) {
        boolean handled = false;

        if (data != null) {
            byte[] temp = Arrays.copyOfRange(data, 6, data.length);
            // temp[0] is a signed byte promoted to int, so comparing it with 0xffffffa8 matches
            // the byte 0xA8. parseMeterStatus later reads index 48, so the payload must be longer
            // than 48 bytes.
            if (verifyChecksum(temp) && temp[0] == 0xffffffa8 && temp[1] == 0x01) {
                byte[] bb = Arrays.copyOfRange(temp, 41, 46);
                // Bytes 41 and 42 form a 16-bit value and bytes 43 to 45 a 24-bit value, both
                // big-endian, and both are passed to the format.
                int m = (bb[0] & 255) << 8 | bb[1] & 255;
                int n = (bb[2] & 255) << 16 | (bb[3] & 255) << 8 | (bb[4] & 255);
                deviceId = String.format("", m, n);
                logger.info("Control", "MeterSerialNumber=" + deviceId);
                // Year, model and level come from the same checked payload, so they are set only
                // when this reply parses.
                parseProductYear(temp);
                parseBrandModel(temp);
                parseMeterStatus(temp);
                handled = true;
            }
        }

        return handled;
    }

    boolean parseDateTime(byte[] data) {
        boolean handled = false;

        if (data != null) {
            byte[] temp = Arrays.copyOfRange(data, 6, data.length);
            // A date reply is exactly nine payload bytes. A leading byte comes first, then the
            // year offset from 2000, month, day, hour, minute and second, then the two checksum
            // bytes.
            if (temp != null && temp.length == 9) {
                String dateTimeOut = new String();
                if (verifyChecksum(temp)) {
                    int year = temp[1] + 2000;
                    byte month = temp[2];
                    byte day = temp[3];
                    byte hour = temp[4];
                    byte minute = temp[5];
                    byte second = temp[6];
                    dateTimeOut = Integer.toString(year) + "-";
                    // Adding 100 and keeping the last two digits zero-pads the value: month 3
                    // gives "103", then "03".
                    dateTimeOut += Integer.toString(month + 100).substring(1, 3) + "-";
                    dateTimeOut += Integer.toString(day + 100).substring(1, 3) + " ";
                    dateTimeOut += Integer.toString(hour + 100).substring(1, 3) + ":";
                    dateTimeOut += Integer.toString(minute + 100).substring(1, 3) + ":";
                    dateTimeOut += Integer.toString(second + 100).substring(1, 3) + " +0000";
                    logger.info("Control", "MeterDateTime=" + dateTimeOut);
                    recordKey = dateTimeOut;
                    handled = true;
                }
            }
        }

        return handled;
    }

    boolean parseRecordTotal(byte[] data) {
        boolean handled = false;

        if (data != null) {
            byte[] temp = Arrays.copyOfRange(data, 6, data.length);
            // Needs a 44-byte payload whose first two bytes are 0xA8 and 0x02. The count is
            // big-endian in bytes 9 and 10; for example 0x01 0x2C gives 300.
            if (temp != null && temp.length == 44 &&
                    verifyChecksum(temp) && temp[0] == 0xffffffa8 && temp[1] == 0x02) {
                totalRecords = ((temp[9] & 255) << 8) | (temp[10] & 255);
                logger.info("Control", "RecordTotalNum=" + totalRecords);
                // Reported with code 0x06/0xc3, with the count in the text.
                sendCommandComment(0x6, 0xc3,"RecordTotalNum = " + totalRecords);
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Decodes one 9-byte record payload. It returns error for null data, a wrong length or a bad
     * checksum, and success when the caller should request the next index. It returns end when
     * getRecordState gives any other status.
     */
    ReadStatus parseRecordData(byte[] data) {
        char recState;
        ReadStatus resultStatus;

        if (data == null) return ReadStatus.error;

        byte[] temp = Arrays.copyOfRange(data, 6, data.length);
        if (temp != null && temp.length == 9) {
            if (verifyChecksum(temp)) {
                // Builds a 3-bit flag: bit 2 is bit 7 of byte 5, and bits 0-1 are bits 2-3 of byte
                // 0. Example: byte 0 = 0x31 with byte 5 below 0x80 gives 0.
                int state = (temp[5] >> 5 & 0x4) | (temp[0] >> 2 & 0x3);
                // Flags 2 and 3 are control-solution readings. They are reported with 0xc4,
                // counted and skipped, and the transfer goes on.
                if (state == 0x02 || state == 0x03) {
                    logger.info("Control", "Record Data is CONTROL SOLUTION ");
                    sendCommandParam(0x06, 0xc4);
                    errorCount += 1;
                    return ReadStatus.success;
                }

                // Flag 0 maps to 'B', 1 to 'A', and 4 to 7 to 'N'.
                if (state == 0x00)
                    recState = 'B';
                else if (state == 0x01)
                    recState = 'A';
                else recState = 'N';
            } else return ReadStatus.error;
        } else return ReadStatus.error;

        String str = new String();
        // Fields are taken bit by bit. Year is the low nibble of byte 4, month the high nibble of
        // byte 0, and day the top five bits of byte 2. Hour is the low three bits of byte 2
        // followed by the top two bits of byte 3, and minute is the low six bits of byte 3.
        // Example: byte 2 = 0x7A and byte 3 = 0x9E give day 15, hour 2<<2|2 = 10 and minute 30.
        int year = (temp[4] & 0xf) + 2000 + productYear;
        int month = (temp[0] & 0xf0) >> 4;
        int day = (temp[2] & 0xf8) >> 3;
        int hour = (temp[2] & 0x7) << 2 | (temp[3] >> 6) & 0x3;
        int minute = temp[3] & 0x3f;

        logger.info("control",year + "," + month + "," + day + "," + hour + "," + minute);

        str = Integer.toString(year) + "-";
        str += Integer.toString(month + 100).substring(1, 3) + "-";
        str += Integer.toString(day + 100).substring(1, 3) + " ";
        str += Integer.toString(hour + 100).substring(1, 3) + ":";
        // No seconds or zone suffix are added here, unlike in parseDateTime.
        str += Integer.toString(minute + 100).substring(1, 3) + "";

        RecordStatus status = getRecordState(str);
        // A 10-bit reading: bits 0-1 of byte 0 sit above byte 1. Example: 0x31 and 0x2C give 0x100
        // | 0x2C = 300.
        float glucoseval = ((temp[0] << 8) & 0x300) | (temp[1] & 0xff);

        logger.info("Audio", "Record=" + str + "[" + glucoseval + "],RecordStatus=" + recState);
        if (status == RecordStatus.NewRecord) {
            sendRecordWithStatus(0x20, str, glucoseval, 0, recState);
            return ReadStatus.success;
        } else if (status == RecordStatus.OverSystemTime) {
            logger.info("Audio", "RecordTimeOver:" + str);
            sendCommandComment(0x06, 0xc5, str);
            return ReadStatus.success;
        } else {
            return ReadStatus.end;
        }
    }

    /**
     * Moves the record loop forward by one reply. Success requests recordIndex + 1 while it stays
     * within totalRecords; past that, or on end, the meter is turned off. With totalRecords 3, the
     * third success makes the index 4 and turns the meter off.
     */
    void handleRecordReply(byte[] data) {

        ReadStatus status = parseRecordData(data);

        switch (status) {
            case success:
                recordIndex++;
                if (recordIndex <= totalRecords) {
                    requestPayload[1] = (char)((recordIndex >> 8) & 255);
                    requestPayload[2] = (char)(recordIndex & 255);
                    messageId = packCommand(2, meterId);
                    sendPacket(messageId, appendChecksum(requestPayload), (char)9);
                    scheduleTimeout();
                } else
                    turnOffMeter();
                break;
            case error:
                // A bad reply runs the timeout task after 50 ms, spending one of the retries.
                timeoutHandler.postDelayed(timeoutTask,50);
                break;
            case end:
                turnOffMeter();
                break;
            default:
                break;
        }
    }
}
