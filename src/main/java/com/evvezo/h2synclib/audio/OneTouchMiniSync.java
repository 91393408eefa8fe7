/*
 * Talks to a OneTouch Mini meter over the phone's audio pattern channel. startMeter arms the
 * watchdog with pending set, so its first expiry wakes the meter. MiniMessageHandler parses each
 * reply and sends the next query, and MiniTimeoutTask retries or gives up. A reply is checked by a
 * 6-byte header at offset 6 with a CRC over bytes 6..11, then by a CRC over the payload from
 * offset 12. The parse methods store results in inherited fields such as deviceId, recordKey,
 * defaultLevel and totalRecords.
 */
package com.evvezo.h2synclib.audio;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class OneTouchMiniSync extends AudioMeterSession {
    /**
     * The command templates are changed in place: sendPacket writes a CRC into their last two
     * chars, and the record loop writes the record index into chars 5 and 6.
     */
    char[] cmdQueryMeter = new char[]{};
    char[] cmdQueryConfig = new char[]{};
    char[] cmdQuerySerial = new char[]{};
    char[] cmdQueryDate = new char[]{};
    char[] cmdQueryRecordCount = new char[]{};
    char[] cmdQueryRecord = new char[]{};
    char[] cmdQueryOther = new char[]{};

    /**
     * The handler removes this Runnable by identity, so the same instance must be used for every
     * post.
     */
    final Runnable timeoutTask = new MiniTimeoutTask(this);
    protected Handler messageHandler = new MiniMessageHandler(this);

    public OneTouchMiniSync(Context context, int mid) {
        super(context, mid);

        // Field initializers run before the constructor body, so messageHandler already exists
        // when it is attached to phonePatterns.
        phonePatterns.setHandler(messageHandler);
        logger.info("Audio", "Audio MS_OneTouchMini create, id=[" + mid + "]");
    }

    @Override
    protected void startMeter() {
        logger.info("Audio", "MS_OneTouchMini StartSyncMeter");
        timeoutMs = 2500;
        pending = true;
        // Because pending is true, the first expiry after 2500 ms sends wakeUp instead of using a
        // retry.
        timeoutHandler.postDelayed(timeoutTask, timeoutMs);
    }

    @Override
    public void syncRecordData() {
        logger.info("Audio", "MS_OneTouchMini SyncRecordData");
        logger.info("Audio", "LastRecordDataTime:" + lastRecordTime);
        // Each sync restarts at index 0; the record-count reply fills in totalRecords.
        recordIndex = 0;
        totalRecords = 0;

        messageId = packCommand(1, meterId);
        sendPacket(messageId, cmdQueryRecordCount);
        scheduleTimeout();
    }

    /**
     * The retry budget is reset to 7 on every step, so it counts per request rather than per
     * session. Nothing is posted once stopped, and no earlier callback is removed here; callers
     * clear it first.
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
    public void sendPacket(int msgId, char[] bytes) {
        // a message id of 0 sends the bytes without a checksum
        if (msgId != 0) {
            // The CRC covers every char except the last two, and is stored low byte then high
            // byte.
            int crcValue = crc16(bytes, bytes.length - 2);

            bytes[bytes.length - 2] = (char) (crcValue & 0xFF);
            bytes[bytes.length - 1] = (char) (crcValue >>> 8 & 0xFF);
        }
        patternSender.sendMessage(msgId, bytes, bytes.length);
    }

    public boolean isFrameValid(byte[] recv, int i) {
        if (recv.length - i >= 6) {
            // The header must read 0x02, 0x06, a byte with bit 2 set, then 0x03.
            if ((recv[i] == 0x02) && (recv[i + 1] == 0x06) && ((recv[i + 2] & 4) == 4) && (recv[i + 3] == 0x03)) {
                // the frame checksum is always read from bytes 6..11
                byte[] pl = Arrays.copyOfRange(recv, 6, 12);
                // The stored checksum is little-endian: with pl[4]=0x34 and pl[5]=0x12, val is
                // 0x1234. The masks remove the sign extension of Java bytes.
                int val = (pl[pl.length - 1] << 8) & 0xFF00;
                val += pl[pl.length - 2] & 0xFF;

                int crc = crc16(pl, pl.length - 2);
                if (crc == val)
                    return true;
            }
        }
        return false;
    }

    public boolean isChecksumValid(byte[] pl) {
        boolean result = false;
        int val = (pl[pl.length - 1] << 8) & 0xFF00;
        val += pl[pl.length - 2] & 0xFF;

        int crc = crc16(pl, pl.length - 2);
        if (crc == val)
            result = true;
        return result;
    }

    boolean parseSerialNumber3(byte[] recv) {
        boolean result = false;
        if (isFrameValid(recv, 6)) {
            // parse payload
            byte[] pl = Arrays.copyOfRange(recv, 12, recv.length);
            // The serial text runs from payload byte 5 up to, but not including, the last three
            // bytes, which include the two CRC bytes.
            if (pl.length >= 9 && isChecksumValid(pl)) {
                byte[] bytes = Arrays.copyOfRange(pl, 5, pl.length - 3);
                try {
                    deviceId = new String(bytes, "UTF-8");
                    result = true;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    boolean parseRecordDate(byte[] recv) {
        boolean result = false;
        if (isFrameValid(recv, 6)) {
            // parse payload
            byte[] pl = Arrays.copyOfRange(recv, 12, recv.length);
            if (pl.length >= 9 && isChecksumValid(pl)) {

                // Payload bytes 5..8 hold a little-endian count of seconds. It is turned into
                // milliseconds as a long and formatted in GMT as recordKey.
                long ts = pl[8] & 0xFF;
                ts <<= 8;
                ts |= pl[7] & 0xFF;
                ts <<= 8;
                ts |= pl[6] & 0xFF;
                ts <<= 8;
                ts |= pl[5] & 0xFF;
                ts *= 1000;

                Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(ts);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                recordKey = format.format(calendar.getTime());

                result = true;
            }
        }
        return result;
    }

    boolean parseSwitchState(byte[] recv) {
        boolean result = false;
        if (isFrameValid(recv, 6)) {
            // parse payload
            byte[] pl = Arrays.copyOfRange(recv, 12, recv.length);
            if (pl.length >= 6 && isChecksumValid(pl)) {
                // A zero in payload byte 5 gives level 0; any other value gives 1.
                if ((pl[5]) == ((byte) 0x00)) {
                    defaultLevel = 0;
                } else {
                    defaultLevel = 1;
                }
                result = true;
            }
        }
        return result;
    }

    boolean parseRecordTotal(byte[] recv) {
        boolean result = false;

        if (isFrameValid(recv, 6)) {
            // parse payload
            byte[] pl = Arrays.copyOfRange(recv, 12, recv.length);
            if (pl.length >= 7 && isChecksumValid(pl)) {
                // The total is little-endian in payload bytes 5..6; for example 0x2C, 0x01 gives
                // 300.
                int val = (pl[6] << 8) & 0xFF00;

                val |= pl[5] & 0xFF;
                totalRecords = val;
                result = true;
                logger.info("Audio", "RecordTotalNum  --------" + totalRecords);
                sendCommandComment(6, 195, "TotalNum = " + totalRecords);
            }
        }
        // Any failed check resets totalRecords to 0, so a bad reply never leaves the previous
        // count in place.
        if (result == false) {
            totalRecords = 0;
            logger.info("Audio", "fail RecordTotalNum  --------");
        }
        return result;
    }

    ReadStatus parseRecord(byte[] recv) {
        if (isFrameValid(recv, 6)) {
            // parse payload
            byte[] pl = Arrays.copyOfRange(recv, 12, recv.length);
            if (pl.length >= 13 && isChecksumValid(pl)) {
                long ts = pl[8] & 0xFF;
                ts <<= 8;
                ts |= pl[7] & 0xFF;
                ts <<= 8;
                ts |= pl[6] & 0xFF;
                ts <<= 8;
                ts |= pl[5] & 0xFF;
                ts *= 1000;

                Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(ts);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                String timestamp = format.format(calendar.getTime());

                // The reading is a little-endian 32-bit integer in payload bytes 9..12, turned
                // into a float.
                int val = (pl[12] & 0xFF) << 24;

                val |= (pl[11] & 0xFF) << 16;
                val |= (pl[10] & 0xFF) << 8;
                val |= (pl[9] & 0xFF) << 0;
                float value = val;

                // A new record is forwarded. A record dated past the system time is only noted,
                // but still returns success so the loop goes on. Anything else returns end and
                // stops the sync.
                RecordStatus rtn = getRecordState(timestamp);
                if (rtn == RecordStatus.NewRecord) {
                    //newRecord value
                    sendRecord(32, timestamp, value, 0);
                    return ReadStatus.success;
                } else if (rtn == RecordStatus.OverSystemTime) {
                    //record time is not correct
                    logger.info("Audio", "RecordTimeOver:" + timestamp);
                    sendCommandComment(6, 197, timestamp);
                    return ReadStatus.success;
                } else {
                    //Old Once
                    return ReadStatus.end;
                }
            }
        }
        return ReadStatus.error;
    }
}
