/*
 * Runs one sync session with a meter whose frames are eight bytes long. Outgoing frames hold 0x51,
 * a command byte, a little-endian argument, 0xA3 at byte 6 and a sum byte. Replies must echo the
 * command, carry 0xA5 at byte 6 and hold a matching sum. Reply parsers drop the first six bytes of
 * a received packet and fill the serial, time, device code, record key and record total. Records
 * are requested by command 37 with their index until totalRecords is reached, and then command 80
 * switches the meter off. Silence is handled by ForaGd40aTimeoutTask through scheduleTimeout.
 */
package com.evvezo.h2synclib.audio;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.util.Arrays;

public class ForaGd40aMeter extends AudioMeterSession {

    char[] pending2 = {};
    /**
     * Bytes 4 to 7 come from the 0x27 reply and bytes 0 to 3 from the 0x28 reply, and
     * parseSerialBytes formats all eight.
     */
    byte[] timeBytes = new byte[8];
    /**
     * Filled from the 0x25 reply into bytes 0 to 3 and from the 0x26 reply into bytes 4 to 7.
     */
    byte[] serialBytes = new byte[8];
    /**
     * Reset to 0 before each record request.
     */
    int replyPart;
    final Runnable timeoutTask = new ForaGd40aTimeoutTask(this);
    protected Handler messageHandler;


    public ForaGd40aMeter(Context context, int id) {
        super(context, id);
        messageHandler = new MeterConnectionHandler(this);
        phonePatterns.setHandler(messageHandler);
        logger.log("Audio", "Audio MS_FORA_GD40a create, id=[" + id + "]");
    }

    @Override
    protected void startMeter() {
        logger.log("Audio", "MS_FORA_GD40a StartSyncMeter");
        timeoutMs = 2500;
        // Nothing is sent here: with pending set, the first timeout after 2500 ms sends the
        // handshake.
        pending = true;
        timeoutHandler.postDelayed(timeoutTask, timeoutMs);
    }

    @Override
    public void syncRecordData() {
        logger.log("Audio", "MS_FORA_GD40a SyncRecordData");
        logger.log("Audio", "LastRecordDataTime:" + lastRecordTime);
        if (totalRecords == 0) {
            //關閉電源
            logger.log("Audio", "meter off");
            // With no records, command 80 is sent under an id that packs 9. Otherwise record 0 is
            // requested with command 37.
            messageId = packCommand(9, meterId);
            sendPacket(messageId, buildCommand((byte) 80), (char) 0x8);
            scheduleTimeout();
        } else {
            recordIndex = 0;
            replyPart = 0;
            messageId = packCommand(2, meterId);
            sendPacket(messageId, buildCommandWithArg((byte) 37, recordIndex), (char) 0x08);
            scheduleTimeout();
        }
    }

    /**
     * Does nothing once stopped. Otherwise it marks the sender busy, clears enabled, resets the
     * retry budget to 7 and posts timeoutTask after timeoutMs.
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
    public void sendPacket(int msgId, char[] buffer) {
        patternSender.sendMessage(msgId, buffer, buffer.length);
    }

    public void sendPacket(int msgId, char[] buffer, char listenFilter) {
        patternSender.sendMessage(msgId, buffer, buffer.length, listenFilter);
    }

    /**
     * Bytes 2 to 5 stay zero, so this frame matches buildCommandWithArg with an argument of 0.
     */
    public char[] buildCommand(byte cmd) {
        byte buffer[] = new byte[8];

        buffer[0] = (byte) 0x51;
        buffer[1] = cmd;
        buffer[6] = (byte) 0xA3;
        return buildFrame(buffer);
    }

    public char[] buildCommandWithArg(byte cmd, int arg) {
        byte buffer[] = new byte[8];

        buffer[0] = (byte) 0x51;
        buffer[1] = cmd;
        // The argument is little-endian, and only its low 16 bits are sent. Example: 300 gives
        // 0x2C and then 0x01.
        buffer[2] = (byte) ((arg >> 0) & 0xFF);
        buffer[3] = (byte) ((arg >> 8) & 0xFF);
        buffer[6] = (byte) 0xA3;
        return buildFrame(buffer);
    }

    // Byte 7 is the low byte of the sum of bytes 0..6.
    public char[] buildFrame(byte[] buffer) {
        // Also writes the sum back into the caller's array, then logs the bytes as hex. Signed
        // bytes are summed, but keeping the low eight bits gives the same result as an unsigned
        // sum. Example: 0x51 + 0x25 + 0xA3 with a zero argument is 0x119, so byte 7 is 0x19.
        char b[] = new char[8];
        int sum = 0;

        for (int i = 0; i < 7; ++i) {
            sum += buffer[i];
            b[i] = (char) buffer[i];
        }
        buffer[7] = (byte) (sum & 0xFF);
        b[7] = (char) buffer[7];

        String str = new String();
        str += "(" + buffer.length + "";
        for (int i = 0; i < buffer.length - 1; ++i) str += "" + Integer.toHexString(((int) buffer[i]) & 0xFF) + ", ";
        str += "" + Integer.toHexString(((int) buffer[buffer.length - 1]) & 0xFF) + " ]";
        logger.log("Audio", str);

        return b;
    }

    public boolean matchesCommand(byte[] buffer, byte data1) {
        // Null input, a length other than 8, a different byte 1 or a byte 6 other than 0xA5 are
        // rejected before the sum is checked.
        if (buffer == null || buffer.length != 8 || buffer[1] != data1 || buffer[6] != (byte) 0xA5) {
            return false;
        }

        int sum = 0;
        int count = 8 - 1;
        for (int i = 0; i < count; ++i) {
            sum += buffer[i];
        }
        return (buffer[7] == (byte) (sum & 0xFF));
    }

    boolean isRecordCountAck(byte[] buffer) {
        // The frame is taken from offset 6, so only a 14-byte packet yields the eight bytes that
        // matchesCommand accepts.
        byte t[] = Arrays.copyOfRange(buffer, 6, buffer.length);
        if (matchesCommand(t, (byte) 0x22)) {
            return true;
        }
        return false;
    }

    boolean parseDeviceId(byte[] buffer) {
        byte t[] = Arrays.copyOfRange(buffer, 6, buffer.length);
        if (matchesCommand(t, (byte) 0x24)) {
            // Little-endian pair at bytes 2 and 3, printed in lowercase hex without padding.
            // Example: 0x34 and 0x12 give "1234".
            deviceCode = Integer.toHexString(((t[3] << 8) & 0xFF00) | (t[2] & 0xFF));
            return true;
        }
        return false;
    }

    boolean parseTimeBytes(byte[] buffer) {
        byte t[] = Arrays.copyOfRange(buffer, 6, buffer.length);
        if (matchesCommand(t, (byte) 0x27)) {
            System.arraycopy(t, 2, timeBytes, 4, 4);
            return true;
        }
        return false;
    }

    boolean parseSerialBytes(byte[] buffer) {
        byte t[] = Arrays.copyOfRange(buffer, 6, buffer.length);
        if (matchesCommand(t, (byte) 0x28)) {
            // Fills the front half of timeBytes; parseTimeBytes fills the back half.
            System.arraycopy(t, 2, timeBytes, 0, 4);
            deviceId = String.format("",
                    timeBytes[3], timeBytes[2], timeBytes[1], timeBytes[0], timeBytes[7], timeBytes[6],
                    timeBytes[5], timeBytes[4]);
            return true;
        }
        return false;
    }

    /**
     * Year offset is the top seven bits of data[1], and month is its low bit above the top three
     * bits of data[0]. Day is the low five bits of data[0], hour the low five of data[3] and
     * minute the low six of data[2]. Example: data[0]=0x45 and data[1]=0x15 give month 10 and day
     * 5.
     */
    String formatRecordTime(byte data[]) {

        int year, month, day, hour, minute;
        year = (((int) data[1] >> 1) & 0x7F);
        month = (((int) data[1] << 3) & 0x08) | ((int) data[0] >> 5 & 0x07);
        day = (int) data[0] & 0x1F;
        hour = (int) data[3] & 0x1F;
        minute = (int) data[2] & 0x3F;

        String recordDate = new String();
        recordDate += "20";
        recordDate += Integer.toString(year + 100).substring(1, 3);
        recordDate += "-";
        recordDate += Integer.toString(month + 100).substring(1, 3);
        recordDate += "-";
        recordDate += Integer.toString(day + 100).substring(1, 3);
        recordDate += " ";
        recordDate += Integer.toString(hour + 100).substring(1, 3);
        recordDate += ":";
        recordDate += Integer.toString(minute + 100).substring(1, 3);
        recordDate += ":00 +0000";
        return recordDate;
    }

    boolean parseRecordTime(byte[] buffer) {
        byte t[] = Arrays.copyOfRange(buffer, 6, buffer.length);
        if (matchesCommand(t, (byte) 0x23)) {
            // The record key is the formatted time from bytes 2 to 5 of the 0x23 reply.
            recordKey = formatRecordTime(Arrays.copyOfRange(t, 2, 6));
            return true;
        }
        return false;
    }

    boolean parseTotalRecords(byte[] buffer) {
        byte t[] = Arrays.copyOfRange(buffer, 6, buffer.length);
        if (matchesCommand(t, (byte) 0x2B)) {
            // Little-endian count, with byte 2 low and byte 3 high. Example: 0x02 and 0x01 give
            // 258.
            totalRecords = ((t[3] << 8) & 0xFF00) | (t[2] & 0xFF);
            logger.log("Audio", "RecordTotalNum  --------" + totalRecords);
            sendCommandComment(6, 195, "TotalNum = " + totalRecords);
            return true;
        }
        return false;
    }

    boolean parseSerialLow(byte[] buffer) {
        boolean result = false;
        byte t[] = Arrays.copyOfRange(buffer, 6, buffer.length);
        if (matchesCommand(t, (byte) 0x25)) {
            System.arraycopy(t, 2, serialBytes, 0, 4);
            result = true;
        }
        return result;
    }

    boolean parseSerialHigh(byte[] buffer) {
        byte t[] = Arrays.copyOfRange(buffer, 6, buffer.length);
        if (matchesCommand(t, (byte) 0x26)) {
            System.arraycopy(t, 2, serialBytes, 4, 4);
            return true;
        }
        return false;
    }

    /**
     * Decodes the array as given, with the time from bytes 0 to 3 and the reading from bytes 4 and
     * 5. Returns success, except end when getRecordState reports neither a new record nor one past
     * system time.
     */
    ReadStatus parseRecord(byte[] data) {

        String recordDate = formatRecordTime(data);
        // The value has fourteen bits, the low six bits of data[5] above data[4]. Example: 0x2C
        // and 0x01 give 300.
        int value = ((data[5] & 0x3F) << 8) | (data[4] & 0xFF);


        int flag = 78;
        // The top two bits of data[5] set the type. 3 is a control-solution record, reported with
        // 196 and skipped. 1 gives flag 66, 2 gives 65, and 0 keeps 78.
        int check = (data[5] >> 6) & 0x03;
        if (check == 0x03) {
            //Record 為control solution 資料
            logger.log("Audio", "Record Data is CONTROL SOLUTION ");
            sendCommandParam(6, 196);
            return ReadStatus.success;

        } else if (check == 0x01) {
            flag = 66;

        } else if (check == 0x2) {
            flag = 65;
        }

        RecordStatus RecordFailState = getRecordState(recordDate);
        if (RecordFailState == RecordStatus.NewRecord) {
            sendRecordWithStatus(32, recordDate, value, 0, (char) flag);
        } else if (RecordFailState == RecordStatus.OverSystemTime) {
            logger.log("Audio", "RecordTimeOver:" + recordDate);
            sendCommandComment(6, 197, recordDate);
            return ReadStatus.success;
        } else {
            return ReadStatus.end;
        }

        return ReadStatus.success;
    }

    /**
     * Success requests the next index with command 37, or sends command 80 under an id that packs
     * 9 once all records are read. Error posts the timeout task after 50 ms. End switches the
     * meter off straight away.
     */
    void handleParseResult(byte[] packet) {
        switch (parseRecord(packet)) {
            case success:
                recordIndex++;
                if (recordIndex < totalRecords) { //還有下一筆Record資料
                    replyPart = 0;
                    messageId = packCommand(2, meterId);
                    sendPacket(messageId, buildCommandWithArg((byte) 37, recordIndex), (char) 0x08);
                    scheduleTimeout();
                } else {
                    //switch off
                    logger.log("Audio", "meter off");
                    messageId = packCommand(9, meterId);
                    sendPacket(messageId, buildCommand((byte) 80), (char) 0x8);
                    scheduleTimeout();
                }
                break;
            case error:
                timeoutHandler.postDelayed(timeoutTask, 50);
                break;
            case end:
                //switch off
                logger.log("Audio", "meter off");
                messageId = packCommand(9, meterId);
                sendPacket(messageId, buildCommand((byte) 80), (char) 0x8);
                scheduleTimeout();
                break;
        }
    }

}
