/*
 * Runs one meter sync session over the audio link. startMeter arms a timeout whose first firing,
 * through TimeoutRunnable, sends the version query. SyncMessageHandler then steps through the
 * replies, using this class's parsers to read the device name, the record date, the total count
 * and one record per acknowledgement. Both helpers read and write this object's fields, such as
 * messageId, recordIndex, totalRecords, timeoutMs, retryCount and pending.
 */
package com.evvezo.h2synclib.audio;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class OneTouchMiniSync2 extends AudioMeterSession {
    final Runnable timeoutTask = new TimeoutRunnable(this);
    protected Handler messageHandler = new SyncMessageHandler(this);
    /**
     * startMeter points the cmd* fields at these same arrays, so the handler's writes into
     * cmdRecordAck also change recordAckFrame.
     */
    char[] syncStartFrame = new char[]{};
    char[] beginRecordFrame = new char[]{};
    char[] readRecordFrame = new char[]{};
    char[] syncRecordFrame = new char[]{};
    char[] recordAckFrame = new char[]{};
    /**
     * Spare buffer that is sent instead of the given frame when that frame's byte 5 is 0x10; only
     * bytes 4 and 5 and the CRC are copied into it.
     */
    char[] timeoutFrame = new char[]{};
    char[] cmdStartSync;
    char[] cmdBeginRecord;
    char[] cmdReadRecord;
    char[] cmdSyncRecord;
    char[] cmdRecordAck;
    /**
     * Base for record timestamps; handleRecordFrame adds each record's seconds count to it.
     */
    long baseTimeMillis;
    char[] cmdPowerOff = new char[]{};
    char[] cmdQueryClock = new char[]{};
    char[] cmdQueryStatus = new char[]{};
    char[] cmdQueryVersion = new char[]{};
    char[] cmdReadTotal = new char[]{};
    char[] cmdEraseAll = new char[]{};
    char[] cmdSetClock = new char[]{};

    public OneTouchMiniSync2(Context context, int id) {
        super(context, id);
        this.phonePatterns.setHandler(this.messageHandler);
        this.logger.info("Audio", "Audio MS_OneTouchMini create, id=[" + id + "]");
    }

    @Override
    protected void startMeter() {
        this.logger.info("Audio", "MS_OneTouchMini StartSyncMeter");
        this.cmdStartSync = this.syncStartFrame;
        this.cmdBeginRecord = this.beginRecordFrame;
        this.cmdReadRecord = this.readRecordFrame;
        this.cmdSyncRecord = this.syncRecordFrame;
        this.cmdRecordAck = this.recordAckFrame;
        Calendar dateTime = new GregorianCalendar();
        // Month 12 rolls over to January of the following year
        dateTime.set(1999, 12, 1, 8, 0, 0);
        this.baseTimeMillis = dateTime.getTimeInMillis();
        this.patternIndex = 0;
        this.timeoutMs = 2500;
        // Makes the first timeout send the version query rather than count as a retry.
        this.pending = true;
        this.timeoutHandler.postDelayed(this.timeoutTask, (long)this.timeoutMs);
    }

    @Override
    public void syncRecordData() {
        this.logger.info("Audio", "MS_OneTouchMini SyncRecordData");
        this.logger.info("Audio", "LastRecordDataTime:" + this.lastRecordTime);
        // Restarted so the handler's acknowledgement loop begins at record 0 with a fresh total.
        this.recordIndex = 0;
        this.totalRecords = 0;
        this.messageId = this.packCommand(1, this.meterId);
        this.sendPacket(this.messageId, this.cmdSyncRecord);
        this.scheduleTimeout();
    }

    /**
     * Does nothing once stopped; otherwise marks the sender busy, clears enabled and gives
     * TimeoutRunnable seven retry rounds.
     */
    final void scheduleTimeout() {
        if (!this.stopped) {
            this.patternSender.sending = true;
            this.enabled = false;
            this.retryCount = 7;
            this.timeoutHandler.postDelayed(this.timeoutTask, (long)this.timeoutMs);
        }

    }

    @Override
    public void sendPacket(int uuid, char[] data) {
        this.patternSender.sendMessage(uuid, data, data.length);
    }

    public void sendCommandWithCrc(int uuid, char[] data) {
        // Computed from the given frame before any buffer swap, so a swapped frame carries the
        // given frame's CRC.
        int crc = this.crc16(data, 2, 6);
        char[] buf;
        // Frames whose byte 5 is the 0x10 escape value are sent from the spare buffer
        if (data[5] == 16) {
            this.timeoutFrame[4] = data[4];
            this.timeoutFrame[5] = data[5];
            buf = this.timeoutFrame;
        } else {
            buf = data;
        }

        // Low byte first: a crc of 0x1234 stores 0x34, then 0x12.
        buf[buf.length - 2] = (char)(crc & 255);
        buf[buf.length - 1] = (char)(crc >>> 8 & 255);
        this.patternSender.sendMessage(uuid, buf, buf.length, (char)16);
    }

    /**
     * Needs a CR LF ending, and the four ASCII hex characters before the CR must equal the signed
     * sum of the bytes from start up to, but not including, the byte at length-7. Example: data
     * bytes '1' and '2' sum to 99, so the text must read '0063'; non-hex text makes parseInt
     * throw.
     */
    public boolean isValidFrame(byte[] response, int start) {
        if (response != null && response.length >= start + 9 && response[response.length - 1] == 10 && response[response.length - 2] == 13) {
            byte[] bArrCRC = Arrays.copyOfRange(response, response.length - 6, response.length - 2);
            byte[] bArrData = Arrays.copyOfRange(response, start, response.length - 7);
            int checksum = Integer.parseInt(new String(bArrCRC, StandardCharsets.UTF_8), 16);
            int sum = 0;

            for(int i = 0; i < bArrData.length; i++) {
                sum += bArrData[i];
            }

            return checksum == sum;
        } else {
            return false;
        }
    }

    public boolean checkChecksum(byte[] packet) {
        // The stored value is little-endian: trailing bytes 0x34, 0x12 are read as 0x1234.
        int crc = (packet[packet.length - 1] << 8 & '\uff00') + (packet[packet.length - 2] & 255);
        int nCRC = this.crc16(packet, packet.length - 2);
        return crc == nCRC;
    }

    boolean parseDeviceName(byte[] response) {
        if (this.isValidFrame(response, 6)) {
            byte[] name = Arrays.copyOfRange(response, 9, response.length - 8);

            try {
                this.deviceId = new String(name, "UTF-8");
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    boolean parseRecordDate(byte[] response) {
        if (this.isValidFrame(response, 6)) {
            byte[] recordR6 = Arrays.copyOfRange(response, 15, response.length - 8);

            try {
                String dateTime = new String(recordR6, "UTF-8");
                // Characters 6–7 follow '20', then come '/', characters 0–4, a space and
                // characters 11–18; text shorter than 19 characters throws
                // StringIndexOutOfBoundsException.
                this.recordKey = "20" + dateTime.substring(6, 8) + "/" + dateTime.substring(0, 5) + " " + dateTime.substring(11, 19) + " +0000";
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    boolean parseRecordTotal(byte[] response) {
        if (this.isValidFrame(response, 6)) {
            byte[] totalRecordR6 = Arrays.copyOfRange(response, 9, response.length - 8);

            try {
                // Non-digit text throws NumberFormatException instead of reaching the false path
                // below.
                this.totalRecords = Integer.parseInt(new String(totalRecordR6, "UTF-8"), 10);
                this.logger.info("Audio", "RecordTotalNum  --------" + this.totalRecords);
                this.sendCommandComment(6, 195, "TotalNum = " + this.totalRecords);
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        this.totalRecords = 0;
        this.logger.info("Audio", "fail RecordTotalNum  --------");
        return false;
    }

    /**
     * Compacts the array in place, overwriting the caller's array, and returns a copy of the kept
     * prefix. Example: 10 10 05 0A gives 10 05; the last byte survives only as the second byte of
     * an escaped pair.
     */
    byte[] unescapeFrame(byte[] response) {
        int j = 0;

        // A doubled 0x10 escape byte is collapsed into a single byte
        for(int i = 0; i < response.length - 1; ++i) {
            if (response[i] == 16 && response[i + 1] == 16) {
                ++i;
            }

            response[j] = response[i];
            ++j;
        }

        byte[] recordR2 = Arrays.copyOf(response, j);
        return recordR2;
    }

    ReadStatus handleRecordFrame(byte[] response) {
        if (response[6] == 16 && response[7] == 2) {
            // Of the unescaped bytes at 4..11, two hold the value, four hold the seconds and two
            // hold a CRC checked against crc16 of the first six, all little-endian.
            byte[] frame = this.unescapeFrame(Arrays.copyOfRange(response, 6, response.length));
            byte[] recordR2 = Arrays.copyOfRange(frame, 4, 12);
            if (this.checkChecksum(recordR2)) {
                // Example: seconds bytes 10 0E 00 00 give 3600, so the record falls one hour after
                // baseTimeMillis.
                long milliseconds = this.baseTimeMillis + ((long)(recordR2[5] & 255) << 24 | (long)(recordR2[4] & 255) << 16 | (long)(recordR2[3] & 255) << 8 | (long)(recordR2[2] & 255) << 0) * 1000L;
                Calendar dateTime = new GregorianCalendar();
                dateTime.setTimeInMillis(milliseconds);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                String recordKey = format.format(dateTime.getTime());
                // The 16-bit reading is halved: F4 01 is 500 and is sent as 250.
                int value = (recordR2[1] & 255) << 8 | recordR2[0] & 255;
                value >>= 1;
                // Each CRC-valid record returns success, so the handler advances recordIndex even
                // for records that are not new.
                RecordStatus state = this.getRecordState(recordKey);
                if (state == RecordStatus.NewRecord) {
                    this.sendRecord('\u0020', recordKey, (float)value, 0);
                    return ReadStatus.success;
                }

                if (state == RecordStatus.OverSystemTime) {
                    this.logger.info("Audio", "RecordTimeOver:" + recordKey);
                    this.sendCommandComment(6, 197, recordKey);
                    return ReadStatus.success;
                } else {
                    return ReadStatus.success;
                }
            } else {
                return ReadStatus.error;
            }
        } else {
            return ReadStatus.error;
        }
    }
}
