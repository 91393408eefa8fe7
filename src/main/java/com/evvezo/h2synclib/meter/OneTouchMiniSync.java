/*
 * Syncs a cable-connected meter over a binary request/reply exchange and forwards its stored
 * readings. startMeterSync posts startRunnable, and startSyncMeter opens the serial link, then
 * requests the model, clock, flag and record total in that order. Each reply must carry a 6-byte
 * header frame with its own CRC, followed by a payload frame with a second CRC. syncRecordData
 * then posts recordRunnable, and each pollRecord run requests one record, writes the next index
 * into recordCommand and reposts itself. It stops at the total, on an old record, or when the
 * retry budget in syncMode runs out. The runnables share pendingCount, writeAttempts,
 * readAttempts, syncMode and the closed flag with this object.
 */
package com.evvezo.h2synclib.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

// MS_OneTouchMini 對應到 Java 的 OneTouchMiniSync 類別，用來與 OneTouch Mini 血糖儀進行同步
public class OneTouchMiniSync extends CableMeterSync {

    /**
     * addChecksum writes CRC bytes into the last two slots of these arrays before each send, and
     * pollRecord writes the record index into recordCommand, so their contents change between
     * requests.
     */
    char[] startCommand = new char[]{0x0, 0x3};
    char[] checkCommand = new char[]{};
    char[] timeCommand = new char[]{};
    char[] versionCommand = new char[]{};
    char[] recordCountCommand = new char[]{};
    char[] recordCommand = new char[]{};
    char[] extraCommand = new char[]{};

    /**
     * Start of the 6-byte header in each reply; every parser checks the header here and reads its
     * payload frame from offset + 6.
     */
    int offset = 0;

    // 1. 延遲建立開始同步的任務
    final Runnable startRunnable = new MiniSyncStarter(this);
    // 6. 延遲建立讀取紀錄的輪詢任務
    final Runnable recordRunnable = new MiniRecordPoller(this);


    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor gives it to usbManager.
     */
    protected Handler messageHandler = new MiniMessageHandler(this);

    public OneTouchMiniSync(Context context, int id) {
        super(context, id);
        logger.info("Control", "OTG MS_OneTouchMini create, id=[" + id + "]");
        // USB events now arrive as messages on messageHandler, which forwards them to
        // handleCommand.
        usbManager.handler = messageHandler;
        // 0x7 is 7 and 0x64 below is 100.
        retryLimit = 0x7;
        pollLimit = 0x64;
    }

    @Override
    protected void startMeterSync() {
        // The delay is 5 ms, so the start sequence runs later on timeoutHandler's looper, not
        // inside this call.
        timeoutHandler.postDelayed(startRunnable, 0x5);
    }

    // 2. 啟動血糖機和電腦連接
    protected void startSyncMeter() throws InterruptedException {

        logger.info("Control", "OTG OneTouchMini StartSyncMeter");
        // 啟動序列埠
        initUart(startCommand);


        // 取得血糖機型號
        pendingCount = packBytes(12, this.cableType);
        // Each request first refreshes the command's CRC, then waits for pendingCount, which
        // packBytes builds from a size argument and cableType.
        byte[] bTempDeviceText = requestData(pendingCount, addChecksum(checkCommand));

        // A rejected model reply is the only case that returns before the remaining requests are
        // made.
        if (!parseDeviceText(bTempDeviceText)) {
            sendCommandWithParam(5, 160);
            return;
        }

        // 取得血糖機的時鐘
        pendingCount = packBytes(14, this.cableType);
        byte[] bTempText = requestData(pendingCount, addChecksum(timeCommand));
        if (!parseTimestamp(bTempText)) {

        }

        pendingCount = packBytes(3, this.cableType);
        byte[] bVersionText = requestData(pendingCount, addChecksum(versionCommand));

        if (!parseFlag(bVersionText)) {

        }

        // 血糖機紀錄總筆數
        pendingCount = packBytes(1, this.cableType);
        byte[] bTempRecordText = requestData(pendingCount, addChecksum(recordCountCommand));
        // Command 2 follows only a parsed total; a failed total leaves readAttempts at 0 and
        // nothing more is sent.
        if (parseRecordTotal(bTempRecordText)) {
            sendCommand(2);
        }
    }

    // 5. 同步紀錄資料
    @Override
    public void syncRecordData() {
        logger.info("Control", "MS_OneTouchMini SyncRecordData");
        logger.info("Control", "LastRecordDataTime:" + lastSyncTime);

        // syncMode is the error-retry budget for the current record; it is refilled after every
        // good record.
        syncMode = maxRetries;
        // writeAttempts counts records read and doubles as the index placed into recordCommand.
        writeAttempts = 0;

        // 取得一筆血糖紀錄
        pendingCount = packBytes(2, this.cableType);

        // 1 * 1000 / 1000 evaluates to 1, so the first poll runs after 1 ms.
        timeoutHandler.postDelayed(recordRunnable, 1 * 1000 / 1000);
    }


    /**
     * 6. 建立讀取紀錄的輪詢任務
     */
    public void pollRecord() {
        try {
            byte[] bTempText = requestData(pendingCount, addChecksum(recordCommand));
            // success moves to the next index, error asks for the same index again, and end stops
            // the read.
            switch (parseRecord(bTempText)) {
                case success:
                    syncMode = maxRetries;
                    writeAttempts++;

                    // 還沒讀完就繼續
                    if (writeAttempts < readAttempts) {
                        // The index is written little-endian: after 300 records, [5] = 0x2C and
                        // [6] = 0x01. The next addChecksum recomputes the CRC over these new
                        // bytes.
                        recordCommand[5] = (char) (writeAttempts & 0xFF);
                        recordCommand[6] = (char) ((writeAttempts >>> 8) & 0xFF);
                        // Each run posts at most one follow-up, which keeps a single poll in
                        // flight.
                        timeoutHandler.postDelayed(recordRunnable, 1 * 1000 / 1000);
                    } else {
                        // 結束
                        sendCommandWithComment(6, 195, "DataWrongCount:" + errorCount + ",TriggerFailCount:" + timeoutCount + ",MaxTriggerResponse:" + maxPollCount);
                        // The link is switched off before the completion command goes out.
                        switchOff();
                        sendCommand(4);
                    }

                    break;
                case error:
                    // The post-decrement tests the old value. With syncMode 2, the next two errors
                    // retry (leaving 1, then 0), and the third ends the sync with syncMode at -1.
                    if (syncMode-- > 0) {
                        errorCount++;
                        // 取得一筆血糖紀錄
                        pendingCount = packBytes(2, this.cableType);
                        logger.error("", "Record data wrong, retry :" + syncMode);
                        sendCommandWithComment(6, 195, "Record data wrong, retry :" + syncMode);

                        timeoutHandler.postDelayed(recordRunnable, 1 * 1000 / 1000);
                    } else {
                        // 結束
                        switchOff();
                        sendCommandWithParam(5, 160);
                    }
                    break;

                case end:
                    // 結束
                    switchOff();
                    sendCommandWithComment(6, 195, "TimeOut:" + errorCount + ",TriggerFailCount:" + timeoutCount + ",MaxTriggerResponse:" + maxPollCount);
                    sendCommand(4);
                    break;
                default:
                    break;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * crc16 covers every char except the last two, and the result is stored low byte first: CRC
     * 0x1234 gives 0x34 then 0x12. The array is modified in place and returned, and it needs at
     * least two chars.
     */
    public char[] addChecksum(char[] command) {
        int crc = crc16(command, command.length - 2);
        command[command.length - 2] = (char) (crc & 0xFF);
        command[command.length - 1] = (char) ((crc >>> 8) & 0xFF);

        return command;
    }

    /**
     * The header is 0x02, 0x06, a byte with bit 0x04 set (so 0x04 and 0x0C both pass), 0x03, then
     * two CRC bytes; at least six bytes must remain from dataOffset.
     */
    public boolean isValidFrameAt(byte[] response, int dataOffset) {
        if (response == null)
            return false;
        if ((response.length - dataOffset) < 6)
            return false;
        if (response[dataOffset + 0] != 0x02)
            return false;
        if (response[dataOffset + 1] != 0x06)
            return false;
        if ((response[dataOffset + 2] & 0x04) != 0x04)
            return false;
        if (response[dataOffset + 3] != 0x03)
            return false;

        // The CRC check reads from the field offset; every caller here passes offset as
        // dataOffset, so both name the same six bytes.
        byte[] copyOfRange = Arrays.copyOfRange(response, offset, offset + 6);
        // The stored CRC is little-endian: trailing bytes 0x34, 0x12 read as 0x1234. The masks
        // keep a negative byte's sign extension out of the sum.
        int crc = ((((copyOfRange[copyOfRange.length - 1]) << 8) & 0xFF00) + (copyOfRange[copyOfRange.length - 2] & 0xFF));
        if (crc16Bytes(copyOfRange, copyOfRange.length - 2) == crc)
            return true;

        return false;
    }

    public boolean isChecksumValid(byte[] response) {
        // The same little-endian CRC rule as the header, applied to the whole array; it needs at
        // least two bytes.
        int crc = (((response[response.length - 1] << 8) & 0xFF00) + (response[response.length - 2] & 0xFF));
        if (crc == crc16Bytes(response, response.length - 2))
            return true;
        return false;
    }

    // 型號
    boolean parseDeviceText(byte[] response) {
        boolean result = false;

        if (isValidFrameAt(response, offset)) {
            // The payload frame is everything after the 6-byte header and must have at least 9
            // bytes and a matching CRC.
            byte[] copyOfRange = Arrays.copyOfRange(response, offset + 6, response.length);
            if (copyOfRange.length >= 9 && isChecksumValid(copyOfRange)) {
                try {
                    // The model text drops the first five bytes and the last three (the two CRC
                    // bytes and one before them): a 20-byte payload yields bytes 5 through 16.
                    byte[] deviceText = Arrays.copyOfRange(copyOfRange, 5, copyOfRange.length - 3);
                    deviceModel = new String(deviceText, "UTF-8");
                    result = true;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    // 血糖機的時鐘
    boolean parseTimestamp(byte[] response) {
        boolean result = false;

        if (isValidFrameAt(response, offset)) {
            byte[] copyOfRange = Arrays.copyOfRange(response, offset + 6, response.length);
            if (copyOfRange.length >= 9 && isChecksumValid(copyOfRange)) {

                // 紀錄儀時間{1970年起，秒}
                long timeStamp = ((((long) (copyOfRange[8] & 0xFF)) << 24) + (((long) (copyOfRange[7] & 0xFF)) << 16) +
                        (((long) (copyOfRange[6] & 0xFF)) << 8) + (((long) (copyOfRange[5] & 0xFF)) << 0)) * 1000;
                // Bytes 5..8 form a little-endian unsigned count of seconds, scaled to
                // milliseconds: 0x80, 0x51, 0x01, 0x00 gives 0x00015180 = 86400 s, or 86400000 ms.
                Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(timeStamp);
                // 儀器的指定格式的時間 {yyyy-MM-dd HH:mm:ss}
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
                // Formatting in GMT makes the literal "+0000" suffix match the text.
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                // The meter clock string is kept in meterId.
                meterId = formatter.format(calendar.getTime());

                result = true;
            }
        }
        return result;
    }

    boolean parseFlag(byte[] response) {
        boolean result = false;

        if (isValidFrameAt(response, offset)) {
            byte[] copyOfRange = Arrays.copyOfRange(response, offset + 6, response.length);
            if (copyOfRange.length >= 6 && isChecksumValid(copyOfRange)) {
                // Only a zero in byte 5 gives dataBits 0; any other value gives 1.
                if (copyOfRange[5] == 0x00) {
                    dataBits = 0;
                } else {
                    dataBits = 1;
                }

                result = true;
            }
        }
        return result;
    }

    boolean parseRecordTotal(byte[] response) {
        boolean result = false;

        if (isValidFrameAt(response, offset)) {
            byte[] copyOfRange = Arrays.copyOfRange(response, offset + 6, response.length);
            if (copyOfRange.length >= 7 && isChecksumValid(copyOfRange)) {

                // The total is little-endian in bytes 5 and 6: 0x2C, 0x01 gives 300.
                readAttempts = (copyOfRange[6] << 8) & 0xFF00 | copyOfRange[5] & 0xFF;

                logger.info("Control", "RecordTotalNum  --------" + readAttempts);
                sendCommandWithComment(6, 195, "TotalNum = " + readAttempts);
                return true;
            }
        }
        // Any invalid or short reply resets the total to 0.
        readAttempts = 0;
        logger.info("Control", "fail RecordTotalNum  --------");
        return result;
    }

    SyncStatus parseRecord(byte[] response) {
        // error is the default, so a bad header, a short payload or a CRC mismatch all lead to a
        // retry in pollRecord.
        SyncStatus result = SyncStatus.error;

        if (isValidFrameAt(response, offset)) {
            logger.info("", "parserRecord");
            byte[] copyOfRange = Arrays.copyOfRange(response, offset + 6, response.length);
            if (copyOfRange.length >= 13 && isChecksumValid(copyOfRange)) {

                // 紀錄儀時間{1970年起，秒}
                long timeStamp = (((((long) (copyOfRange[8] & 0xFF)) << 24) + (((long) (copyOfRange[7] & 0xFF)) << 16) +
                        (((long) (copyOfRange[6] & 0xFF)) << 8) + (((long) (copyOfRange[5] & 0xFF)) << 0)) * 1000);
                // Bytes 5..8 use the same time layout as parseTimestamp.
                Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(timeStamp);
                // 儀器的指定格式的時間 {yyyy-MM-dd HH:mm:ss}
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                String meterTime = formatter.format(calendar.getTime());


                // glucose reading
                float glucose = (((int) (copyOfRange[12] & 0xFF) << 24) +
                        ((int) (copyOfRange[11] & 0xFF) << 16) +
                        ((int) (copyOfRange[10] & 0xFF) << 8) +
                        ((int) (copyOfRange[9] & 0xFF) << 0));

                // The glucose value is bytes 9..12, little-endian, turned into a float: 0x78, 0,
                // 0, 0 gives 120.0.
                RecordStatus recordStatus = this.classifyRecord(meterTime);

                if (recordStatus == RecordStatus.NewRecord) {
                    sendRecord(32, meterTime, glucose, 0);
                    result = SyncStatus.success;
                    logger.info("", "isNewRecord");
                } else if (recordStatus == RecordStatus.OverSystemTime) {
                    // A record later than system time is reported but not sent, and still counts
                    // as success, so reading continues.
                    logger.info("", "RecordTimeOver:" + meterTime);
                    sendCommandWithComment(6, 197, meterTime);
                    result = SyncStatus.success;
                } else {
                    result = SyncStatus.end;
                    logger.info("", "end");
                }
            }
        }
        return result;
    }
}
