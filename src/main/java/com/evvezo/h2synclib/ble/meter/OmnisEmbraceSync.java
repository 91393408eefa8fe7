package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.InfoType;
import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.util.Arrays;


public class OmnisEmbraceSync extends MeterSyncBase {

    boolean syncing = false;

    char[] statusRequest = {};
    char[] hwInfoRequest = {};
    char[] meterInfoRequest = {};
    char[] initRequest = {};
    char[] stopRequest = {};

    char[] recordRequest = {};
    char[] recordPageRequest = {};
    char recordCounter;
    boolean pagingEnabled = false;


    final Runnable timeoutTask = new MeterTimeoutRunnable(this);
    protected Handler responseHandler = new ResponseHandler(this);

    public OmnisEmbraceSync(Context context, int deviceId, String deviceAddress) {
        super(context, deviceId, deviceAddress);
        this.cableConnection.setCallbackHandler(this.responseHandler);
        this.logger.info("", "BLE MS_OmnisEmbrace create, id=[" + deviceId + "],DeviceAddr=[" + deviceAddress + "]");
    }

    @Override
    protected void startSyncMeter() {
		logger.info("", "BLE MS_OmnisEmbrace StartSyncMeter");

        waitingResponse = true;
        sendCommand(0, MeterCommand.cableStartCommand);
    }

    @Override
    public void syncRecordData() {
        logger.info("", "MS_OmnisEmbrace SyncRecordData");
        logger.info("", "LastRecordDataTime:" + lastRecordTime);

        if (144 == deviceId) {
            recordsProcessed = 0;
            timeoutMillis = 2000;
            requestChecksum = buildChecksum(8, deviceId);

            pagingEnabled = true;
            syncing = true;
            recordCounter = 0;

            sendRecordCommand(requestChecksum, recordPageRequest, 'n', recordCounter);
        } else {
            recordsProcessed = 1;
            recordRequest[2] = (char) (recordsProcessed & 0xFF);
            recordRequest[3] = (char) ((recordsProcessed >> 8) & 0x01);

            requestChecksum = buildChecksum(2, deviceId);
            sendCommand(requestChecksum, recordRequest);
        }
    }


    void sendCommand(int requestId, char[] payload) {
        InfoType infoType = InfoType.MeterInfo;
        byte[] arrayOfByte;
        if (requestId == 0) {
            infoType = InfoType.CableInfo;
            arrayOfByte = this.cableConnection.buildCommand(requestId, appendChecksum(payload));
        } else {
            arrayOfByte = this.cableConnection.buildCommandWithLength(requestId, appendChecksum(payload), payload.length, (byte) 11);
        }
        this.retryCount = 3;
        this.cableConnection.sendChunk(arrayOfByte, 0, infoType);
        this.handler.postDelayed(this.timeoutTask, this.timeoutMillis);
    }

    private void sendRecordCommand(int requestId, char[] payload, char command, char tpage) {
         InfoType infoType = InfoType.MeterInfo;
        byte[] arrayOfByte = this.cableConnection.buildReadAllCommand(this.requestChecksum, appendChecksum(payload), payload.length, (byte) command, (byte) (0x80 | tpage));
        this.retryCount = 3;
        this.cableConnection.sendChunk(arrayOfByte, 0, infoType);
        this.handler.postDelayed(this.timeoutTask, this.timeoutMillis);
    }

    private void pauseBetweenRecords() {
        try {
            Thread.sleep(80 * 5 + (30 - recordCounter) * 70);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // stores the sum of elements 1..n-2 in the last element
    public char[] appendChecksum(char[] payload) {
        int i = payload.length - 1;
        char c = '\000';
        for (int j = 1; ; j++) {
            if (j >= i) {
                payload[i] = c;
                return payload;
            }
            c = (char) (c + payload[j]);
        }
    }

    // frame starts with 0xDD and the expected command byte, last byte is the sum of bytes 1..n-2
    public boolean isValidResponse(byte[] frame, char expectedCommand) {
        int i = frame.length - 1;
        if (frame[0] == -35) {
            if (frame[1] == (byte) expectedCommand) {
                byte j = 0;
                for (int k = 1; ; k++) {
                    if (k >= i) {
                        if (j == frame[i]) {
                            return true;
                        }
                        break;
                    }
                    j = (byte) (j + frame[k]);
                }
            }
        }
        if ((deviceId != 146) && (deviceId != 148)
                && (deviceId != 403)) return false;

        if ((frame.length < 11) || (frame[2] != -1) || (frame[3] != -1) || (frame[4] != -1) || (frame[5] != -1) ||
                (frame[6] != -1) || (frame[7] != -1) ||
                (frame[8] != -1) || (frame[9] != -1) ||
                (frame[10] != 8)) return false;

        return true;

        //DD 02 FF FF FF FF FF FF FF FF 08

    }

    boolean parseRecordsHeader(byte[] frame) {
        int i = 0;
        char[] arrayOfChar = new char[8];
        byte[] realRlt = Arrays.copyOfRange(frame, 6, frame.length);
        if ((realRlt.length > 7) && (isValidResponse(realRlt, '\u000f'))) {
            for (int j = 0; ; j++) {
                if (j >= 8) {
                    this.serialNumber = new String(arrayOfChar);
                    i = 1;
                    break;
                }
                arrayOfChar[j] = (char) realRlt[-2 - j + realRlt.length];
            }
        }
        return i != 0;
    }

    boolean parseTimestamp(byte[] frame) {
        String str = new String();
        byte[] realRlt = Arrays.copyOfRange(frame, 6, frame.length);
        if ((realRlt.length > 5) && (isValidResponse(realRlt, '\u0007'))) {
            int i = realRlt[2];
            int j = realRlt[3] & 0xF;
            int k = realRlt[4] & 0x1F;
            int m = (realRlt[5] << 3 & 0x18) | (realRlt[4] >> 5 & 7);
            int n = realRlt[5] >> 2 & 0x3F;

            str = "20" + Integer.toString(100 + i).substring(1, 3) + "-";
            str = str + Integer.toString(100 + j).substring(1, 3) + "-";
            str = str + Integer.toString(100 + k).substring(1, 3) + " ";
            str = str + Integer.toString(100 + m).substring(1, 3) + ":";
            str = str + Integer.toString(100 + n).substring(1, 3) + "";

            recordDateTime = str;// yyyy-MM-dd HH:mm
            return true;
        }
        return false;

    }

    boolean handleRecordBlock(byte[] frame) {
        boolean bool = false;

        byte[] realRlt = null;
        if (frame.length == 17) {
            realRlt = Arrays.copyOfRange(frame, 6, frame.length);
            if (isValidResponse(realRlt, '\u000b')) {
                bool = true;
                boolean bCheck = hasRecordData(frame);
                if (meterType == 8 && bCheck) {
                    meterType = getRecordFlag(frame);
                }
            }
        }
        return bool;

    }

    // 判断是否为有效记录
    boolean hasRecordData(byte[] frame) {
        return frame[8] != -1 || frame[9] != -1 || frame[10] != -1 || frame[11] != -1 || frame[12] != -1 || frame[13] != -1;
    }

    // bit 7 of the flag byte clear -> 1, set -> 0
    int getRecordFlag(byte[] frame) {
        int i = 8;
        switch (this.deviceId) {
            case 145:
            case 149:
            case 401:
                i = 9;
                break;
        }

        return 0 == (frame[i] & 0x80) ? 1 : 0;
    }

    SyncResult parseRecordResult(byte[] frame) {

        switch (this.deviceId) {
            case 145:
            case 149:
            case 401:
                return parseRecordFieldsAlt(frame);
        }
        return parseRecordDefault(frame);
    }

    SyncResult parseRecordDefault(byte[] frame) {
        byte[] realRlt = Arrays.copyOfRange(frame, 6, frame.length);
        if (realRlt.length != 11) return SyncResult.error;
        if (!isValidResponse(realRlt, '\u000b')) return SyncResult.error;
        return parseRecordFields(realRlt);
    }

    SyncResult parseRecordEntry(byte[] frame) {
        if (frame.length != 11) return SyncResult.error;
        if (!isValidResponse(frame, '\u0010')) return SyncResult.error;

        return parseRecordFields(frame);
    }

    SyncResult parseRecordFields(byte[] frame) {

        if ((frame[2] == -1) && (frame[3] == -1) && (frame[4] == -1) && (frame[5] == -1) && (frame[6] == -1) && (frame[7] == -1)) {
            return SyncResult.end;
        }
        if (((frame[3] & 0x1) == 0x1)) {
            logger.info("", "Record Data is CONTROL SOLUTION ");
            broadcastCommandParam(6, 196);
            return SyncResult.success;
        }
        char c = 'N';
        switch (this.deviceId) {
            case 152:
            case 408:
                if ((frame[3] & 0x2) == 0x2) {
                    c = 'A';
                    break;
                }
                if ((frame[3] & 0x4) != 0x4) break;
                c = 'B';
        }

        String str = new String();

        int wholeBlood = (frame[2] & 0x80) == 0 ? 1 : 0;
        int i = (frame[2] & 0x7F);
        int j = (frame[3] >> 4 & 0xF);
        int k = frame[4] & 0x1F;
        int m = (frame[5] << 3 & 0x18) | (frame[4] >> 5 & 7);
        int n = frame[5] >> 2 & 0x3F;

        str = "20" + Integer.toString(100 + i).substring(1, 3) + "-";
        str = str + Integer.toString(100 + j).substring(1, 3) + "-";
        str = str + Integer.toString(100 + k).substring(1, 3) + " ";
        str = str + Integer.toString(100 + m).substring(1, 3) + ":";
        str = str + Integer.toString(100 + n).substring(1, 3) + "";

        RecordStatus recordStatus = classifyRecord(str);
        float d = (frame[7] & 0xFF) << 8 | (frame[6] & 0xFF);
        if (recordStatus == RecordStatus.NewRecord) {
            if (wholeBlood == 0) {
                broadcastRecordWithStatus(32, str, d, wholeBlood, c);
            } else {
                broadcastRecordWithStatus(32, str, d / 10.0F, wholeBlood, c);
            }
            return SyncResult.success;
        }
        if (recordStatus == RecordStatus.OverSystemTime) {
            this.logger.info("", "RecordTimeOver:" + str);
            broadcastCommandComment(6, 197, str);
            return SyncResult.success;
        }
        return SyncResult.end;

    }

    SyncResult parseRecordFieldsAlt(byte[] frame) {
        byte[] realRlt = Arrays.copyOfRange(frame, 6, frame.length);
        int wholeBlood = 0;
        if (realRlt.length > 7 && isValidResponse(realRlt, '\u000b')) {
            if ((realRlt[2] == -1) && (realRlt[3] == -1) && (realRlt[4] == -1) && (realRlt[5] == -1) && (realRlt[6] == -1) && (realRlt[7] == -1))
                return SyncResult.end;
        } else
            return SyncResult.error;

        if ((realRlt[7] & 0x80) == 0x80) {
            logger.info("", "Record Data is CONTROL SOLUTION ");
            broadcastCommandParam(6, 196);
            return SyncResult.success;
        }

        String recordDate = new String();
        wholeBlood = (realRlt[3] & 0x80) == 0 ? 1 : 0;
        int i;
        int j, k, m, n;

        i = realRlt[7] >> 1 & 0x3F;
        j = (realRlt[7] << 3 & 0x08) | (realRlt[6] >> 5 & 0x07);
        k = realRlt[6] & 0x1F;
        m = (realRlt[3] >> 2 & 0x1F);
        n = realRlt[5] >> 2 & 0x3F;

        recordDate = "20" + Integer.toString(100 + i).substring(1, 3) + "-";
        recordDate = recordDate + Integer.toString(100 + j).substring(1, 3) + "-";
        recordDate = recordDate + Integer.toString(100 + k).substring(1, 3) + " ";
        recordDate = recordDate + Integer.toString(100 + m).substring(1, 3) + ":";
        recordDate = recordDate + Integer.toString(100 + n).substring(1, 3) + "";

        RecordStatus status = classifyRecord(recordDate);

        float res = ((realRlt[5] & 0x3) << 8) | (realRlt[4] & 0xFF);

        if (status == RecordStatus.NewRecord) {
            if (wholeBlood == 0)
                broadcastRecord(32, recordDate, res, wholeBlood);
            else
                broadcastRecord(32, recordDate, res / 10.0F, wholeBlood);
            return SyncResult.success;
        }

        if (status == RecordStatus.OverSystemTime) {
            logger.info("", "RecordTimeOver:" + recordDate);
            broadcastCommandComment(6, 197, recordDate);
            return SyncResult.success;
        }

        return SyncResult.end;

    }

    void handleRecordResult(byte[] frame) {
        switch (parseRecordResult(frame)) {
            case end: {
                logger.info("", "switch off");
                requestChecksum = 0;
                sendCommand(requestChecksum, MeterCommand.switchOffCommand);
                break;
            }
            case error: {
                handler.postDelayed(timeoutTask, 50L);
                return;
            }
            case success:
                recordsProcessed += 1;
                if (recordsProcessed >= 0 && recordsProcessed <= 300) {
                    recordRequest[2] = (char) (recordsProcessed & 0xFF);
                    recordRequest[3] = (char) ((recordsProcessed >> 8) & 0x01);
                    requestChecksum = buildChecksum(2, deviceId);
                    sendCommand(requestChecksum, recordRequest);
                    return;
                }

                logger.info("", "switch off");
                requestChecksum = 0;
                sendCommand(requestChecksum, MeterCommand.switchOffCommand);
                break;
        }
        return;
    }

    void handleRecordBatch(byte[] frame) {
        byte[] arrarOfByte = null;

        if (syncFinished) {
            handler.postDelayed(timeoutTask, timeoutMillis);
            return;
        }

        if (frame.length != 116) {
            logger.warn("", "Error:Get Record Lens:" + frame.length + "");
            handler.postDelayed(timeoutTask, timeoutMillis);
            return;
        } else {
            // ten 11-byte records per page
            for (int i = 0; i < 10; i++) {
                arrarOfByte = Arrays.copyOfRange(frame, i * 11 + 6, i * 11 + 17);

                switch (parseRecordEntry(arrarOfByte)) {
                    default:
                        break;
                    case end: {
                        syncFinished = true;
                        syncing = false;

                        logger.warn("", "record end ,switch off");
                        timeoutMillis = 2000;
                        requestChecksum = 0;
                        pauseBetweenRecords();
                        sendCommand(requestChecksum, MeterCommand.switchOffCommand);
                        return;
                    }
                    case error: {
                        logger.warn("", "RecordDataWrong");
                        broadcastCommandParam(5, 162);
                        return;
                    }
                    case success:
                        recordsProcessed += 1;
                        if (recordsProcessed < 300) {
                            if (i == 9) {
                                recordCounter++;
                                if (pagingEnabled == true) {
                                    pauseBetweenRecords();
                                    sendRecordCommand(requestChecksum, recordPageRequest, 'n', recordCounter);
                                }
                            }
                        } else {
                            syncFinished = true;
                            syncing = false;

                            logger.info("", "switch off");
                            timeoutMillis = 800;
                            requestChecksum = 0;
                            sendCommand(requestChecksum, MeterCommand.switchOffCommand);
                            return;
                        }
                        break;
                }
            }
        }

        handler.postDelayed(timeoutTask, timeoutMillis);
    }

}
