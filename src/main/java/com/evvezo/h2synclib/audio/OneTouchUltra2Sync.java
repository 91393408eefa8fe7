/*
 * Talks to a OneTouch Ultra2 meter over the audio pattern channel. syncRecordData asks for page 0
 * with an indexed packet. parseRecords then walks up to ten 16-byte records from offset 26 of a
 * reply, and after each full page posts nextPageTask with a computed delay to ask for more.
 * Ultra2TimeoutTask handles watchdog expiries. fallbackPending marks an outstanding read-next
 * request: while it is set, scheduleTimeout keeps the current retryCount and a timeout resends
 * readNext. Text replies are checked by extractPayload against a hex checksum and an echo of the
 * command.
 */
package com.evvezo.h2synclib.audio;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class OneTouchUltra2Sync extends AudioMeterSession {
    char[] cmdQueryMeter = new char[]{};
    char[] cmdQueryConfig = new char[]{};
    char[] cmdQuerySerial = new char[]{};
    char[] cmdQueryDate = new char[]{};
    char[] cmdQueryRecordCount = new char[]{};
    char[] cmdQueryRecord = new char[]{};
    /**
     * Counts completed pages; parseRecords increments it and computeWaitTime uses it to shorten
     * the delay before the next page.
     */
    char pageIndex;
    int delayMs;

    /**
     * A Handler created with no arguments is bound to the Looper of the thread that builds this
     * session.
     */
    Handler delayHandler = new Handler();
    boolean fallbackPending = false;
    /**
     * Budget for record parse errors within one page; it is reset to 7 at the start of a sync and
     * on each new page.
     */
    private int retryLeft;

    final Runnable nextPageTask = new Ultra2PageTask(this);
    final Runnable timeoutTask = new Ultra2TimeoutTask(this);

    public OneTouchUltra2Sync(Context context, int mid) {
        super(context, mid);

        // messageHandler is declared further down, but all field initializers run before this
        // body, so it is not null here.
        phonePatterns.setHandler(messageHandler);
        logger.info("Audio", "Audio MS_OneTouchUltra2 create, id=[" + mid + "]");
    }

    protected Handler messageHandler = new MeterHandler(this);

    @Override
    protected void startMeter() {
        logger.info("Audio", "MS_OneTouchUltra2 StartSyncMeter");
        timeoutMs = 2500;
        pending = true;
        timeoutHandler.postDelayed(timeoutTask, timeoutMs);
    }

    @Override
    public void syncRecordData() {
        logger.info("Audio", "MS_OneTouchMini SyncRecordData");
        logger.info("Audio", "LastRecordDataTime:" + lastRecordTime);
        // reset
        recordIndex = 0;
        totalRecords = 0;
        pageIndex = 0;
        retryLeft = 7;
        // With totalRecords still 0, the first wait is 0*80+5000 = 5000 ms.
        timeoutMs = computeWaitTime(pageIndex, totalRecords, RecordStep.RecordStart_wait);

        messageId = packCommand(2, meterId);
        sendIndexedPacket(messageId, cmdQueryRecord, pageIndex, '\u00dc');
        scheduleTimeout();
        // The flag is set after scheduleTimeout, so this first request gets a fresh budget of 7.
        // Later scheduleTimeout calls keep whatever is left until a page completes.
        fallbackPending = true;
    }

    final void scheduleTimeout() {
        if (!stopped) {
            patternSender.sending = true;
            enabled = false;
            // While a read-next is pending, Ultra2TimeoutTask takes one retry off before each
            // resend, so all resends of readNext share one budget.
            if (!fallbackPending) {
                retryCount = 7;
            }
            timeoutHandler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    protected void sendIndexedPacket(int msgId, char[] bytes, char index1, char index2) {
        patternSender.sendMessage(msgId, bytes, bytes.length, index1, index2);
    }

    /**
     * The payload is read as text from byte 6. The 4 hex digits at pl.length-6 must equal the sum
     * of bytes 0..length-8, and bytes before off must repeat cmd from index 4. The text returned
     * runs from off+2 to length-7. For example, a 10-char cmd gives off 6, so pl[0..5] must equal
     * cmd[4..9] and the result starts at index 8.
     */
    public String extractPayload(byte[] recv, char[] cmd) {
        String payload = null;
        if (recv == null || recv.length < 13) {
            return null;
        }
        // parse payload
        byte[] pl = Arrays.copyOfRange(recv, 6, recv.length);
        try {
            payload = new String(pl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int off = cmd.length - 4;
        int checksumOffset = pl.length - 6;
        int end = pl.length - 7;
        // These bounds make every substring and index below stay inside the payload text.
        if (payload == null || checksumOffset + 4 > payload.length() || off + 2 < 0 || off + 2 > end
                || end > payload.length()) {
            return null;
        }
        // the hex checksum sits before the last two bytes
        String rcv_val = payload.substring(checksumOffset, checksumOffset + 4);
        int val;
        try {
            val = Integer.parseInt(rcv_val, 16);
        } catch (NumberFormatException e) {
            return null;
        }
        int sum = 0;
        boolean minus = true;
        for (int i = 0; i < pl.length - 7; i++) {
            // The bytes are added as signed Java bytes, so bytes of 0x80 or more lower the sum.
            sum += pl[i];
            if (off > i) {
                if (pl[i] != ((byte) cmd[i + 4])) {
                    minus = false;
                }
            }
        }
        if ((minus == true) && ((sum == val ? true : false) == true)) {
            payload = payload.substring(off + 2, pl.length - 7);
            return payload;
        } else {
            return null;
        }
    }

    /**
     * RecordStart_wait gives count*80+5000, so 100 records wait 13000 ms. RecordEnd_Delay gives
     * count*67-times*610+3000, so 100 records on page 2 wait 6700-1220+3000 = 8480 ms. Any other
     * step gives 0.
     */
    int computeWaitTime(int times, int count, RecordStep step) {
        int waitTime = 0;
        if (step == RecordStep.RecordStart_wait) {
            waitTime = count * 80 + 5000;
            logger.info("Audio", "Sync record TimeOut:" + waitTime);
        } else if (step == RecordStep.RecordEnd_Delay) {
            waitTime = count * 67 - times * 10 * 61 + 3000;
            logger.info("Audio", "Sync wait End Time:" + waitTime);
        }
        return waitTime;
    }

    boolean parseSerialNumber4(byte[] recv) {
        boolean result = false;
        String payload = extractPayload(recv, cmdQueryConfig);
        if (payload != null && payload.length() > 0) {
            // The last character of the payload is dropped from the serial number.
            deviceId = payload.substring(0, payload.length() - 1);
            logger.info("Audio", "Ultra2 SN:" + deviceId);
            result = true;
        }
        return result;
    }

    boolean parseRecordDate(byte[] recv) {
        boolean result = false;
        String payload = extractPayload(recv, cmdQuerySerial);
        if (payload != null && payload.length() >= 26) {
            // recordKey is built from fixed text positions: "20" plus chars 12-13, then 6-7, then
            // 9-10, then chars 17-25 and " +0000". For example "09", "05" and "21" give
            // "2009-05-21".
            recordKey = "20" + payload.substring(12, 14) + "-" + payload.substring(6, 8) + "-" + payload.substring(9, 11)
                    + " ";
            recordKey += payload.substring(17, 26) + " +0000";
            result = true;
        }
        return result;
    }

    boolean parseSwitchState(byte[] recv) {
        boolean result = false;

        String payload = extractPayload(recv, cmdQueryDate);
        if (payload != null && payload.length() >= 5) {
            if ((payload.substring(0, 5).compareTo("") == 0)) {
                defaultLevel = 0;
            } else {
                defaultLevel = 1;
            }
            result = true;
        }
        return result;
    }

    boolean parseRecordTotal(byte[] recv) {
        // The count is little-endian in raw bytes 6..7; for example 0x0A, 0x00 gives 10. A reply
        // of 26 bytes or fewer sets 0, and the method returns true in every case.
        if (recv == null || recv.length <= 26) {
            totalRecords = 0;
        } else {
            int val = (recv[7] << 8) & 0xFF00;
            val |= recv[6] & 0xFF;
            totalRecords = val;
            logger.info("Audio", "RecordTotalNum  --------" + totalRecords);
            sendCommandComment(6, 195, "TotalNum = " + totalRecords);
        }
        return true;
    }

    void parseRecords(byte[] recv) {
        // This longer timeout applies to every scheduleTimeout call made while the page is
        // processed.
        timeoutMs = 5500;

        for (int i = 0; i < 10; i++) {
            // parse payload
            logger.info("Audio", "OneRecord : " + i);
            // Record i starts at byte 26+16*i; for example record 3 covers bytes 74..89.
            int start = i * 16 + 26;
            // This check also ends the sync straight away when totalRecords is 0.
            if (recordIndex >= totalRecords) {
                logger.info("Audio", "TotalNum end ,switch off");
                sendPacket(0, MeterCommand.switchOff);
                scheduleTimeout();
                return;
            }

            // A reply that is too short for the next record also switches the meter off.
            if ((start + 16) > recv.length) {
                logger.info("Audio", "Msg Lens end,switch off");
                sendPacket(0, MeterCommand.switchOff);
                scheduleTimeout();
                return;
            }

            byte[] pl = Arrays.copyOfRange(recv, start, start + 16);
            switch (parseRecord(pl)) {

                case success:

                    recordIndex++;
                    if (recordIndex == totalRecords) {
                        logger.info("Audio", "switch off");
                        sendPacket(0, MeterCommand.switchOff);
                        scheduleTimeout();
                        return;
                    } else {
                        // Every tenth record closes a page: the error budget resets, the page
                        // count advances, and readNext is requested after a delay. For example,
                        // page 1 of 100 records waits 6700-610+3000 = 9090 ms.
                        if (recordIndex % 10 == 0) {
                            retryLeft = 7;

                            pageIndex++;
                            fallbackPending = false;
                            delayMs = computeWaitTime(pageIndex, totalRecords, RecordStep.RecordEnd_Delay);
                            delayHandler.postDelayed(nextPageTask, delayMs);
                        }
                    }
                    break;
                case end:
                    logger.info("Audio", "switch off");
                    sendPacket(0, MeterCommand.switchOff);
                    scheduleTimeout();
                    return;

                case error:
                    // The decrement happens after the test, so a page gets seven error retries.
                    // Each one asks again through nextPageTask without advancing pageIndex, and
                    // after that the session reports code 5/162.
                    if (retryLeft-- > 0) {
                        sendCommandComment(6, 195,
                                "Error RetryCnt[" + retryLeft + "],RecordCurrentNum[" + recordIndex + "]");
                        logger.error("Audio", "Error RetryCnt[" + retryLeft + "],RecordCurrentNum[" + recordIndex + "]");
                        delayMs = computeWaitTime(pageIndex, totalRecords, RecordStep.RecordEnd_Delay);
                        delayHandler.postDelayed(nextPageTask, delayMs);
                        return;
                    } else {
                        logger.error("Audio", "RecordDataWrong");
                        sendCommandParam(5, 162);
                        return;
                    }

                default:
                    break;
            }
        }
    }

    ReadStatus parseRecord(byte[] recv) {
        String payload = null;
        try {
            payload = new String(recv, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            payload = "";
        }
        // The substrings below read up to index 12, so at least 12 characters are needed.
        if (recv.length < 5 || payload.length() < 12) {
            return ReadStatus.error;
        }
        String timestamp = "20"
                + String.format("", (recv[2] >> 4) & 0x0F, recv[2] & 0x0F) + "-"
                + String.format("", (recv[0] >> 4) & 0x0F, recv[0] & 0x0F) + "-"
                + String.format("", (recv[1] >> 4) & 0x0F, recv[1] & 0x0F) + " ";
        timestamp += String.format("", (recv[3] >> 4) & 0x0F, recv[3] & 0x0F) + ":"
                + String.format("", (recv[4] >> 4) & 0x0F, recv[4] & 0x0F) + "";
        // Characters 7..9 hold the reading as decimal text; for example "123" gives 123. Non-digit
        // text makes the record an error.
        String tmpVal = payload.substring(7, 10);
        float value;
        try {
            value = Integer.parseInt(tmpVal);
        } catch (NumberFormatException e) {
            return ReadStatus.error;
        }
        // The date check works as in the Mini session: new records are sent with their status,
        // records past the system time are noted but still count as success, and anything else
        // returns end, which switches the meter off.
        RecordStatus rtn = getRecordState(timestamp);
        String mode = payload.substring(10, 11);
        char record_status = 78;
        // A '?' at character 10 only sends notice 6/193 and counts as success, so the loop moves
        // on without storing a value.
        if (mode.equalsIgnoreCase("?")) {
            sendCommandParam(6, 193);
            return ReadStatus.success;
        }
        mode = payload.substring(5, 6);
        if (mode.equalsIgnoreCase("")) {
            sendCommandParam(6, 196);
            return ReadStatus.success;
        }
        mode = payload.substring(11, 12);
        if (mode.equalsIgnoreCase("")) {
            record_status = 78;
        } else if (mode.equalsIgnoreCase("")) {
            record_status = 65;
        } else if (mode.equalsIgnoreCase("")) {
            record_status = 66;
        }
        if (rtn == RecordStatus.NewRecord) {
            // newRecord value
            sendRecordWithStatus(32, timestamp, value, 0, record_status);
            return ReadStatus.success;
        } else if (rtn == RecordStatus.OverSystemTime) {
            // record time is not correct
            logger.info("Audio", "RecordTimeOver:" + timestamp);
            sendCommandComment(6, 197, timestamp);
            return ReadStatus.success;
        } else {
            // Old Once
            logger.info("Audio", "Old record , end");
            return ReadStatus.end;
        }
    }
}
