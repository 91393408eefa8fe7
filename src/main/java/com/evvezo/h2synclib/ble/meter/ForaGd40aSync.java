/*
 * Runs a sync session with a FORA GD40a meter, using fixed 8-byte packets. Requests start with
 * 0x51 followed by the command byte, carry 0xA3 in byte 6, and end with an additive checksum;
 * replies are accepted with 0xA5 in byte 6. Each parse method drops a 6-byte prefix, validates the
 * reply against one expected command byte and stores its result in fields. The serial number and
 * each record arrive in two packets that fill halves of pktSN and pktBlock. syncRecordData and
 * onRecord request records by index with command 0x25 and send 0x50 when done; each send arms
 * ForaTimeoutTask and resets retryCount to 3.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.InfoType;
import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.util.Arrays;

/**
 * Handles BLE sync with FORA GD40a meters.
 * 8-byte fixed-length binary packets with an additive checksum in the last byte.
 */
public class ForaGd40aSync extends MeterSyncBase {

    public ForaGd40aSync(Context context, int cableId, String addr) {
        // Field initializers run after super returns and before the rest of this body, so
        // messageHandler is already built when it is registered below.
        super(context, cableId, addr);
        cableConnection.setCallbackHandler(messageHandler);
        logger.info("Control", "" + cableId + "],DeviceAddr=[" + addr + "]");
    }

    final Runnable timeoutTask = new ForaTimeoutTask(this);

    protected Handler messageHandler = new BleMessageHandler(this);
    char[] payload = {};
    /**
     * parseSerialPartA fills bytes 4 to 7 and parseSerial fills bytes 0 to 3 and then formats all
     * eight. Part A must therefore be parsed first for the serial to be complete.
     */
    byte[] pktSN = new byte[8];
    /**
     * parseDataPartA fills bytes 0 to 3 and parseDataPartB fills bytes 4 to 7 of one record block.
     */
    byte[] pktBlock = new byte[8];
    int recordBlockIndex;

    @Override
    protected void startSyncMeter() {
        logger.info("","BLE MS_FORA_GD40a StartSyncMeter");
        try {
            // Blocks the calling thread for 2 seconds before the first request is sent.
            Thread.sleep(2000L);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        waitingResponse = true;
        sendFrame(0, MeterCommand.READ_CABLE_INFO);
    }

    @Override
    public void syncRecordData() {
        logger.info("","MS_FORA_GD40a SyncRecordData");
        logger.info("","LastRecordDataTime:" + lastRecordTime);

        // With no records, command 0x50 is sent with a request id built from 9 instead of any
        // record request.
        if(recordTotal == 0){   //meter off
            logger.info("","meter off");

            int cRequestId = buildChecksum(9, deviceId);
            requestChecksum = cRequestId;

            char[] cFrame = buildCommand((byte) 0x50);
            sendFrameWithType(requestChecksum, cFrame, (byte) 8);
        } else {
            recordsProcessed = 0;

            // sync begin
            recordBlockIndex = 0;
            // Reset to 0 before each record request.
            int cRequestId = buildChecksum(2, deviceId);
            requestChecksum = cRequestId;

            char[] cFrame = buildCommandWithValue((byte) 0x25, recordsProcessed);
            sendFrameWithType(requestChecksum, cFrame, (byte) 8);
        }
    }

    /**
     * Bytes 2 to 5 are zero. For command 0x50 the checksum is 0x51+0x50+0xA3 = 0x144, and its low
     * byte is 0x44.
     */
    public char[] buildCommand(byte cCMD) {
        byte[] byPacket = new byte[8];
        byPacket[0] = 0x51;
        byPacket[1] = cCMD;
        for(int Bit = 2; Bit < (6); Bit++){
            byPacket[Bit] = 0;
        } //reserved
        byPacket[6] = (byte) 0xA3;

        char[] cPacket = buildPacket(byPacket);
        return cPacket;
    }

    public char[] buildCommandWithValue(byte cCMD, int nRecordID) {
        byte[] byPacket = new byte[8];
        byPacket[0] = 0x51;
        byPacket[1] = cCMD;
        // Unlike the total in replies, the index goes low byte first; for example, record 300 is
        // sent as 0x2C, 0x01.
        byPacket[2] = (byte) (nRecordID & 0xFF);
        byPacket[3] = (byte) (nRecordID >> 8 & 0xFF);    // high byte
        for(int Bit = 4; Bit < (6); Bit++){
            byPacket[Bit] = 0;
        }         // reserved
        byPacket[6] = (byte) 0xA3;

        char[] cPacket = buildPacket(byPacket);
        return cPacket;
    }

    /**
     * Bytes are summed as signed values, but masking with 0xFF gives the same low byte as an
     * unsigned sum. The checksum is also written back into the caller's array.
     */
    public char[] buildPacket(byte[] byPacket) {
        char[] cPacket = new char[8];
        int nChecksum = 0;
        for(int nBit = 0; nBit < 7; nBit++){
            nChecksum += byPacket[nBit];
            // Casting a negative byte to char sign-extends it, so 0xA3 becomes 0xFFA3 in the char
            // packet.
            cPacket[nBit] = (char) byPacket[nBit];
        }
        byPacket[7] = (byte) (nChecksum & 0xFF);        // Checksum
        cPacket[7] = (char) byPacket[7];

        // log data
        String strLog = "(" + byPacket.length + "";
        for(int nBit = 0; nBit < byPacket.length -1; nBit++) {
            strLog += ("" + Integer.toHexString(byPacket[nBit] & 0xFF) + ", ");
        }
        strLog += ("" + Integer.toHexString(byPacket[byPacket.length-1] & 0xFF) + " ]");
        logger.info("", strLog);

        return cPacket;
    }

    /**
     * Returns true only when the packet is non-null, exactly 8 bytes long, carries the expected
     * command in byte 1 and 0xA5 in byte 6, and its last byte equals the low byte of the sum of
     * bytes 0 to 6.
     */
    public boolean isValidPacket(byte[] byPacket, byte cCMD) {
        boolean bResult = false;
        int nChecksum = 0;

        if (byPacket != null) {
            if (byPacket.length == 8) {
                if (byPacket[1] == cCMD) {
                    if (byPacket[6] == (byte) 0xA5) {
                        for (int nBit = 0; nBit < 7; nBit++) {
                            nChecksum += byPacket[nBit];
                        }
                        if (byPacket[7] == (byte) (nChecksum & 0xFF)) {
                            bResult = true;
                        }
                    }
                }
            }
        }
        return bResult;
    }

    /**
     * A request id of 0 tags the packet as CableInfo and any other id as MeterInfo. The timeout is
     * armed after the send, and the retry budget is reset to 3.
     */
    void sendFrame(int requestId, char[] command)
    {
        InfoType infoType = (requestId == 0) ? InfoType.CableInfo : InfoType.MeterInfo;
        byte[] bPacket = cableConnection.buildCommand(requestId, command);
        cableConnection.sendChunk(bPacket, 0, infoType);
        handler.postDelayed(timeoutTask, timeoutMillis);
        retryCount = 3;
    }

    void sendFrameWithType(int requestId, char[] command, byte infoType) {
        InfoType infoType2 = (requestId == 0) ? InfoType.CableInfo : InfoType.MeterInfo;
        byte[] bPacket = cableConnection.buildCommandWithLength(requestId, command, command.length, infoType);
        cableConnection.sendChunk(bPacket, 0, infoType2);

        // Here, unlike the Embrace Pro variant, each typed send also resets the retry budget.
        handler.postDelayed(timeoutTask, timeoutMillis);
        retryCount = 3;
    }

    boolean parseAck(byte[] data) {
        int nByte_Hdr = 6;
        boolean result = true;
        byte[] byFrame = Arrays.copyOfRange(data,nByte_Hdr, data.length);

        // A valid 0x22 reply carries no data to store; only the result matters.
        if(isValidPacket(byFrame,(byte) 0x22)){

        } else {
            result = false;
        }
        return result;
    }

    boolean parseModel(byte[] data) {
        int nByte_Hdr = 6;
        boolean result = true;
        byte[] byFrame = Arrays.copyOfRange(data, nByte_Hdr, data.length);

        if(isValidPacket(byFrame,(byte) 0x24)){
            // parse model:
            int nModel = ((byFrame[3] << 8) & 0xFF00) | (byFrame[2] & 0xFF);
            recordComment = Integer.toHexString(nModel);

        } else {
            result = false;
        }
        return result;
    }

    boolean parseSerialPartA(byte[] data) {
        int nByte_Hdr = 6;
        boolean result = true;
        byte[] byFrame = Arrays.copyOfRange(data,nByte_Hdr, data.length);

        if(isValidPacket(byFrame,(byte) 0x27)){
            // parse serial:
            System.arraycopy(byFrame, 2, pktSN, 4, 4);

        } else {
            result = false;
        }

        return result;
    }

    boolean parseSerial(byte[] data) {
        int nByte_Hdr = 6;
        boolean result = true;
        byte[] byFrame = Arrays.copyOfRange(data,nByte_Hdr, data.length);

        if(isValidPacket(byFrame,(byte) 0x28)){
            // parse serial:
            System.arraycopy(byFrame, 2, pktSN, 0, 4);
            serialNumber = String.format("",pktSN[3],pktSN[2],pktSN[1],pktSN[0],pktSN[7],pktSN[6],pktSN[5],pktSN[4]);

        } else {
            result = false;
        }
        return result;
    }

    String formatTimestamp(byte[] byFrame) {
        // Uses 4 bytes. The year is the top 7 bits of byte 1 after the "20" prefix. The month
        // takes bit 0 of byte 1 as its high bit and the top 3 bits of byte 0. The day is the low 5
        // bits of byte 0, the hour the low 5 bits of byte 3, and the minute the low 6 bits of byte
        // 2. For example, byte 0 = 0x2F gives day 15 and month low bits 1.
        int nYear = (byFrame[1] >> 1) & 0x7F;
        int nMonth = ((byFrame[1] << 3) & 0x08) | ((byFrame[0] >> 5) & 0x07);
        int nDay = byFrame[0] & 0x1F;
        int nHour = byFrame[3] & 0x1F;
        int nMinute = byFrame[2] & 0x3F;

        String strTicks = "20" + Integer.toString(nYear+100).substring(1,3) + "-";
        strTicks += Integer.toString(nMonth+100).substring(1,3) + "-";
        strTicks += Integer.toString(nDay+100).substring(1,3) + " ";
        strTicks += Integer.toString(nHour+100).substring(1,3) + ":";
        strTicks += Integer.toString(nMinute+100).substring(1,3) + "";

        return strTicks;
    }

    boolean parseRecordTime(byte[] data) {
        int nByte_Hdr = 6;
        boolean result = true;
        byte[] byFrame = Arrays.copyOfRange(data,nByte_Hdr, data.length);

        if(isValidPacket(byFrame,(byte) 0x23)){
            // parse time stamp:
            byte[] byByteBuffer = Arrays.copyOfRange(byFrame, 2, 6);
            recordDateTime = formatTimestamp(byByteBuffer);

        } else {
            result = false;
        }
        return result;
    }

    boolean parseTotalRecords(byte[] data) {
        int nByte_Hdr = 6;
        boolean result = true;
        byte[] byFrame = Arrays.copyOfRange(data, nByte_Hdr, data.length);

        if(isValidPacket(byFrame,(byte) 0x2B)){
            // The total is little-endian in bytes 2 and 3; for example 0x2C, 0x01 gives 300. This
            // is the opposite order to the Embrace Pro total.
            recordTotal = ((byFrame[3] << 8) & 0xFF00) | (byFrame[2] & 0xFF);
            logger.info("","RecordTotalNum  --------" + recordTotal);
            broadcastCommandComment(6, 195, "TotalNum = " + recordTotal);

        } else {
            result = false;
        }
        return result;
    }

    boolean parseDataPartA(byte[] data) {
        int nByte_Hdr = 6;
        // Starts false, so only a valid 0x25 reply reports success and fills the first half of the
        // block.
        boolean bResult = false;
        byte[] byFrame = Arrays.copyOfRange(data, nByte_Hdr, data.length);

        if(isValidPacket(byFrame,(byte) 0x25)){

            System.arraycopy(byFrame, 2, pktBlock, 0, 4);
            bResult = true;
        }

        return bResult;
    }

    boolean parseDataPartB(byte[] data) {
        int nByte_Hdr = 6;
        boolean result = true;
        byte[] byFrame = Arrays.copyOfRange(data,nByte_Hdr, data.length);

        if(isValidPacket(byFrame,(byte) 0x26)){

            System.arraycopy(byFrame, 2, pktBlock, 4, 4);

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Expects an assembled block laid out like pktBlock: bytes 0 to 3 hold the timestamp, and
     * bytes 4 and 5 hold the reading and mark bits.
     */
    SyncResult parseRecord(byte[] data) {
        SyncResult result = SyncResult.success;

        // parse time stamp:
        String strTicks = formatTimestamp(data);

        // parse record value:
        float fGlucose;
        // The reading is 14 bits, with the low 6 bits of byte 5 above byte 4; for example byte 4 =
        // 0x78 and byte 5 = 0x00 give 120.
        fGlucose = ((data[5] & 0x3F) << 8) | (data[4] & 0xFF);

        int nRecordType = 78;

        // The top two bits of byte 5 give the mark: 3 is a control-solution reading, reported and
        // counted as success; 2 gives 'A', 1 gives 'B', and 0 keeps 78.
        int nRecordBit = ((data[5] >> 6) & 3);
        switch(nRecordBit) {
            case 3:
                // control solution
                logger.info("","Record Data is CONTROL SOLUTION ");
                broadcastCommandParam(6, 196);
                return SyncResult.success;
            case 2:
                nRecordType = 'A';
                break;
            case 1:
                nRecordType = 'B';
                break;
            case 0:
                break;
        }
        // A record later than system time is reported but still counts as success, so the next
        // index is requested. Any status other than NewRecord or OverSystemTime ends the sync.
        RecordStatus isNewRecord = classifyRecord(strTicks);
        if (isNewRecord == RecordStatus.NewRecord) {
            broadcastRecordWithStatus(32, strTicks, fGlucose, 0, (char)nRecordType);
            result = SyncResult.success;
        } else if(isNewRecord == RecordStatus.OverSystemTime){
            logger.info("","RecordTimeOver:" + strTicks);
            broadcastCommandComment(6, 197, strTicks);
            result = SyncResult.success;
        } else {
            result = SyncResult.end;
        }
        return result;
    }

    void onRecord(byte[] data) {
        SyncResult result = parseRecord(data);

        switch(result){
            case success :{

                recordsProcessed++;
                // For example, with a total of 2 the second success sends 0x50 instead of another
                // 0x25 request.
                if(recordsProcessed < recordTotal) {
                    recordBlockIndex = 0;
                    // Send Data request
                    int cRequestId = buildChecksum(2, deviceId);
                    requestChecksum = cRequestId;

                    char[] cFrame = buildCommandWithValue((byte) 0x25, recordsProcessed);
                    sendFrameWithType(requestChecksum, cFrame, (byte) 8);
                } else {
                    logger.info("","meter off");
                    int cRequestId = buildChecksum(9, deviceId);
                    requestChecksum = cRequestId;

                    char[] cFrame = buildCommand((byte) 0x50);
                    sendFrameWithType(requestChecksum, cFrame, (byte) 8);
                }
            } break;

            case end: {
                //meter off
                logger.info("","meter off");

                int cRequestId = buildChecksum(9, deviceId);
                requestChecksum = cRequestId;

                char[] cFrame = buildCommand((byte) 0x50);
                sendFrameWithType(requestChecksum, cFrame, (byte) 8);
            }
            break;

            case error: {
                // Posting the timeout task after 50 ms starts the retransmit path early rather
                // than after the full timeout.
                handler.postDelayed(timeoutTask, 50);
            } break;

            default:
                break;
        }
    }
}
