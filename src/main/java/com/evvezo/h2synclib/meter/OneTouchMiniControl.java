/*
 * Drives a meter through a read session and turns each stored reading into a timestamped record.
 * startMeterSync binds the command frames and schedules syncRunnable, which runs startSyncMeter to
 * read a model string, a clock string and the stored-record count, each from a CR LF terminated
 * text reply with a hex sum check. syncRecordData then starts a loop in which dataRunnable calls
 * processRecordResponse once per record, and each reply re-posts the next read or ends the
 * session. Record replies are binary frames that are unescaped, CRC-checked and decoded. The
 * current record index lives in bytes 4 and 5 of cmdRecord, and the retry budget lives in
 * syncMode.
 */
package com.evvezo.h2synclib.meter;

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

public class OneTouchMiniControl extends CableMeterSync {
    
    public OneTouchMiniControl(Context cx, int cableType) {
        super(cx, cableType);
        logger.info("Control", "OTG MS_OneTouchMini create, id=[" + cableType + "]");
        // The handler field is already set here because field initializers run right after the
        // super constructor returns, so the USB layer posts to a ControlHandler bound to this
        // object.
        usbManager.handler = handler;
        retryLimit = 7;
        pollLimit = 100;
    }

    @Override
    protected void startMeterSync() {
        // Binds the role arrays used by the rest of the class; cmdRecord becomes the same array as
        // cmdDump, so index bytes later written into cmdRecord change cmdDump too.
        cmdHeader = cmdStart;
        cmdSetup = cmdSelect;
        cmdQuery = cmdEnd;
        cmdFetch = cmdPage;
        cmdRecord = cmdDump;
        // Base time that the meter's record timestamps (in seconds) are counted from
        Calendar cal = new GregorianCalendar();
        // Month index 12 is out of range, and a lenient GregorianCalendar rolls it into January of
        // the next year, so the base is 2000-01-01 08:00:00 in the device's default time zone.
        cal.set(1999, 12, 1, 8, 0, 0);
        timeOffset = cal.getTimeInMillis();
        dataBits = 0;
        // The 5 ms delay hands startSyncMeter to syncRunnable on timeoutHandler instead of running
        // it inside this call.
        timeoutHandler.postDelayed(syncRunnable, 5);
    }
    /**
     * Runs three request and parse steps in a fixed order: model text, meter clock, then
     * stored-record count. A model reply that fails its sum check reports command 5 with 160 and
     * stops before the other requests. The clock result does not gate the count request, and
     * command 2 is sent only when the count parses.
     */
    protected void startSyncMeter() throws InterruptedException {
        logger.info("Control", "OTG OneTouchMini StartSyncMeter");
        initUart(cmdHeader);
        pendingCount = packBytes(0x0C, cableType);
        if (!parseText(requestData(pendingCount, cmdSetup))) {
            sendCommandWithParam(5, 160);
            return;
        }

        pendingCount = packBytes(0x0E, cableType);
        if (!parseDate(requestData(pendingCount, cmdQuery))) {
        }

        pendingCount = packBytes(1, cableType);
        if (parseTotalCount(requestData(pendingCount, cmdFetch))) {
            sendCommand(2);
        }
    }

    @Override
    public void syncRecordData() {
        logger.info("Control", "MS_OneTouchMini SyncRecordData");
        logger.info("Control", "LastRecordDataTime:"+lastSyncTime);
        syncMode = maxRetries;
        writeAttempts = 0;
        cableType = 0x3A;
        pendingCount = packBytes(0x02, cableType);
        timeoutHandler.postDelayed(dataRunnable, 1);
    }

    /**
     * Reads one record reply and acts on parseRecord's status: success advances the index, error
     * retries the same index, and end closes the session.
     */
    public void processRecordResponse() {
        try {
            byte[] response = requestDataWithFlag(pendingCount, fillChecksum(cmdRecord), (byte) 0x10);
            switch (parseRecord(response)) {
                case success:
                    // Resetting syncMode on each success makes the retry budget apply per record,
                    // not per session.
                    syncMode = maxRetries;
                    writeAttempts++;
                    // readAttempts is the count from parseTotalCount, so indexes run from 0 to
                    // readAttempts-1; a count of 0 ends the session after the first reply.
                    if (writeAttempts < readAttempts) {
                        // The next index goes into cmdRecord big-endian across bytes 4 and 5; for
                        // index 300 (0x012C), byte 4 gets 0x01 and byte 5 gets 0x2C.
                        cmdRecord[5] = (char) (0xFF & writeAttempts);
                        cmdRecord[4] = (char) (0xFF & (writeAttempts >>> 8));
                        timeoutHandler.postDelayed(dataRunnable, 1);
                    } else {
                        sendCommandWithComment(6, 195, "DataWrongCount:" + errorCount + ",TriggerFailCount:" + timeoutCount + ",MaxTriggerResponse:" + maxPollCount);
                        switchOff();
                        sendCommand(4);
                    }
                    break;

                case error:
                    // Post-decrement: with syncMode at 2 the test passes at 2 and 1 and fails at
                    // 0, giving two retries. The index bytes are untouched, so each retry asks for
                    // the same record.
                    if (syncMode-- > 0) {
                        errorCount++;
                        pendingCount = packBytes(0x02, cableType);
                        logger.warn("", "Record data wrong, retry :" + syncMode);
                        sendCommandWithComment(6, 195, "Record data wrong, retry :" + syncMode);
                        timeoutHandler.postDelayed(dataRunnable, 1);
                    } else {
                        switchOff();
                        sendCommandWithParam(5, 160);
                    }
                    break;
                case end:
                    switchOff();
                    sendCommandWithComment(6, 195, "TimeOut:" + errorCount + ",TriggerFailCount:" + timeoutCount + ",MaxTriggerResponse:" + maxPollCount);
                    sendCommand(4);
                    break;
                default:
                    break;
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Computes the CRC over positions 0x02 to 0x06 as crc16Range defines that range, then stores
     * it low byte first in the last two slots of the returned array; 0xA1B2 gives 0xB2 then 0xA1.
     */
    public char[] fillChecksum(char[] cmd) {
        int chsum = crc16Range(cmd, 0x02, 0x06);

        // When the low index byte equals 0x10, the value unescape treats as a marker, the index
        // bytes are copied into cmdScratch and that array is filled and returned instead; the CRC
        // is still the one computed from cmd.
        if (cmd[0x05] == 0x10) {
            cmdScratch[0x04] = cmd[0x04];
            cmdScratch[0x05] = cmd[0x05];
            cmd = cmdScratch;
        }
        cmd[cmd.length - 2] = (char) (chsum & 0xff);
        cmd[cmd.length - 1] = (char) (chsum >>> 8 & 0xff);
        return cmd;
    }

    /**
     * The four ASCII hex digits before the final CR LF must equal the sum of the bytes from start
     * up to, not including, the seventh byte from the end; for the content "AB" the sum is
     * 0x41+0x42=0x83, so the digits must read 0083. Bytes are summed as signed Java bytes. A null
     * reply, a reply shorter than start+9, a missing CR LF or non-hex digits give false.
     */
    public boolean verifyChecksum(byte[] responseData, int start) {
        boolean result = false;
        if (responseData != null && responseData.length >= start + 9) {
            if (responseData[responseData.length - 1] == 0x0a && responseData[responseData.length - 2] == 0x0d) {
                byte[] chkArray = Arrays.copyOfRange(responseData, responseData.length - 6, responseData.length - 2);
                byte[] contentArray = Arrays.copyOfRange(responseData, start, responseData.length - 7);

                int cksum;
                try {
                    cksum = Integer.parseInt(new String(chkArray, StandardCharsets.UTF_8), 16);
                } catch (NumberFormatException e) {
                    return false;
                }
                int computedSum = 0;
                for (int i = 0;i< contentArray.length;i++){
                    computedSum += contentArray[i];
                }
                if (cksum == computedSum) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * The last two bytes hold the CRC low byte first, so 0x34 then 0x12 reads as 0x1234, and it
     * must match crc16Bytes over every byte before them.
     */
    public boolean verifyCrc(byte[] body) {
        int reported = ((body[body.length -1 ] << 8) & 0xFF00)+ (body[body.length - 2] & 0xFF );
        int calculated = crc16Bytes(body, body.length - 2);
        if (reported == calculated) return true;
        return false;
    }

    boolean parseText(byte[] response) {
        if (!verifyChecksum(response, headerOffset)) return false;
        // The model text stops eight bytes before the end, so the sum digits and the CR LF never
        // become part of deviceModel.
        byte[] deviceArray = Arrays.copyOfRange(response, headerOffset+3 , response.length - 8);
        try {
            deviceModel = new String(deviceArray, "UTF-8");
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    boolean parseDate(byte[] response) {
        if (!verifyChecksum(response, headerOffset)) return false;
        byte[] deviceArray = Arrays.copyOfRange(response, headerOffset+9 , response.length - 8);
        try {
            String time = new String(deviceArray, "UTF-8");
            // Needs at least 19 characters: positions 0-4 are read as MM/DD, 6-7 as a two-digit
            // year and 11-18 as hh:mm:ss, producing "20YY/MM/DD hh:mm:ss +0000" in meterId.
            meterId = "20"+time.substring(6,8)+"/" + time.substring(0,5) + " " + time.substring(11,19) + " +0000";
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    boolean parseTotalCount(byte[] response) {
        if (!verifyChecksum(response, headerOffset)) return false;
        byte[] deviceArray = Arrays.copyOfRange(response, headerOffset+3 , response.length - 8);
        try {
            // This decimal value becomes the loop bound; for example, "250" gives 250 records for
            // processRecordResponse to request.
            readAttempts = Integer.parseInt(new String(deviceArray, "UTF-8"), 10);
            logger.info("", "RecordTotalNum  --------" + readAttempts);
            sendCommandWithComment(6, 195, "TotalNum = " + readAttempts);
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        readAttempts = 0;
        logger.info("Control", "fail RecordTotalNum  --------");
        return false;
    }

    // Collapses each doubled 0x10 byte into a single one
    byte[] unescape(byte[] bTmp) {
        // Compacts in place, overwriting the passed array. The loop stops one byte short, so the
        // final byte is never copied: 10 02 10 10 05 03 becomes 10 02 10 05.
        int iDest = 0;
        for (int i = 0; i < bTmp.length - 1; i++) {
            if (bTmp[i] == 0x10 && bTmp[i + 1] == 0x10) i++;
            bTmp[iDest++] = bTmp[i];
        }
        return Arrays.copyOf(bTmp, iDest);
    }

    SyncStatus parseRecord(byte[] response) {
        SyncStatus cState;
        if (response != null && response.length >= 10) {
            // A record frame must begin with 0x10 0x02 at headerOffset; any other frame, or a
            // reply shorter than 10 bytes, is an error and leads to a retry.
            if (response[headerOffset] != 0x10 || response[headerOffset + 1] != 0x02) {
                return SyncStatus.error;
            }
            byte[] body = unescape(Arrays.copyOfRange(response, headerOffset, response.length));

            // Bytes 4 to 11 of the unescaped frame hold the record: bytes 0-1 are the reading, 2-5
            // the seconds, and 6-7 a CRC over the first six. copyOfRange pads with zeros when the
            // frame is shorter than 12 bytes.
            byte[] chkcrc = Arrays.copyOfRange(body, 4, 12);
            //check crc
            if (!verifyCrc(chkcrc)) {
                return SyncStatus.error;
            }

            // The seconds are little-endian: 10 0E 00 00 gives 0x0E10, which is 3600 seconds or
            // one hour after timeOffset.
            long reported = (((long) (chkcrc[5] & 0xff)) << 24) | (((long) (chkcrc[4] & 0xff)) << 16) | (((long) (chkcrc[3] & 0xff)) << 8) | ((long) (chkcrc[2] & 0xff));

            long milliSeconds = reported * 1000 + timeOffset;
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(milliSeconds);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String timeStamp = sdf.format(calendar.getTime());

            // The reading is a 16-bit little-endian value halved by the shift: C8 00 is 200, which
            // gives 100.
            int glucoseRead = (((chkcrc[1] & 0xff) << 8) | (chkcrc[0] & 0xff)) >> 1;
            RecordStatus cRecord = classifyRecord(timeStamp);
            // Every classification returns success, so the loop moves on. Only a new record is
            // sent, and a record later than the system clock is reported with 197 instead.
            if (cRecord == RecordStatus.NewRecord) {
                sendRecord(32, timeStamp, (float) glucoseRead, 0);
                cState = SyncStatus.success;
            } else if (cRecord == RecordStatus.OverSystemTime) {
                logger.info("", "RecordTimeOver:" + timeStamp);
                sendCommandWithComment(6, 197, timeStamp);
                cState = SyncStatus.success;
            } else {
                cState = SyncStatus.success;
            }
        } else cState = SyncStatus.error;
        return cState;
    }

    char[] cmdHeader;
    char[] cmdSetup;
    char[] cmdQuery;
    char[] cmdFetch;
    char[] cmdRecord;

    char[] cmdCount = new char[]{0x00, 0x03};
    char[] extraCommand = new char[]{};
    char[] offset = new char[]{};
    char[] cmdInfo = new char[]{};
    char[] cmdTime = new char[]{};
    char[] cmdName = new char[]{};
    char[] cmdDate = new char[]{};

    char[] cmdStart = new char[]{0x00, 0x05};
    char[] cmdSelect = new char[]{};
    char[] cmdEnd = new char[]{};
    char[] cmdPage = new char[]{};
    char[] cmdDump = new char[]{};
    char[] cmdScratch = new char[]{};
    long timeOffset;

    /**
     * Index at which each parse method expects the reply frame to start.
     */
    int headerOffset = 0;
    /**
     * Kept in fields so the same instance is both posted and removed; removeCallbacks matches by
     * object identity.
     */
    final Runnable syncRunnable = new SyncStartTask2(this);
    final Runnable dataRunnable = new RecordPollTask(this);

    protected Handler handler = new ControlHandler(this);
}
