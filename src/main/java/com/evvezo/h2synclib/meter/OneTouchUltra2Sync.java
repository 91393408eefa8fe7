/*
 * Syncs a meter that answers in ASCII lines, each checked by a 4-digit hex byte sum and an echo of
 * the command. startMeterSync posts startRunnable, and startSyncMeter opens the serial link, then
 * tries the model, clock and flag requests up to three times each. On success it sends command 2.
 * syncRecordData then posts recordRunnable after one second. pollRecord reads the record dump with
 * readPingPong: a total line, then fixed-size record lines split at CR LF. A validation pass
 * retries up to eight reads, carrying an overflowed buffer into the next read. A second pass over
 * the last buffer forwards the new records. The runnables share closed, pendingCount, readAttempts
 * and syncMode with this object.
 */
package com.evvezo.h2synclib.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class OneTouchUltra2Sync extends CableMeterSync {

    char[] startCommand = new char[]{0x0, 0x3};
    char[] checkCommand = new char[]{};
    char[] timeCommand = new char[]{};
    char[] versionCommand = new char[]{};
    char[] recordCommand = new char[]{};
    char[] recordCountCommand = new char[]{};

    int offset = 0;

    // 1. 延遲建立開始同步的任務
    final Runnable startRunnable = new UltraSyncStarter(this);
    // 6. 延遲建立讀取紀錄的輪詢任務
    final Runnable recordRunnable = new UltraRecordPoller(this);


    /**
     * Built before the constructor body runs, so it is ready when handed to usbManager.
     */
    protected Handler messageHandler = new UltraMessageHandler(this);

    public OneTouchUltra2Sync(Context context, int id) {

        super(context, id);
        logger.info("Control", "OTG MS_OneTouchUltra2 create, id=[" + id + "]");
        usbManager.handler = messageHandler;
        // syncRecordData later raises pollLimit to 600.
        pollLimit = 300;
        retryLimit = 6;
    }

    // 延遲時間開始同步
    @Override
    protected void startMeterSync() {
        // The start sequence runs 5 ms later on timeoutHandler's looper.
        timeoutHandler.postDelayed(startRunnable, 0x5);
    }

    // 2. 一般啟動狀態
    protected void startSyncMeter() throws InterruptedException {
        logger.info("Control", "OTG OneTouchUltra2 StartSyncMeter");
        // 啟動序列埠
        initUart(startCommand);

        // 嘗試接收三次
        boolean success = false;
        // If i = 0 and 1 fail and i = 2 succeeds, success ends true; a failure at i = 2 breaks
        // with false. There are at most three requests.
        for (int i = 0; i < 3; i++) { // 試3次
            // 取得血糖機型號
            pendingCount = packBytes(12, this.cableType);
            // These commands are sent as stored, with no checksum added; the reply carries its own
            // hex sum instead.
            byte[] bTempDeviceText = requestData(pendingCount, checkCommand);

            // 接受成功且格式正確
            if (bTempDeviceText != null && parseDeviceText(bTempDeviceText)) {
                success = true;
                break;
            } else if (i == 2) { // 超出請求次數
                success = false;
                break;
            }
        }

        // 失敗就結束，不要繼續動作
        if (!success) {
            sendCommandWithParam(5, 160);
            return;
        }

        // 同上，接收三次
        success = false;
        for (int j = 0; j < 3; j++) {
            // 取得血糖機的時鐘
            pendingCount = packBytes(14, this.cableType);
            byte[] bTempText = requestData(pendingCount, timeCommand);
            if (bTempText != null && parseTimestamp(bTempText)) {
                success = true;
                break;
            } else if (j == 2) {
                success = false;
                break;
            }
        }
        if (!success) {
            sendCommandWithParam(5, 160);
            return;
        }

        // 一樣，接收三次
        for (int k = 0; k < 3; k++) {
            pendingCount = packBytes(3, this.cableType);
            byte[] bVersionText = requestData(pendingCount, versionCommand);
            // 正確就進入下一步
            if (bVersionText != null && parseFlag(bVersionText)) {
                // Only the flag stage hands off; the record total is not read here but inside
                // pollRecord.
                sendCommand(2);
                break;
            }
            // 三次都失敗就結束
            if (k == 2) {
                sendCommandWithParam(5, 160);
                break;
            }
        }
    }

    // 5. 開始接收資料
    @Override
    public void syncRecordData() {
        logger.info("Control", "MS_OneTouchUltra2 SyncRecordData");
        logger.info("Control", "LastRecordDataTime:" + lastSyncTime);

        // The retry budget is refilled and the record count reset before polling starts.
        syncMode = maxRetries;
        writeAttempts = 0;

        // 取得一筆血糖紀錄
        pendingCount = packBytes(2, this.cableType);

        // 1 * 1000 / 1 is 1000, so the first poll waits one second.
        timeoutHandler.postDelayed(recordRunnable, 1 * 1000 / 1);

        // This runs after posting but before the delayed poll starts.
        pollLimit = 600;
    }

    // 從 startOffset 起找下一個 CR LF，回傳 LF 的位置；找不到時回傳 0
    int findLineEnd(byte[] response, int startOffset) {
        int endLength = 0;
        // A startOffset equal to the length also ends at 0, since the loop body never runs.
        if (response == null || response.length < startOffset)
            return endLength;
        // The loop stops at length - 2 so lineEnd + 1 stays inside the array.
        for (int lineEnd = startOffset; lineEnd < response.length - 1; lineEnd++) {
            if (response[lineEnd] == 0x0D && response[lineEnd + 1] == 0x0A)
                return ++lineEnd;
        }
        return endLength;
    }

    // 6. 建立讀取紀錄的輪詢任務
    public void pollRecord() {
        try {
            byte[] bTempText = null;
            byte[] bBuffer = null;
            // 緩衝區溢位時保留的資料，下次讀取時一併傳入
            byte[] bOverflow = null;

            boolean finished = false;
            boolean wrongData = false;

            SyncStatus syncStatus = SyncStatus.success;
            int tryConut = 0;
            int recordNum = 0;

            // Up to eight reads (tryConut 0 through 7); the loop leaves early once a walk sets
            // finished.
            for (tryConut = 0; tryConut <= 7 && !finished; tryConut++) {
                // Pingpong mechanism
                int receivedLength;
                // bOverflow is null on the first read; after an overflow it holds a copy of the
                // previous buffer for readPingPong.
                bBuffer = readPingPong(pendingCount, recordCountCommand, bOverflow);
                if (null == bBuffer) {
                    logger.error("", "PingPong buffer null ");
                    switchOff();
                    sendCommandWithParam(5, 160);
                    return;
                } else {
                    // The first line must be the 33-byte total line: if its LF is at 32, bytes
                    // 0..32 are copied and receivedLength becomes 33.
                    int lastOffset = findLineEnd(bBuffer, 0);
                    bTempText = Arrays.copyOfRange(bBuffer, 0, lastOffset + 1);
                    receivedLength = lastOffset + 1;

                    if (parseRecordTotal(bTempText)) {
                        finished = false;
                        wrongData = false;

                        for (recordNum = 0; recordNum < readAttempts && !finished && !wrongData; recordNum++) {
                            int startNumber = receivedLength;
                            // With receivedLength 33 and the LF at 93, bytes 33..93 (61 bytes) are
                            // copied and receivedLength becomes 94.
                            int endNumber = findLineEnd(bBuffer, receivedLength);
                            if (endNumber > 0) {
                                bTempText = Arrays.copyOfRange(bBuffer, startNumber, endNumber + 1);
                                receivedLength += endNumber - startNumber + 1;
                            } else {
                                // If no line end is found and bufferOverflow is set, the whole
                                // buffer is saved for the next read and this walk stops. On the
                                // eighth read the sync ends instead.
                                if (bufferOverflow) {
                                    if (tryConut == 7) {
                                        logger.error("", "PingPong buffer Overflow");
                                        switchOff();
                                        sendCommandWithParam(5, 167);
                                        return;
                                    }
                                    bOverflow = new byte[bBuffer.length];
                                    System.arraycopy(bBuffer, 0, bOverflow, 0, bBuffer.length);
                                    logger.error("", "PingPong buffer Overflow, TryConut:[" + tryConut + "]");
                                    sendCommandWithComment(6, 195, "PingPong buffer Overflow, TryConut:[" + tryConut + "]");
                                    break;
                                }
                            }
                            // Passing true checks each line without forwarding new records or skip
                            // notices.
                            syncStatus = parseRecord(bTempText, true);

                            switch (syncStatus) {
                                case error:
                                    if (tryConut == 7) {
                                        logger.error("", "PingPong buffer DataWrong");
                                        switchOff();
                                        sendCommandWithParam(5, 162);
                                        return;
                                    }
                                    logger.error("", "PingPong buffer DataWrong TryConut:[" + tryConut + "] recordNum[" + recordNum + "]");
                                    sendCommandWithComment(6, 195, "Pingpong data wrong TryConut:[" + tryConut + "] ,recordNum[" + recordNum + "]");
                                    // A bad line ends this walk, and the outer loop reads again.
                                    wrongData = true;
                                    break;
                                case end:
                                    finished = true;
                                    break;
                                case success:
                                    // Parsing the last index successfully ends both loops.
                                    if (recordNum == readAttempts - 1) {
                                        finished = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // A reply whose first line is not a valid total ends the sync at once.
                        sendCommandWithParam(5, 162);
                        return;
                    }
                }
            }
            // A second pass goes over the last buffer from its start and this time forwards
            // records.
            int lastOffset = findLineEnd(bBuffer, 0);
            bTempText = Arrays.copyOfRange(bBuffer, 0, lastOffset + 1);
            int receivedLength = lastOffset + 1;
            if (parseRecordTotal(bTempText)) {
                for (int i = 0; i < readAttempts; i++) {
                    int startNumber = receivedLength;
                    int endNumber = findLineEnd(bBuffer, receivedLength);
                    // Reset to null so a missing line end makes parseRecord return error rather
                    // than parse the previous line again.
                    bTempText = null;
                    if (endNumber > 0) {
                        bTempText = Arrays.copyOfRange(bBuffer, startNumber, endNumber + 1);
                        receivedLength += endNumber - startNumber + 1;
                    }
                    syncStatus = parseRecord(bTempText, false);

                    switch (syncStatus) {
                        case error:
                            // An error here only spends retry budget and moves on to the next
                            // line; nothing is requested again. When the budget is spent, the sync
                            // ends.
                            if (syncMode-- > 0) {
                                errorCount++;
                                pendingCount = packBytes(2, this.cableType);
                                logger.error("", "Record data wrong, retry :" + syncMode);
                                sendCommandWithComment(6, 195, "Record data wrong, retry :" + syncMode);
                            } else {
                                switchOff();
                                sendCommandWithParam(5, 160);
                                return;
                            }
                            break;
                        case end:
                            switchOff();
                            sendCommandWithComment(6, 195, "TimeOut:" + errorCount + ",TriggerFailCount:" + timeoutCount + ",MaxTriggerResponse:" + maxPollCount);
                            // Returning here keeps the final completion command from being sent a
                            // second time.
                            sendCommand(4);
                            return;
                        case success:
                            break;
                        default:
                            break;
                    }
                }
            } else {
                sendCommandWithParam(5, 162);
                return;
            }
            // Reached when every line parsed as success or as a retried error.
            sendCommand(4);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public String decodeFrame(byte[] byteResponse, char[] command) {
        // A check offset of 2 places the start of the returned frame two characters past
        // checkIndex.
        return decodeVerifiedFrame(byteResponse, command, 0x02);
    }


    public String decodeVerifiedFrame(byte[] byteResponse, char[] command, int checkOffset) {
        String strFrame = null;
        String strResponse;
        try {
            // Substring positions below match byte positions only while each byte decodes to one
            // character, as with ASCII.
            strResponse = new String(byteResponse, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            strResponse = null;
        }
        // Response bytes before checkIndex must equal command chars from index 4 onward.
        int checkIndex = command.length - 4;
        // Four hex digits start six bytes from the end, followed by two trailing bytes; for a
        // 61-byte line the digits are at 55..58.
        int baseIndex = byteResponse.length - 6;
        // 回應末端的四位十六進位數是前面位元組的總和
        if (isHex(strResponse, baseIndex, baseIndex + 4)) {
            int summary = Integer.parseInt(strResponse.substring(baseIndex, baseIndex + 4), 16);
            int sum = 0;
            boolean same = true;
            // The sum covers signed bytes 0 through length - 8 (0..53 for 61 bytes); a sum of 2623
            // must match the digits "0A3F".
            for (int index = 0; index < byteResponse.length - 7; index++) {
                sum += byteResponse[index];
                if (checkIndex > index) {
                    if (byteResponse[index] != (byte) command[index + 4]) {
                        same = false;
                    }
                }
            }
            boolean isCheckOK = false;
            if (sum == summary) {
                isCheckOK = true;
            }

            if (same == true && isCheckOK == true) {
                // The frame runs from checkIndex + checkOffset up to, but not including, the byte
                // at length - 7.
                strFrame = strResponse.substring(checkIndex + checkOffset, byteResponse.length - 7);
            }
        }
        return strFrame;
    }

    // 型號
    boolean parseDeviceText(byte[] response) {
        boolean result = false;
        String strFrame = decodeFrame(response, checkCommand);
        if (null != strFrame) {
            // The model is the frame minus its last character.
            deviceModel = strFrame.substring(0, strFrame.length() - 1);
            result = true;
        }
        return result;
    }

    // 血糖機的時間
    boolean parseTimestamp(byte[] response) {
        boolean result = false;
        String strFrame = decodeFrame(response, timeCommand);
        if (null != strFrame) {
            // Characters 12–13 follow "20" as the year, 6–7 fill the month slot and 9–10 the day;
            // the 9 characters from 17 are copied as the time.
            meterId = "20" + strFrame.substring(6 + 6, 6 + 8) + "-" + strFrame.substring(6 + 0, 6 + 2) + "-" + strFrame.substring(6 + 3, 6 + 5) + " ";
            String hms = strFrame.substring(6 + 11, 6 + 20);
            meterId = meterId + hms + " +0000";
            result = true;
        }
        return result;
    }

    boolean parseFlag(byte[] response) {
        boolean result = false;
        String strFrame = decodeFrame(response, versionCommand);
        if (null != strFrame) {
            // dataBits is set from the first five characters; either way a decoded frame counts as
            // success.
            String checkOK = strFrame.substring(0, 5);
            if (checkOK.compareTo("") == 0) {
                dataBits = 0;
            } else {
                dataBits = 1;
            }
            result = true;
        }
        return result;
    }

    boolean parseRecordTotal(byte[] response) {
        boolean result = false;

        do {
            if (null == response) {
                break;
            }
            // The total line must be exactly 33 bytes.
            if (response.length != 33) {
                break;
            }
            // Uses check offset 1 rather than the 2 that decodeFrame passes.
            String strTotalNum = decodeVerifiedFrame(response, recordCountCommand, 0x01);
            if (isDigits(strTotalNum, 0, 3)) {
                // Only the first three digits count: "042" gives 42.
                readAttempts = Integer.parseInt(strTotalNum.substring(0, 3));
                result = true;
                logger.info("Control", "RecordTotalNum  --------" + readAttempts);
                sendCommandWithComment(6, 195, "TotalNum = " + readAttempts);
            }
        } while (false);

        if (false == result) {
            readAttempts = 0;
            logger.info("Control", "fail RecordTotalNum  --------");
        }
        return result;
    }

    // 7. 解析資料
    SyncStatus parseRecord(byte[] response, boolean directToPC) {

        SyncStatus result = SyncStatus.error;
        String strFrame = null;

        do {
            // Record lines must be exactly 61 bytes; a null arrives when the second pass finds no
            // line end.
            if (null == response || response.length != 61) {
                break;
            }
            strFrame = decodeFrame(response, recordCountCommand);
            if (null == strFrame) {
                break;
            }
            String meterTime = "20" + strFrame.substring(6 + 6, 6 + 8) + "-" + strFrame.substring(6 + 0, 6 + 2) + "-" + strFrame.substring(6 + 3, 6 + 5) + " ";
            String hms = strFrame.substring(6 + 11, 6 + 20);
            meterTime = meterTime + hms + " +0000";
            // The glucose value is digits 33–35: "123" gives 123.0; non-digits make the line an
            // error.
            if (isDigits(strFrame, 33, 36)) {
                float glucose = Integer.parseInt(strFrame.substring(33, 36));
                RecordStatus recordStatus = this.classifyRecord(meterTime);

                // A "?" at 36 skips the reading as success; its notice is sent only on the
                // forwarding pass.
                if (strFrame.substring(36, 36 + 1).equalsIgnoreCase("?")) {
                    if (!directToPC)
                        sendCommandWithParam(6, 193);
                    result = SyncStatus.success;
                } else if (strFrame.substring(31, 31 + 1).equalsIgnoreCase("")) {
                    if (!directToPC)
                        sendCommandWithParam(6, 196);
                    result = SyncStatus.success;
                } else {
                    // 'N' is the default marker handed on with the record.
                    char beforeOrAfter = 'N';
                    if (strFrame.substring(40, 40 + 1).equalsIgnoreCase("")) {
                        beforeOrAfter = 'N';
                    } else if (strFrame.substring(40, 40 + 1).equalsIgnoreCase("")) {
                        beforeOrAfter = 'A';
                    } else if (strFrame.substring(40, 40 + 1).equalsIgnoreCase("")) {
                        beforeOrAfter = 'B';
                    }
                    if (recordStatus == RecordStatus.NewRecord) {
                        if (!directToPC)
                            sendRecordWithStatus(32, meterTime, glucose, 0, beforeOrAfter);
                        result = SyncStatus.success;
                    } else if (recordStatus == RecordStatus.OverSystemTime) {
                        // This notice is not gated by directToPC, so it is sent in both passes.
                        logger.info("", "RecordTimeOver:" + meterTime);
                        sendCommandWithComment(6, 197, meterTime);
                        result = SyncStatus.success;
                    } else {
                        // An old record ends both passes.
                        result = SyncStatus.end;
                        logger.info("", "Old record , end");
                    }
                }
            } else {
                result = SyncStatus.error;
                logger.info("", "value error");
            }
        } while (false);
        return result;
    }
}
