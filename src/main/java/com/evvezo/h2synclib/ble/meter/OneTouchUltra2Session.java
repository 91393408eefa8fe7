/*
 * Drives one meter session over the cable. After the start command, the replies lead through
 * serial number, date-time and status requests, and syncRecordData then reads all records.
 * Requests go out through sendRequest, which arms the shared timeout task. Replies come back to
 * MessageHandler, which calls the parse methods here. Each reply is cut to its CR LF-terminated
 * payload, checked by decodeTextAt for the command echo and an additive checksum, and then split
 * at fixed character offsets. handleRecord counts the records and sends the switch-off command
 * when the total is reached or an old record appears.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.InfoType;
import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class OneTouchUltra2Session extends MeterSyncBase {
    /**
     * Set to -1 before the first record frame so that frame is read as the total. MessageHandler
     * increments it after each frame.
     */
    int recordIndex;
    char[] cableInfoCommand = {};
    char[] serialNumberCommand = {};
    char[] dateTimeCommand = {};
    char[] statusCommand = {};
    char[] pendingCommand = {};
    char[] recordCommand = {};
    /**
     * True only between syncRecordData and the next startSyncMeter; record frames outside that
     * window are rejected.
     */
    boolean syncing = false;
    // timeout handler
    final Runnable timeoutTask = new TimeoutTask2(this);
    /**
     * Field initializers run after the base constructor returns. So these fields exist when the
     * constructor below registers the handler, but not during super().
     */
    protected Handler messageHandler = new MessageHandler(this);

    public OneTouchUltra2Session(Context context, int id, String deviceAddress) {
        super(context, id, deviceAddress);
        // Routes every cable reply and control code to MessageHandler.
        cableConnection.setCallbackHandler(this.messageHandler);
        logger.log("", "BLE MS_OneTouchUltra2 create, id=[" + id + "],DeviceAddr=[" + deviceAddress + "]");
    }

    @Override
    protected void startSyncMeter() {
        logger.log("", "BLE MS_OneTouchUltra2 StartSyncMeter");
        syncing = false;
        waitingResponse = true;
        // A checksum of 0 sends the start command as a request to the cable.
        sendRequest(0, MeterCommand.START_SYNC_COMMAND);
    }

    @Override
    public void syncRecordData() {
        logger.log("","MS_OneTouchMini SyncRecordData");
        logger.log("","LastRecordDataTime:" + lastRecordTime);
        recordsProcessed = 0;
        recordTotal = 0;
        recordIndex = -1;

        // Sends a read-all request with reply kind 2 in its checksum and both argument bytes zero.
        // syncing is set only after the request is sent.
        requestChecksum = buildChecksum(2, deviceId);
        sendRequestWithArgs(requestChecksum, recordCommand, (byte) 0x00, (byte) 0x00);

        syncing = true;
    }

    void sendRequest(int checksum, char[] oopCode) {
        // A zero checksum marks a request to the cable itself; any other value marks a request for
        // the meter.
        InfoType infoType = (checksum == 0)?InfoType.CableInfo:InfoType.MeterInfo;
        byte[] data = cableConnection.buildCommand(checksum, oopCode);

        cableConnection.sendChunk(data, 0, infoType);

        handler.postDelayed(timeoutTask, timeoutMillis);
        // Each new request gets three retransmissions, which the timeout posted just above counts
        // down.
        retryCount = 3;
    }

    private void sendRequestWithArgs(int checksum, char[] oopCode, byte lowByte, byte highByte) {
        InfoType infoType = InfoType.MeterInfo;

        byte[] data = cableConnection.buildReadAllCommand(checksum, oopCode, oopCode.length, lowByte, highByte);
        cableConnection.sendChunk(data, 0, infoType);

        // retryCount is left unchanged, so the record read uses whatever retries remain from the
        // previous request.
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    boolean parseSerialNumber(byte[] data) {
        boolean result = true;
        String value = decodeText(data, serialNumberCommand);
        if (value != null) {
            // Drops the final character of the decoded text.
            this.serialNumber = value.substring(0, value.length() - 1);
            logger.log("","Ultra2 SN:" + this.serialNumber);
        } else {
            result = false;
        }
        return result;
    }

    boolean parseDateTime(byte[] data) {
        boolean ret = true;
        String value = decodeText(data, dateTimeCommand);
        if (value != null) {
            // Puts the two-digit field at offset 12 after "20", then the fields at offsets 6 and
            // 9, and appends the nine characters from offset 17 plus " +0000". Decoded text
            // shorter than 26 characters throws.
            recordDateTime = "20" + value.substring(12, 14) + "-" + value.substring(6, 8) + "-" + value.substring(9, 11) + " ";
            recordDateTime = recordDateTime + value.substring(17, 26) + " +0000";
        } else {
            ret = false;
        }
        return ret;
    }

    boolean parseMode(byte[] data) {
        boolean ret = true;
        String value = decodeText(data, statusCommand);
        if (value != null) {
            // Sets meterType to 0 or 1 from the first five characters. false is returned only when
            // decoding fails.
            if (value.substring(0, 5).compareTo("") == 0) {
                meterType = 0;
            } else {
                meterType = 1;
            }
        } else {
            ret = false;
        }
        return ret;
    }

    //check 0x0d and 0x0a in the end
    byte[] extractPayload(byte[] msg) {
        byte[] result = null;
        // Needs at least 20 bytes. Scans back from the end for the last CR LF whose LF lies past
        // index 6 and returns bytes 6 through that LF. Example: a 20-byte frame with CR at 18 and
        // LF at 19 yields 14 bytes; without such a pair the result is null.
        if ((msg != null) && (msg.length >= 20)) {
            int endFlag = -1;
            for (int i = msg.length - 1; i > 6; i--) {
                if ((msg[i - 1] == 0x0d) && (msg[i] == 0x0a)) {
                    endFlag = i;
                    break;
                }
            }
            if (endFlag != -1) {
                result = Arrays.copyOfRange(msg, 6, endFlag + 1);
            }
        }
        return result;
    }

    public String decodeText(byte[] msg, char[] opcode) {
        return decodeTextAt(msg, opcode, 2);
    }

    public String decodeTextAt(byte[] msg, char[] opcode, int dataStart) {
        String result = null;
        if (msg == null) {
            return result;
        }
        String plainText = null;
        try {
            plainText = new String(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The first four opcode chars are not compared; the remaining ones must equal the frame's
        // first bytes.
        int commandStartIndex = opcode.length - 4;
        int checksum = -1;
        // The four checksum characters sit at indices length-6 to length-3.
        int crcStart = msg.length - 6;
        if (hasHexAt(plainText, crcStart, crcStart + 4)) {
            checksum = Integer.parseInt(plainText.substring(crcStart, crcStart + 4), 16);
            int crc = 0;
            boolean opmatch = true;
            //re-Calculate
            for (int i = 0; i < msg.length - 7; i++) {
                crc += msg[i];
                if ((commandStartIndex > i) && (msg[i] != (byte) (opcode[i + 4]))) {
                    opmatch = false;
                }
            }
            // The text starts dataStart characters after the compared opcode part. Byte offsets
            // equal character offsets only for single-byte UTF-8 text.
            if ((opmatch == true) && (crc == checksum))
                result = plainText.substring(commandStartIndex + dataStart, msg.length - 7);
        }
        return result;
    }

    boolean parseRecordTotal(byte[] msg) {
        boolean ret = true;
        // The total payload must be exactly 33 bytes. Decoded with dataStart 1, it must begin with
        // three digits, so "012" gives 12.
        if (msg != null && msg.length == 33) {
            String data = decodeTextAt(msg, recordCommand, 1);
            if (data != null && hasDigitsAt(data, 0, 3)) {
                recordTotal = Integer.parseInt(data.substring(0, 3));
                logger.log("Control", "RecordTotalNum  --------" + recordTotal);
                broadcastCommandComment(6, 195, "TotalNum = " + recordTotal);
                return ret;
            }
        }
        // On failure the total is 0, so the first record parsed successfully already reaches it
        // and ends the sync.
        recordTotal = 0;
        logger.log("Control", "fail RecordTotalNum  --------");
        ret = false;

        return ret;
    }

    void handleRecord(byte[] msg) {
        if (!syncFinished) {
            // Records that parseRecord reports or skips instead of sending still return success
            // and count toward the total.
            SyncResult result = parseRecord(extractPayload(msg), false);

            switch (result) {
                case success:
                    recordsProcessed++;
                    if (recordsProcessed >= recordTotal) {
                        syncFinished = true;
                        logger.log("","switch off");
                        sendRequest(0, MeterCommand.SWITCH_OFF_COMMAND);
                    }
                    break;
                // A bad record is reported but does not stop the sync.
                case error:
                    logger.logError("", "RecordDataWrong");
                    broadcastCommandParam(5, 162);
                    break;
                // The first record that is not newer than lastRecordTime ends the sync early.
                case end:
                    syncFinished = true;
                    logger.log("","switch off");
                    sendRequest(0, MeterCommand.SWITCH_OFF_COMMAND);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When r is true, every broadcast is suppressed except the one for future-dated records;
     * handleRecord passes false.
     */
    SyncResult parseRecord(byte[] msg, boolean r) {
        SyncResult result = SyncResult.success;

        // A record payload must be exactly 61 bytes; any other length is an error.
        if ((msg == null) || (msg.length != 61)) {
            result = SyncResult.error;
        } else {
            String data = decodeText(msg, recordCommand);
            if (data == null) {
                return SyncResult.error;
            }
            // Uses the same field reordering as parseDateTime, so record times compare with
            // lastRecordTime and systemDateTime in classifyRecord.
            String recTime = "20" + data.substring(12, 14) + "-" + data.substring(6, 8) + "-" + data.substring(9, 11) + " ";

            recTime = recTime + data.substring(17, 26) + " +0000";

            if (hasDigitsAt(data, 33, 36)) {
                // The three digits at 33-35 give the value, so "105" becomes 105.0, and it is
                // always sent with unit 0.
                float recValue = Integer.parseInt( data.substring(33, 36));
                RecordStatus status = classifyRecord(recTime);
                // A "?" right after the value is reported with code 6, param 193, and the record
                // is not sent.
                if (data.substring(36, 37).equalsIgnoreCase("?")) {
                    if (r == false) {
                        broadcastCommandParam(6, 193);
                    }
                } else {
                    if (data.substring(31, 32).equalsIgnoreCase("")) {
                        if (r == false) {
                            broadcastCommandParam(6, 196);
                        }

                    } else {
                        // rs stays 'N' when character 40 matches none of the checks.
                        char rs = 'N';
                        if (data.substring(40, 41).equalsIgnoreCase("")) {
                            rs = 'N';
                        } else if (data.substring(40, 41).equalsIgnoreCase("")) {
                            rs = 'A';
                        } else if (data.substring(40, 41).equalsIgnoreCase("")) {
                            rs = 'B';
                        }
                        if (status == RecordStatus.NewRecord) {
                            if(r == false) {
                                broadcastRecordWithStatus(32, recTime, recValue, 0, rs);
                            }
                        } else {
                            // A future-dated record is reported with code 6, param 197 and
                            // skipped, and the sync goes on.
                            if (status == RecordStatus.OverSystemTime) {
                                logger.log("","RecordTimeOver:" + recTime);
                                broadcastCommandComment(6, 197, recTime);
                            } else {
                                logger.log("","Old record , end");
                                result = SyncResult.end;
                            }
                        }
                    }
                }
            } else {
                logger.log("","value error");
                result = SyncResult.error;
            }
        }
        return result;
    }
}
