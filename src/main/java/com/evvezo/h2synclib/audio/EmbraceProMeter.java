/*
 * Runs one sync session with a meter over the phone's audio patterns. It frames outgoing commands
 * with a start flag, a length and its inverse, and two XOR checksums, and checks incoming frames
 * the same way. It also decodes the serial, the record total and the bit-packed record fields.
 * EmbraceProHandler feeds each received packet into these methods and EmbraceProTimeoutTask
 * handles silence, and both change this object's fields directly. Sends are followed by
 * scheduleTimeout. Records are requested one at a time by a two-byte index, from 0 up to
 * totalRecords, and then the meter is switched off.
 */
package com.evvezo.h2synclib.audio;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class EmbraceProMeter extends AudioMeterSession {

    /**
     * First byte of each frame built here; validateChecksum expects the same value, which reads as
     * -128 in a signed byte.
     */
    final char startFlag = 0x80;

    final char cmdIdle = 0x00;
    final char cmdSetDate = 0x01;
    final char cmdGetTotal = 0x02;
    final char cmdGetRecord = 0x03;
    final char cmdAck = 0x04;
    char[] messageHandlerUnused = {};

    int retryCount3 = 0;

    /**
     * One shared Runnable instance, so removeCallbacks in the handler cancels exactly the timeout
     * posted here.
     */
    final Runnable syncTimeout = new EmbraceProTimeoutTask(this);

    protected Handler messageHandler;

    public EmbraceProMeter(Context context, int id) {
        super(context, id);
        messageHandler = new EmbraceProHandler(this);
        phonePatterns.setHandler(messageHandler);
        logger.log("Audio", "Audio MS_EmbracePro create, id=[" + id + "]");
    }

    @Override
    protected void startMeter() {
        logger.log("Audio", "MS_EmbracePro StartSyncMeter");
        // Nothing is sent here: with pending set, the first timeout after 2500 ms sends the
        // handshake.
        timeoutMs = 2500;
        pending = true;
        timeoutHandler.postDelayed(syncTimeout, timeoutMs);
    }

    @Override
    public void syncRecordData() {
        logger.log("Audio", "MS_EmbracePro SyncRecordData");
        logger.log("Audio", "LastRecordDataTime:" + lastRecordTime);
        if (totalRecords == 0) {
            //關閉電源
            logger.log("Audio", "switch off");
            sendPacket(0, MeterCommand.SWITCH_OFF);
            scheduleTimeout();
        } else {
            // Index 0 splits into the bytes 0x00 and 0x00, big-endian; an index of 300 would give
            // 0x01 and 0x2C.
            recordIndex = 0;
            char[] data = new char[2];
            data[0] = (char) ((recordIndex >> 8) & 0xFF);
            data[1] = (char) ((recordIndex >> 0) & 0xFF);
            // The id packs 2, the handler's record step. Command 0x01 carries the index, and the
            // sender uses listen filter 0x0E.
            messageId = packCommand(2, meterId);
            sendPacket(messageId, (char) 0x01, data, (char) 0x0E);
            scheduleTimeout();
        }

    }

    /**
     * Does nothing once stopped. Otherwise it marks the sender busy, clears enabled, resets the
     * retry budget to 7 and posts syncTimeout after timeoutMs.
     */
    final void scheduleTimeout() {
        if (!stopped) {
            patternSender.sending = true;
            enabled = false;
            retryCount = 7;
            timeoutHandler.postDelayed(syncTimeout, timeoutMs);
        }
    }

    @Override
    public void sendPacket(int msgId, char[] buffer) {
        patternSender.sendMessage(msgId, buffer, buffer.length);
    }

    public void sendPacket(int msgId, char cmd, char[] data, char listenFilter) {
        char[] buffer = buildPacket(cmd, data);
        patternSender.sendMessage(msgId, buffer, buffer.length, listenFilter);
    }

    // Frame: start flag, length, inverted length, command, data, then two checksums
    // (inverted XOR of the even-indexed and of the odd-indexed bytes).
    public char[] buildPacket(char cmd, char[] data) {
        // The length field counts the command byte plus the data. Null data gives length 1 and a
        // six-byte frame; a two-byte index gives length 3 and an eight-byte frame.
        int dataLength = 1;
        int bufferLength = 6;
        if (data != null) {
            dataLength = data.length + 1;
            bufferLength = 6 + data.length;
        }

        char[] buffer = new char[bufferLength];
        buffer[0] = startFlag;
        buffer[1] = (char) (dataLength & 0xFF);
        // Example: length 3 is written as 0x03 followed by 0xFC.
        buffer[2] = (char) (~dataLength & 0xFF);
        buffer[3] = cmd;

        if (data != null) {
            System.arraycopy(data, 0, buffer, 4, data.length);
        }

        // The even sum starts from byte 0 and the odd sum from byte 1, and bytes 2 up to the
        // third-last are folded in by index parity. Example with no data and command 0x00: even is
        // 0x80^0xFE = 0x7E and odd is 0x01^0x00 = 0x01 before inversion.
        char odd = buffer[1];
        char even = buffer[0];

        for (int i = 2; i < bufferLength - 2; ++i) {
            if (i % 2 == 0)
                even ^= buffer[i];
            else
                odd ^= buffer[i];
        }
        buffer[bufferLength - 2] = (char) (~even);
        buffer[bufferLength - 1] = (char) (~odd);
        return buffer;
    }

    /**
     * Null input, fewer than six bytes, or a first byte other than the start flag give false. The
     * comparison promotes the bytes to int, and a sign-extended byte equals the inverse of the
     * sign-extended sum exactly when the low bytes match.
     */
    public boolean validateChecksum(byte[] buffer) {

        if (buffer == null || buffer.length < 6 || buffer[0] != -128) {
            return false;
        }
        int length = buffer.length;
        byte odd = buffer[1];
        byte even = buffer[0];
        for (int i = 2; i < length - 2; ++i) {
            if (i % 2 == 0) {
                even ^= buffer[i];
            } else {
                odd ^= buffer[i];
            }
        }
        if (buffer[length - 2] == ~even && buffer[length - 1] == ~odd) {
            return true;
        }
        return false;
    }

    /**
     * Calendar months start at 0, hence the +1. The year is sent big-endian in two bytes, followed
     * by one byte each for month, day, hour, minute and second, all taken from the phone's current
     * clock.
     */
    void setMeterTime() {
        int year, month, day, hour, minute, second;

        Calendar cal = new GregorianCalendar();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        second = cal.get(Calendar.SECOND);
        month = month + 1;

        char[] date = new char[7];
        date[0] = (char) ((year >> 8) & 0xFF);
        date[1] = (char) ((year >> 0) & 0xFF);
        date[2] = (char) month;
        date[3] = (char) day;
        date[4] = (char) hour;
        date[5] = (char) minute;
        date[6] = (char) second;
        // The id packs 12, matching the handler's set-date step; command 0x08 goes with listen
        // filter 0x0D.
        messageId = packCommand(12, meterId);
        sendPacket(messageId, (char) 0x08, date, (char) 0x0D);
        scheduleTimeout();
    }

    /**
     * The inner frame starts at offset 6 of the packet. After its checksum passes, the serial
     * bytes sit between its four header bytes and its two checksums. Three leading 0xFF bytes
     * (seen as -1) clear deviceId. Otherwise seven serial bytes are read, so the packet then needs
     * at least 19 bytes. A bad checksum returns false and leaves deviceId untouched.
     */
    boolean parseSerialNumber5(byte[] data) {
        boolean result = true;
        byte[] packetData = Arrays.copyOfRange(data, 6, data.length);
        if (validateChecksum(packetData)) {
            byte[] serial = Arrays.copyOfRange(packetData, 4, packetData.length - 2);
            if (serial[0] == -1 && serial[1] == -1 && serial[2] == -1) {
                deviceId = "";
            } else {
                deviceId = String
                        .format("",
                                serial[0],
                                serial[1],
                                serial[2],
                                serial[3],
                                serial[4],
                                serial[5],
                                serial[6]);
                logger.log("Audio", "meter SN:" + deviceId);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns error for a packet that is not 20 bytes or fails the checksum, and end when
     * getRecordState reports neither a new record nor one past system time. Returns success after
     * a new record, a control-solution record or an over-time record, so reading goes on in those
     * cases.
     */
    ReadStatus parseRecord(byte[] data) {
        ReadStatus result;
        //檢查packet長度
        if (data.length != 20) {
            result = ReadStatus.error;
        } else {
            logger.log("Audio", "parserRecord");
            byte[] packetData = Arrays.copyOfRange(data, 6, data.length);
            //檢查checksum是否為合法的封包
            if (validateChecksum(packetData)) {
                byte[] record = Arrays.copyOfRange(packetData, 6,
                        data.length - 2);
                int year = 0, month = 0, day = 0, hour = 0, min = 0;
                int bloodKetone = 0;

                String recordDate = new String();
                //解析log data 的時間欄位
                year = ((record[0] >> 1) & 0x007F) + 2000;
                month = ((record[0] & 0x0001) << 3)
                        | ((record[1] >> 5) & 0x0007);
                day = (record[1] & 0x001F);
                // Hour joins the low three bits of record[4] with the top two bits of record[5];
                // minute is the low six bits of record[5].
                hour = ((record[4] & 0x0007) << 2)
                        | ((record[5] >> 6) & 0x0003);
                min = (record[5] & 0x003F);

                recordDate += Integer.toString(year);
                recordDate += "-";
                // Adding 100 and keeping characters 1 and 2 zero-pads to two digits: 5 becomes
                // "105" and then "05".
                recordDate += Integer.toString(month + 100).substring(1, 3);
                recordDate += "-";
                recordDate += Integer.toString(day + 100).substring(1, 3);
                recordDate += " ";
                recordDate += Integer.toString(hour + 100).substring(1, 3);
                recordDate += ":";
                recordDate += Integer.toString(min + 100).substring(1, 3);
                recordDate += ":00 +0000";

                //解析log data 的血糖欄位
                Byte check = (byte) ((record[4] >> 6) & 0x03);

                // The top two bits of record[4] set the flag: 1 gives 65, 2 gives 66, and 0 keeps
                // 78. Type 3 is a control-solution record: it is reported with code 196 and then
                // skipped.
                int bloodFFlag = 78;

                if (check == 0x01) {
                    bloodFFlag = 65;

                } else if (check == 0x02) {
                    bloodFFlag = 66;

                } else if (check == 0x03) {
                    //Record 為control solution 資料
                    logger.log("Control", "Record Data is CONTROL SOLUTION ");
                    sendCommandParam(6, 196);
                    return ReadStatus.success;
                }

                // The value has ten bits, the low two bits of record[2] above all of record[3].
                // Example: 0x01 and 0x2C give 300.
                bloodKetone = (((int) (record[2] & 0x0003)) << 8) | (int) (record[3] & 0x00FF);

                RecordStatus RecordFailState = getRecordState(
                        recordDate);

                if (RecordFailState == RecordStatus.NewRecord) {//判斷是否為新的record
                    sendRecordWithStatus(32, recordDate, bloodKetone, 0,
                            (char) bloodFFlag);
                    logger.log("Audio", "isNewRecord");

                } else if (RecordFailState == RecordStatus.OverSystemTime) {
                    logger.log("Audio", "RecordTimeOver:" + recordDate);
                    sendCommandComment(6, 197, recordDate);
                    return ReadStatus.success;
                } else {
                    logger.log("Audio", "end");
                    return ReadStatus.end;
                }

                result = ReadStatus.success;

            } else {
                result = ReadStatus.error;
            }
        }

        return result;
    }

    boolean parseRecordTotal(byte[] data) {
        boolean result = false;
        byte[] packetData = Arrays.copyOfRange(data, 6, data.length);
        if (validateChecksum(packetData)) {
            // Big-endian count taken from inner bytes 4 and 5, masked so a negative low byte does
            // not sign-extend. Example: 0x01 and 0x02 give 258.
            totalRecords = ((packetData[4] << 8) & 0xFF00)
                    | (packetData[5] & 0xFF);
            logger.log("Control", "RecordTotalNum  --------"
                    + totalRecords);
            sendCommandComment(6, 195, "TotalNum = " + totalRecords);
            result = true;
        } else {
            // A bad checksum zeroes the total and returns false, so the handler waits for a retry
            // instead of requesting records.
            totalRecords = 0;
            logger.log("Control", "fail RecordTotalNum  --------");
        }

        return result;
    }

    /**
     * Success moves recordIndex on and requests the next record, or switches the meter off once
     * the index reaches totalRecords. Error posts the timeout task after 50 ms. End switches the
     * meter off at once.
     */
    void handleParseResult(byte[] packet) {
        switch (parseRecord(packet)) {
            case success:
                recordIndex++;
                if (recordIndex < totalRecords) { //還有下一筆Record資料
                    char[] data = new char[2];
                    data[0] = (char) ((recordIndex >> 8) & 0xFF);
                    data[1] = (char) ((recordIndex >> 0) & 0xFF);

                    messageId = packCommand(2, meterId);
                    sendPacket(messageId, (char) 0x01, data, (char) 0x0E);
                    scheduleTimeout();
                } else {
                    //switch off
                    logger.log("Audio", "switch off");
                    sendPacket(0, MeterCommand.SWITCH_OFF);
                    scheduleTimeout();
                }
                break;
            case error:
                timeoutHandler.postDelayed(syncTimeout, 50);
                break;
            case end:
                //switch off
                logger.log("Audio", "switch off");
                sendPacket(0, MeterCommand.SWITCH_OFF);
                scheduleTimeout();
                break;
        }
    }

}
