/*
 * Drives a glucose-meter sync over a USB bridge. A posted start task runs syncMeter, which opens
 * the UART and polls until the meter answers. It then reads the meter's info block, clock and
 * record total, giving each up to three attempts. On a valid total it calls sendCommand(2).
 * syncRecordData then starts a chain of posted record tasks, each fetching one record by index and
 * posting the next. Every exchange goes through requestDataWithFlag, and the record index, total
 * and per-record retry budget are fields shared by syncRecordData and processRecord.
 */
package com.evvezo.h2synclib.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.util.Arrays;

/**
 * OTG cable controller that performs the meter handshake and reads the
 * glucose records one by one through the bridge's block interface.
 */
public class MeterSyncController extends CableMeterSync {

    /* ==================== Fields ==================== */

    int productYear;

    /**
     * Only the start, poll and ack commands have built-in content; the other command arrays start
     * empty.
     */
    char[] startCmd = {19, 'C'};
    char[] pollCmd = {0};
    char[] ackCmd = {'U'};
    char[] meterInfoCmd = {};
    char[] solutionCmd = {};
    char[] recordTotalCmd = {};
    char[] pendingCmd = {};
    char[] dateCmd = {};
    /**
     * Bytes 1 and 2 hold the big-endian index of the record to fetch and are rewritten before each
     * request; appendChecksum overwrites the last slot.
     */
    char[] recordCmd = {};
    char[] endCmd = {};

    /**
     * Expected replies for the poll and ack steps of the handshake, compared byte for byte with
     * Arrays.equals.
     */
    byte[] pollExpected = {0};
    byte[] ackExpected = {'T', (byte) 241};
    byte[] infoExpected = {};
    byte[] spareBuf = {};

    /**
     * Counts readings that parseRecord classifies as control solution, for the closing report.
     */
    int controlSolutionCount = 0;
    /**
     * Both tasks are posted to timeoutHandler and remove their own queued posts when they run, so
     * extra queued copies are dropped.
     */
    final Runnable syncStartTask = new SyncStartTask(this);
    final Runnable syncRecordTask = new SyncRecordTask(this);
    protected Handler handler;

    /* ==================== Constructor ==================== */

    public MeterSyncController(Context context, int i) {
        super(context, i);
        // A Handler built without a Looper binds to the constructing thread's Looper; usbManager
        // gets it so its messages reach handleCommand through SyncHandler.
        handler = new SyncHandler(this);
        usbManager.handler = handler;
        logger.info("Control", "OTG HMDbio create, id=[" + i + "]");
        // dataBits may later be replaced by parseMeterMode; pollLimit caps ready polls per trigger
        // (about 1 ms apart) and retryLimit caps triggers per request in requestDataWithFlag.
        dataBits = 8;
        pollLimit = 200;
        retryLimit = 2;
    }

    /* ==================== Protocol Contract ==================== */

    @Override
    protected void startMeterSync() {
        // Runs syncMeter through SyncStartTask on timeoutHandler after 5 ms.
        timeoutHandler.postDelayed(syncStartTask, 5L);
    }

    /* ==================== Meter Handshake ==================== */

    protected void syncMeter()
            throws InterruptedException {
        logger.info("Control", "OTG GlucoLeader StartSyncMeter");
        initUart(startCmd);
        Thread.sleep(1000L);

        boolean connectOk = false;
        // Up to 21 rounds: a poll reply other than pollExpected, including null, costs a 200 ms
        // wait; a matching poll then matching ack and info replies ends the handshake, while a
        // mismatch there retries at once.
        for (int i = 0; i <= 20; ++i) {
            pendingCount = packBytes(0, cableType);
            if (!Arrays.equals(requestDataWithFlag(pendingCount, pollCmd, (byte) 1), pollExpected)) {
                Thread.sleep(200L);
            } else if (Arrays.equals(requestDataWithFlag(pendingCount, ackCmd, (byte) 2), ackExpected)
                    && Arrays.equals(requestDataWithFlag(pendingCount, meterInfoCmd, (byte) 3), infoExpected)) {
                connectOk = true;
                break;
            }
        }
        if (!connectOk) {
            // No handshake after all rounds: fail with the same (5, 160) call used on every failed
            // path below.
            sendCommandWithParam(5, 160);
        } else {
            // Meter info, date/time and record count each get three attempts
            for (int i = 0; i < 3; ++i) {
                pendingCount = packBytes(12, cableType);
                // Unlike the date request, the info and record-total commands get their checksum
                // slot filled by appendChecksum before sending.
                byte[] response = requestDataWithFlag(pendingCount, appendChecksum(solutionCmd), (byte) 52);

                // Only the serial-number parse validates the reply; the year, model and mode
                // parsers then read fixed offsets, up to byte 48, of that accepted reply.
                if (parseSerialNumber(response)) {
                    parseProductYear(response);
                    parseBrandModel(response);
                    parseMeterMode(response);
                    break;
                }

                // The third failure ends the sync here, so later phases never run without a valid
                // info block.
                if (i == 2) {
                    sendCommandWithParam(5, 160);
                    return;
                }
            }

            for (int i = 0; i < 3; ++i) {
                pendingCount = packBytes(14, cableType);
                byte[] response = requestDataWithFlag(pendingCount, dateCmd, (byte) 9);

                // parseDateTime accepts any reply with a correct checksum, with no header check.
                if (parseDateTime(response)) {
                    break;
                }

                if (i == 2) {
                    sendCommandWithParam(5, 160);
                    return;
                }
            }

            for (int i = 0; i < 3; ++i) {
                pendingCount = packBytes(1, cableType);
                byte[] response = requestDataWithFlag(pendingCount, appendChecksum(recordTotalCmd), (byte) 44);

                // Success hands over with sendCommand(2); three failures fall through to the
                // failure call below.
                if (parseRecordTotal(response)) {
                    sendCommand(2);
                    return;
                }
            }

            sendCommandWithParam(5, 160);
        }
    }

    /* ==================== Record Reading ==================== */

    @Override
    public void syncRecordData() {
        logger.info("Control", "HMDbio SyncRecordData");
        logger.info("Control", "LastRecordDataTime:" + lastSyncTime);

        // Record indexes start at 1 and run up to readAttempts, the total set by parseRecordTotal.
        writeAttempts = 1;
        // With no records, the end command is sent, the link is switched off and the counters are
        // reported right away, skipping the record loop.
        if (readAttempts == 0) {
            try {
                requestDataWithFlag(pendingCount, endCmd, (byte) 3);
                switchOff();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendCommandWithComment(
                    6, 195,
                    "TimeOut:" + errorCount
                            + ",TriggerFailCount:" + timeoutCount
                            + ",MaxTriggerResponse:" + maxPollCount
            );
            sendCommand(4);
        } else {
            // The index is split big-endian, e.g. index 300 gives 0x01 and 0x2C.
            recordCmd[1] = (char) (writeAttempts >> 8 & 255);
            recordCmd[2] = (char) (writeAttempts & 255);
            pendingCount = packBytes(2, cableType);
            // syncMode is the retry budget for the current record and is refilled from maxRetries
            // after each good record.
            syncMode = maxRetries;
            // First record task; processRecord posts each later one.
            timeoutHandler.postDelayed(syncRecordTask, 1L);
        }
    }

    public void onRecordTick() {
        processRecord();
    }

    public void processRecord() {
        try {
            // The checksum is recomputed on every request because bytes 1 and 2 change with each
            // index.
            byte[] response = requestDataWithFlag(pendingCount, appendChecksum(recordCmd), (byte) 9);

            switch (parseRecord(response)) {
                // A good or skipped record moves to the next index; once the index passes the
                // total, the session closes the same way as the end case.
                case success:
                    syncMode = maxRetries;
                    ++writeAttempts;
                    if (writeAttempts >= 0 && writeAttempts <= readAttempts) {
                        recordCmd[1] = (char) (writeAttempts >> 8 & 255);
                        recordCmd[2] = (char) (writeAttempts & 255);
                        timeoutHandler.postDelayed(syncRecordTask, 1L);
                    } else {
                        requestDataWithFlag(pendingCount, endCmd, (byte) 3);
                        switchOff();
                        String message =
                                "ControlSolutionCnt=" + controlSolutionCount
                                        + "TimeOut:" + errorCount
                                        + ",TriggerFailCount:" + timeoutCount
                                        + ",MaxTriggerResponse:" + maxPollCount;
                        sendCommandWithComment(6, 195, message);
                        sendCommand(4);
                    }
                    break;
                case error:
                    // Post-decrement: with a budget of 2, the first two errors retry (syncMode
                    // goes to 1, then 0) and the third switches off and fails.
                    if (syncMode-- > 0) {
                        ++errorCount;
                        logger.warn("", "Record data wrong, retry :" + syncMode);
                        sendCommandWithComment(6, 195, "Record data wrong, retry :" + syncMode);
                        timeoutHandler.postDelayed(syncRecordTask, 1L);
                    } else {
                        switchOff();
                        sendCommandWithParam(5, 160);
                    }
                    break;
                // classifyRecord gave neither a new nor an over-time status, so reading stops
                // before the remaining indexes.
                case end:
                    requestDataWithFlag(pendingCount, endCmd, (byte) 3);
                    switchOff();
                    String message =
                            "ControlSolutionCnt=" + controlSolutionCount
                                    + "TimeOut:" + errorCount
                                    + ",TriggerFailCount:" + timeoutCount
                                    + ",MaxTriggerResponse:" + maxPollCount;
                    sendCommandWithComment(6, 195, message);
                    sendCommand(4);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /* ==================== Vendor Framing & Protocol Parsing ==================== */

    // Writes the framed command to the bridge in 8-byte blocks, triggers the meter,
    // waits for its acknowledgement and reads the response back in 8-byte blocks.
    @Override
    protected byte[] requestDataWithFlag(int fd, char[] cmd, byte operation)
            throws InterruptedException {
        // readBuf is reused as the write block, the ready flag and the read block.
        byte[] readBuf = new byte[8];
        byte[] frame = buildFrame(fd, cmd, cmd.length, operation, false);

        int remaining;
        int chunkSize = 8;
        // remaining is the byte offset and chunkSize the block's end offset, capped at the frame
        // length; each block goes to register 64 + offset, e.g. a 20-byte frame writes 8 bytes at
        // 64, 8 at 72 and 4 at 80.
        for (remaining = 0; remaining < frame.length; remaining += 8) {
            if (chunkSize > frame.length) {
                chunkSize = frame.length;
            }
            int writeLen = chunkSize - remaining < 8 ? chunkSize - remaining : 8;
            System.arraycopy(frame, remaining, readBuf, 0, writeLen);
            // A failed block write returns null, which the callers' parsers treat as a failed
            // reply.
            if (!device.writeI2c(remaining + 64, writeLen, readBuf)) {
                return null;
            }
            chunkSize += 8;
        }

        for (int i = 0; i < retryLimit; ++i) {
            // Writing 1 to register 32 triggers the meter, and register 33 reading 1 means the
            // reply is ready; maxPollCount keeps the most polls any trigger needed.
            readBuf[0] = 1;
            device.writeI2c(32, 1, readBuf);

            for (int j = 0; j < pollLimit; ++j) {
                device.readI2c(33, 1, readBuf);
                if (readBuf[0] == 1) {
                    if (maxPollCount < j) {
                        maxPollCount = j;
                    }
                    break;
                }
                Thread.sleep(1L);
            }

            if (readBuf[0] == 1) {
                break;
            }

            // Each timed-out trigger is reported and counted in timeoutCount; after retryLimit
            // failed triggers the request returns null.
            sendCommandWithComment(6, 195, "TriggerMeterCmd timeout:" + pollLimit);
            logger.warn("", "TriggerMeterCmd timeout:" + pollLimit);
            ++timeoutCount;
            if (i == retryLimit - 1) {
                return null;
            }
        }

        // Byte 2 of the 4-byte header at register 144 is the reply length, read unsigned so it
        // ranges from 0 to 255.
        device.readI2c(144, 4, readBuf);
        remaining = toUnsigned(readBuf[2]);
        byte[] result = new byte[remaining];

        int block;
        // Reply blocks come from register 160 + block number, not byte offset; a length of 20
        // reads blocks 160 and 161 in full and 4 bytes of 162.
        for (block = 0; block < remaining / 8; ++block) {
            device.readI2c(block + 160, 8, readBuf);
            System.arraycopy(readBuf, 0, result, block * 8, 8);
        }

        if (remaining % 8 > 0) {
            device.readI2c(block + 160, 8, readBuf);
            System.arraycopy(readBuf, 0, result, block * 8, remaining % 8);
        }

        return result;
    }

    /**
     * Sums every char but the last into the last slot in place, with 16-bit char wraparound, and
     * returns the same array; e.g. {1, 2, 0} becomes {1, 2, 3}.
     */
    public char[] appendChecksum(char[] data) {
        char checksum = 0;
        for (int i = 0; i < data.length - 1; ++i) {
            checksum += data[i];
        }
        data[data.length - 1] = checksum;
        return data;
    }

    /**
     * Expects the last two bytes to be a big-endian value equal to the unsigned sum of all earlier
     * bytes; e.g. {0x10, 0x20, 0x00, 0x30} passes, and null gives false.
     */
    public boolean verifyChecksum(byte[] data) {
        boolean valid = false;
        if (data != null) {
            int checksumPos = data.length - 2;
            int expected = (data[checksumPos] & 255) << 8 | data[checksumPos + 1] & 255;
            int calculated = 0;
            for (int i = 0; i < checksumPos; ++i) {
                calculated += data[i] & 255;
            }
            if (calculated == expected) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Read unsigned; parseRecord adds it to each record's year.
     */
    void parseProductYear(byte[] data) {
        productYear = data[4] & 255;
        logger.info("Control", "ProductYear=" + productYear);
    }

    void parseBrandModel(byte[] data) {
        meterType = String.format("", (data[6] & 255) << 8 | data[7] & 255);
        logger.info("Control", "MeterBrandModel=" + meterType);
    }

    void parseMeterMode(byte[] data) {
        // Only the top two bits of byte 48 count: 11 gives 1, 01 or 10 gives 0, and 00 gives 8;
        // e.g. 0xC5 gives 1.
        if ((data[48] & 192) == 192) {
            dataBits = 1;
        } else if ((data[48] & 192) == 64 || (data[48] & 192) == 128) {
            dataBits = 0;
        } else {
            dataBits = 8;
        }
    }

    boolean parseSerialNumber(byte[] data) {
        boolean success = false;
        // The reply must pass the checksum and start with 0xA8 (the signed byte -88) then 1; the
        // serial is built from bytes 41–42 as a 16-bit high part and 43–45 as a 24-bit low part.
        if (data != null && verifyChecksum(data) && data[0] == -88 && data[1] == 1) {
            byte[] sn = Arrays.copyOfRange(data, 41, 46);
            int high = (sn[0] & 255) << 8 | sn[1] & 255;
            int low = (sn[2] & 255) << 16 | (sn[3] & 255) << 8 | sn[4] & 255;
            deviceModel = String.format("", high, low);
            logger.info("Control", "MeterSerialNumber=" + deviceModel);
            success = true;
        }
        return success;
    }

    boolean parseDateTime(byte[] data) {
        boolean success = false;
        if (data != null) {
            String date = new String();
            if (verifyChecksum(data)) {
                // Bytes 1 to 6 are years after 2000, month, day, hour, minute and second, stored
                // formatted in meterId; the +100 padding needs values 0–99, e.g. month 3 gives
                // "103" and then "03".
                int year = data[1];
                int month = data[2];
                int day = data[3];
                int hour = data[4];
                int minute = data[5];
                int second = data[6];

                date = Integer.toString(year + 2000) + "-";
                date = date + Integer.toString(month + 100).substring(1, 3) + "-";
                date = date + Integer.toString(day + 100).substring(1, 3) + " ";
                date = date + Integer.toString(hour + 100).substring(1, 3) + ":";
                date = date + Integer.toString(minute + 100).substring(1, 3) + ":";
                date = date + Integer.toString(second + 100).substring(1, 3) + " +0000";
                meterId = date;

                logger.info("Control", "MeterDateTime=" + date);
                success = true;
            }
        }
        return success;
    }

    boolean parseRecordTotal(byte[] data) {
        boolean success = false;
        // Requires header bytes 0xA8, 2 and a valid checksum; bytes 9–10 give the big-endian
        // total, e.g. 0x01, 0x2C is 300, which bounds the record loop.
        if (data != null && verifyChecksum(data)
                && data[0] == -88 && data[1] == 2) {
            readAttempts = (data[9] & 255) << 8 | data[10] & 255;
            logger.info("Control", "RecordTotalNum=" + readAttempts);
            sendCommandWithComment(6, 195, "RecordTotalNum = " + readAttempts);
            success = true;
        }
        return success;
    }

    SyncStatus parseRecord(byte[] data) {
        // A missing or corrupt reply returns error, which processRecord retries on the same index.
        if (data == null) {
            return SyncStatus.error;
        }

        if (!verifyChecksum(data)) {
            return SyncStatus.error;
        }

        char unitChar = 'N';
        // Three-bit type: bits 2–3 of byte 0 form the low two bits and bit 7 of byte 5 the third;
        // types 2 and 3 are control solution, 0 is tagged 'B', 1 is tagged 'A' and the rest 'N'.
        int parameterId = (data[0] >> 2 & 3) | (data[5] >> 5 & 4);

        if (parameterId != 2 && parameterId != 3) {
            if (parameterId == 0) {
                unitChar = 'B';
            } else if (parameterId == 1) {
                unitChar = 'A';
            }

            new String();

            // Month is the high nibble of byte 0, day the top five bits of byte 2, hour the low
            // three bits of byte 2 followed by the top two of byte 3, and minute the low six of
            // byte 3; e.g. bytes 0x2B and 0x9E give day 5, hour 14, minute 30.
            int year = (data[4] & 15) + 2000 + productYear;
            int month = (data[0] & 240) >> 4;
            int day = (data[2] & 248) >> 3;
            int hour = ((data[2] & 7) << 2) | (data[3] >> 6 & 3);
            int minute = data[3] & 63;
            logger.info("control", year + "," + month + "," + day + "," + hour + "," + minute);

            String recordTime = Integer.toString(year) + "-";
            recordTime += Integer.toString(month + 100).substring(1, 3) + "-";
            recordTime += Integer.toString(day + 100).substring(1, 3) + " ";
            recordTime += Integer.toString(hour + 100).substring(1, 3) + ":";
            recordTime += Integer.toString(minute + 100).substring(1, 3) + "";
            RecordStatus status = classifyRecord(recordTime);
            // The value has 10 bits, the low two bits of byte 0 above byte 1; e.g. 0x71 and 0x2C
            // give 0x12C, which is 300.
            float value = (data[0] << 8 & 768 | data[1] & 255);

            logger.info("", "Record=" + recordTime + "[" + value + "]" + ",RecordStatus=" + unitChar);

            // New records are sent, and over-system-time records are only reported with code 197;
            // both keep reading.
            if (status == RecordStatus.NewRecord) {
                sendRecordWithStatus(32, recordTime, value, 0, unitChar);
                return SyncStatus.success;
            }
            if (status == RecordStatus.OverSystemTime) {
                logger.info("", "RecordTimeOver:" + recordTime);
                sendCommandWithComment(6, 197, recordTime);
                return SyncStatus.success;
            }
            return SyncStatus.end;
        }

        // Control-solution readings are counted and reported but not sent as records, and
        // returning success keeps the loop going.
        logger.info("Control", "Record Data is CONTROL SOLUTION ");
        sendCommandWithParam(6, 196);
        ++controlSolutionCount;
        return SyncStatus.success;
    }
}
