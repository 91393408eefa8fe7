/*
 * Runs a sync session with an Embrace Pro meter over the cable connection. startSyncMeter sends
 * the cable-info request, and EmbraceHandler turns each reply into the next request. When
 * syncRecordData is called, it asks for records by index; onRecord then steps through them until
 * recordTotal is reached or an already-synced record ends the sync, and SWITCH_OFF is sent. Every
 * send arms the single timeoutTask on the shared handler, and EmbraceTimeoutTask retransmits on
 * expiry. buildFrame and isValidFrame share one frame format that carries two inverted XOR
 * checksums, one over even and one over odd positions.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.InfoType;
import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Handles BLE sync with Embrace Pro meters.
 * Binary frame protocol with XOR checksums over bytes 0..len-3.
 * Frame layout: [0x80 | len+1 | ~(len+1) | command | payload... | ~xor_even | ~xor_odd]
 */
public class EmbraceProSync extends MeterSyncBase {

    public EmbraceProSync(Context context, int cableId, String addr) {
        // The base constructor must run first because cableConnection, which receives the handler
        // below, is used right after it.
        super(context, cableId, addr);
        this.messageHandler = new EmbraceHandler(this);
        // Registering here routes every reply from the cable to EmbraceHandler, which drives the
        // rest of the sync.
        cableConnection.setCallbackHandler(messageHandler);
        logger.info("","BLE MS_EmbracePro create, id=[" + cableId + "],DeviceAddr=[" + addr + "]");
    }

    final char frameHeader = 0x80;
    final char cmdNone = 0;              // (0) None
    final char cmdRead = 1;             // (1) Read
    final char cmdWrite = 2;            // (2) Write
    final char cmdSync = 3;             // (3) Sync
    final char cmdEnd = 4;              // (4) End
    /**
     * blankStrings[0] is the format string that parseMeterSerial passes to String.format.
     */
    static final String[] blankStrings = {"", "", ""};

    int state = 0;
    /**
     * One shared instance is kept so that handler.removeCallbacks(timeoutTask) cancels exactly the
     * timeout that the send methods posted.
     */
    final Runnable timeoutTask = new EmbraceTimeoutTask(this);



    protected Handler messageHandler;
    /**
     * This empty payload is what the handler's cable-info stage 5 sends with request id 0.
     */
    char[] payload = {};

    @Override
    protected void startSyncMeter() {
        logger.info("","BLE MS_EmbracePro StartSyncMeter");
        // Setting this before the first send keeps the timeout armed across early replies until
        // the handler's stage 6 clears it.
        waitingResponse = true;
        sendFrame(0, MeterCommand.READ_CABLE_INFO);
    }

    @Override
    public void syncRecordData() {
        logger.info("","MS_EmbracePro SyncRecordData");
        logger.info("","LastRecordDataTime:" + lastRecordTime);

        // With no records to read, the meter is switched off at once instead of requesting index
        // 0.
        if(recordTotal == 0){
            logger.info("","switch off");
            requestChecksum = 0;
            sendFrame(requestChecksum, MeterCommand.SWITCH_OFF);
        } else {
            recordsProcessed = 0;
            // sync begin
            char[] payload = new char[2];
            // The record index is sent big-endian, high byte first; the first request is index 0,
            // which gives the bytes 0x00, 0x00.
            payload[0] = (char) ((recordsProcessed >>> 8) & 0xff);
            payload[1] = (char) (recordsProcessed & 0xff);

            int cRequestId = buildChecksum(2, deviceId);
            requestChecksum = cRequestId;

            char[] cFrame = buildFrame(cmdRead, payload);
            sendFrameWithType(cRequestId, cFrame, (byte) 14);
        }
    }

    /**
     * A request id of 0 marks the packet as CableInfo, and any other id marks it as MeterInfo. The
     * timeout is armed after the send, and retryCount is reset to 3, so EmbraceTimeoutTask can
     * retransmit three times before it reports failure.
     */
    void sendFrame(int requestId, char[] command)
    {
        InfoType infoType = (requestId == 0) ? InfoType.CableInfo : InfoType.MeterInfo;
        byte[] bPacket = cableConnection.buildCommand(requestId, command);
        cableConnection.sendChunk(bPacket, 0, infoType);
        handler.postDelayed(timeoutTask, timeoutMillis);
        retryCount = 3;
    }

    /**
     * Passes the explicit frame length and type byte to the cable connection. Unlike sendFrame, it
     * leaves retryCount at its current value.
     */
    void sendFrameWithType(int requestId, char[] command, byte infoType)
    {
        InfoType infoType2 = (requestId == 0) ? InfoType.CableInfo : InfoType.MeterInfo;
        byte[] bPacket = cableConnection.buildCommandWithLength(requestId, command, command.length, infoType);
        cableConnection.sendChunk(bPacket, 0, infoType2);
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    /**
     * The length byte counts the command plus data, and the frame is 6 bytes plus the data length.
     * With a null payload and command 0x09, the frame is 0x80, 0x01, 0xFE, 0x09, then two
     * checksums. The even checksum is 0x80^0xFE = 0x7E, and its complement has low byte 0x81. The
     * odd checksum is 0x01^0x09 = 0x08, and its complement has low byte 0xF7.
     */
    public char[] buildFrame(char cCMD, char[] data) {
        int payloadLen = 1;
        int nLenArrayDep = 6;
        if (data != null) {
            payloadLen = data.length + 1;
            nLenArrayDep = 6 + data.length;
        }
        char[] frame = new char[nLenArrayDep];
        frame[0] = frameHeader;
        frame[1] = (char) (payloadLen & 0xff);
        frame[2] = (char) (~payloadLen & 0xff);
        frame[3] = cCMD;

        // Copy payload if provided
        if (data != null) {
            System.arraycopy(data, 0, frame, 4, data.length);
        }

        // XOR checksum over bytes 0..len-3 (alternating even/odd)
        char checksumEven = frame[0];
        char checksumOdd = frame[1];
        // Position 0 seeds the even checksum and position 1 seeds the odd one. The loop XORs
        // positions 2 through length-3 and so excludes the two checksum slots.
        for (int i = 2; i < nLenArrayDep - 2; i++) {
            if (i % 2 == 0) {
                checksumEven ^= frame[i];
            } else {
                checksumOdd ^= frame[i];
            }
        }
        // Complementing a char yields a 16-bit value, such as 0xFF81; only its low byte matches
        // what isValidFrame compares on received bytes.
        frame[nLenArrayDep - 2] = (char) ~checksumEven;
        frame[nLenArrayDep - 1] = (char) ~checksumOdd;
        return frame;
    }

    /**
     * Recomputes the same even/odd XOR over the received bytes and compares the complements with
     * the last two bytes. The length byte is not checked against the array length, so the checksum
     * always spans the whole array given.
     */
    public boolean isValidFrame(byte[] byFrame) {
        // Must have at least 6 bytes: header, len, ~len, cmd, checksum1, checksum2
        if (byFrame == null || byFrame.length < 6) return false;

        // First byte must be header
        if (byFrame[0] != (byte) 0x80) return false;

        // Validate checksum
        int nLen = byFrame.length;
        byte checksumEven = byFrame[0];
        byte checksumOdd = byFrame[1];
        for (int i = 2; i < nLen - 2; i++) {
            if (i % 2 == 0) {
                checksumEven ^= byFrame[i];
            } else {
                checksumOdd ^= byFrame[i];
            }
        }

        if (byFrame[nLen - 2] != (byte) ~checksumEven || byFrame[nLen - 1] != (byte) ~checksumOdd) {
            return false;
        }

        return true;
    }

    void sendDateTime(){
        Calendar nowTime = new GregorianCalendar();
        int Year = nowTime.get(Calendar.YEAR);
        char[] payload = new char[7];
        payload[0] = (char) ((Year >> 8) & 0xFF);
        payload[1] = (char) (Year & 0xFF);
        // Calendar.MONTH counts from 0, so 1 is added to send months as 1 to 12. The year goes
        // high byte first.
        payload[2] = (char) (nowTime.get(Calendar.MONTH) + 1);
        payload[3] = (char) (nowTime.get(Calendar.DAY_OF_MONTH));
        payload[4] = (char) (nowTime.get(Calendar.HOUR_OF_DAY));
        payload[5] = (char) (nowTime.get(Calendar.MINUTE));
        payload[6] = (char) (nowTime.get(Calendar.SECOND));

        int cRequestId = buildChecksum(12, deviceId);
        requestChecksum = cRequestId;

        char[] cFrame = buildFrame((char) 0x08, payload);
        sendFrameWithType(requestChecksum, cFrame, (byte) 13);
    }

    /**
     * The first 6 bytes of data are a prefix ahead of the meter frame and are dropped before
     * validation. On an invalid frame, false is returned and serialNumber keeps its previous
     * value.
     */
    boolean parseMeterSerial(byte[] data) {
        boolean result = true;
        int hdrLen = 6;
        byte[] byFrame = Arrays.copyOfRange(data, hdrLen, data.length);
        if (isValidFrame(byFrame)) {
            // Extract serial number (bytes 4..len-3 from payload start)
            byte[] serialBytes = Arrays.copyOfRange(byFrame, 4, byFrame.length - 2);

            if (serialBytes[0] == (byte) 0xFF && serialBytes[1] == (byte) 0xFF && serialBytes[2] == (byte) 0xFF) {
                serialNumber = "";
            } else {
                serialNumber = String.format(blankStrings[0], serialBytes[0], serialBytes[1], serialBytes[2],
                        serialBytes[3], serialBytes[4], serialBytes[5], serialBytes[6]);
                logger.info("","meter SN:" + serialNumber);
            }
        } else {
            result = false;
        }
        return result;
    }

    boolean parseRecordTotal(byte[] data) {
        boolean result = false;
        int byte_hdr = 6;
        byte[] byFrame = Arrays.copyOfRange(data, byte_hdr, data.length);
        if (isValidFrame(byFrame)) {
            // Big-endian: high byte then low byte
            recordTotal = ((byFrame[4] << 8) & 0xFF00) | (byFrame[5] & 0xFF);
            logger.info("Control", "RecordTotalNum  --------" + recordTotal);
            broadcastCommandComment(6, 195, "TotalNum = " + recordTotal);
            result = true;
        } else {
            // An invalid frame resets the total to 0, so a later syncRecordData call would switch
            // the meter off instead of reading records.
            recordTotal = 0;
            logger.info("Control", "fail RecordTotalNum  --------");
        }

        return result;
    }

    SyncResult parseRecord(byte[] data) {
        // Only 20-byte messages are parsed, which is the 6-byte prefix plus a 14-byte frame; any
        // other length is an error.
        if(data.length != 20){
            return SyncResult.error;
        }

        logger.info("","parserRecord");

        int byte_hdr = 6;
        SyncResult result = SyncResult.success;
        byte[] byFrame = Arrays.copyOfRange(data, byte_hdr, data.length);

        if (isValidFrame(byFrame)) {
            String year = "", month = "", day = "", hour = "", minute = "";
            int glucosevalue = 0;
            int recordmTF = 78;
            String dateTime;

            byte[] datagram = Arrays.copyOfRange(byFrame, byte_hdr, data.length - 2);

            dateTime = new String();
            // The year is the top 7 bits of the first byte plus 2000. The month takes 1 bit from
            // byte 0 and 3 bits from byte 1. Adding 100 and taking characters 1 to 2 zero-pads
            // each field, so 7 becomes "107" and then "07".
            year = Integer.toString((datagram[0] >> 1 & 0x7f) + 2000);
            month = Integer.toString((((datagram[0] & 0x01) << 3) | ((datagram[1] & 0xe0) >> 5)) + 100).substring(1, 3);
            day = Integer.toString((datagram[1] & 0x1f) + 100).substring(1, 3);
            hour = Integer.toString((((datagram[4] & 0x07) << 2) | ((datagram[5] & 0xc0) >> 6)) + 100).substring(1, 3);
            minute = Integer.toString((datagram[5] & 0x3f) + 100).substring(1, 3);
            dateTime = year + "-";
            dateTime += month + "-";
            dateTime += day + " ";
            dateTime += hour + ":";
            dateTime += minute + "";

            // The top two bits of byte 4 mark the record: 1 gives 'A', 2 gives 'B', and 0 keeps
            // 78, which is 'N'. A value of 3 is a control-solution reading, which is reported and
            // counted as success without being broadcast as a record.
            Byte Byte_Marking = (byte) ((datagram[4] >> 6) & 3);

            switch (Byte_Marking) {
                case 0:
                    break;
                case 1:
                    recordmTF = 'A';
                    break;
                case 2:
                    recordmTF = 'B';
                    break;
                case 3:
                    // Control solution
                    logger.info("Control", "Record Data is CONTROL SOLUTION ");
                    broadcastCommandParam(6, 196);
                    return SyncResult.success;
            }

            // The reading is 10 bits, with the low 2 bits of byte 2 above byte 3; for example 0x01
            // and 0x2C give 300.
            glucosevalue = (((datagram[2] & 0x03) << 8) | datagram[3] & 0xFF);

            // Only a NewRecord is broadcast. A record later than system time is reported but still
            // counts as success, and any other status ends the sync.
            RecordStatus isNewRecord = classifyRecord(dateTime);
            if (isNewRecord == RecordStatus.NewRecord) {
                broadcastRecordWithStatus(32, dateTime, glucosevalue, 0,
                        (char) recordmTF);
                logger.info("","isNewRecord");
            } else if (isNewRecord == RecordStatus.OverSystemTime) {
                logger.info("","RecordTimeOver:" + dateTime);
                broadcastCommandComment(6, 197, dateTime);
            } else {
                logger.info("","end");
                result = SyncResult.end;
            }
        } else {
            result = SyncResult.error;
        }

        return result;
    }

    /**
     * success advances the index and requests the next record, until recordsProcessed reaches
     * recordTotal; for example, with a total of 3 the third success sends SWITCH_OFF. end switches
     * off at once, and error sends nothing.
     */
    void onRecord(byte[] data) {
        SyncResult result = parseRecord(data);

        switch (result) {
            case success: {
                recordsProcessed++;
                if (recordsProcessed < recordTotal) {
                    // Send sync request for next record
                    char[] payload = new char[2];
                    payload[0] = (char) ((recordsProcessed >>> 8) & 0xff);
                    payload[1] = (char) (recordsProcessed & 0xff);

                    int cRequestId = buildChecksum(2, deviceId);
                    requestChecksum = cRequestId;

                    char[] cFrame = buildFrame(cmdRead, payload);
                    sendFrameWithType(requestChecksum, cFrame, (byte) 14);

                } else {
                    logger.info("","switch off");
                    requestChecksum = 0;
                    sendFrame(requestChecksum, MeterCommand.SWITCH_OFF);
                }
            }
            break;

            case end: {
                logger.info("","switch off");
                requestChecksum = 0;
                sendFrame(requestChecksum, MeterCommand.SWITCH_OFF);
            }
            break;

            default:
                break;
        }
    }
}
