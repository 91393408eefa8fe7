/*
 * Talks to a meter through the cable connection: it builds request frames, checks the summed reply
 * frames, and parses the cable name, model, serial number, clock, record count and single records.
 * It steps through the records one index at a time. MeterReplyHandler receives each reply on the
 * handler registered in the constructor and calls the parse and send methods here in the order the
 * exchange needs. MeterTimeoutRunnable2, posted after every send, retransmits until retryCount
 * runs out. The request arrays are shared mutable state: the record index is written into bytes 2
 * and 3 of recordRequest, and appendChecksum overwrites each array's last slot before sending.
 * Every reply frame is read starting six bytes into the received buffer, so each parser assumes at
 * least that many bytes.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.InfoType;
import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class BionimeMeterSync extends MeterSyncBase {

    /**
     * Names compared with the cable name in isKnownModel; equals is used, so only exact,
     * case-sensitive matches count.
     */
    final static String[] validNames = {"", "", ""};
    /**
     * Second upper bound on the record index, read from bytes 6 and 7 of the totals frame; until
     * parseRecordTotal replaces it, the default of 1000 still caps handleRecord.
     */
    int recordTotal2 = 1000;
    String cableName;
    String meterModelName;
    char[] cableRequest = {};
    /**
     * Set when an unrecognised model makes the handler send dateRequest first; while it is true, a
     * type-12 reply is read as a response code before any serial-number parse.
     */
    boolean waitingForMeterInfo = false;

    char[] cableModelRequest = {};
    char[] initRequest = {};
    char[] modelRequest = {};
    char[] dateRequest = {};
    char[] serialRequest = {};
    /**
     * Bytes 2 and 3 hold the little-endian record index, and the last element is overwritten by
     * appendChecksum on every send.
     */
    char[] recordRequest = {};


    /**
     * Counts records flagged as control solution; they are not broadcast as readings but still
     * advance the record index.
     */
    int controlSolutionCount = 0;

    /**
     * Posted after every send and cancelled by the reply handler; when it fires it resends the
     * last frame.
     */
    final Runnable timeoutTask = new MeterTimeoutRunnable2(this);
    /**
     * Handed to the cable connection in the constructor, so replies arrive through
     * MeterReplyHandler.
     */
    protected Handler replyHandler = new MeterReplyHandler(this);

    public BionimeMeterSync(Context context, int id, String deviceAddress) {
        super(context, id, deviceAddress);
        this.cableConnection.setCallbackHandler(replyHandler);
        logger.info("", "BLE MS_Bionime create, id=[" + id + "],DeviceAddr=[" + deviceAddress + "]");
    }


    @Override
    protected void startSyncMeter() {
        logger.info("", "BLE MS_Bionime StartSyncMeter");
        // Keeps the reply handler from cancelling the timeout on early notifications; notification
        // sub type 6 clears it once the meter name arrives.
        this.waitingResponse = true;
        sendCommand(0, MeterCommand.START_SYNC);
    }

    @Override
    public void syncRecordData() {
        logger.info("", "MS_Bionime SyncRecordData");
        logger.info("", "LastRecordDataTime:" + this.lastRecordTime);
        // With no records there is nothing to fetch, so the meter is told to switch off at once;
        // requestChecksum 0 makes sendCommand tag the frame as cable info.
        if (recordTotal == 0) {
            logger.info("", "switch off");
            requestChecksum = 0;
            sendCommand(requestChecksum, MeterCommand.SWITCH_OFF);
        } else {
            // Index 0 was the totals reply, so fetching starts at 1; the index is stored
            // little-endian, e.g. 258 becomes byte 2 = 2, byte 3 = 1.
            recordsProcessed = 1;
            recordRequest[2] = (char) (recordsProcessed & 0xFF);
            recordRequest[3] = (char) (((recordsProcessed) >> 8) & 0xFF);
            requestChecksum = buildChecksum(2, deviceId);
            sendCommandChecksum(requestChecksum, this.recordRequest, (byte) 11);
        }
    }

    /**
     * A method of 0 is tagged as cable info and anything else as meter info. Each send arms a
     * fresh timeout and resets retryCount to 3, so every command gets its own three
     * retransmissions.
     */
    void sendCommand(int method, char[] command) {
        InfoType infoType = (method == 0) ? InfoType.CableInfo : InfoType.MeterInfo;
        byte[] buffer = this.cableConnection.buildCommand(method, command);
        cableConnection.sendChunk(buffer, 0, infoType);
        this.handler.postDelayed(timeoutTask, timeoutMillis);
        this.retryCount = 3;
    }

    /**
     * Works like sendCommand, but first stamps the sum into commandData's last slot. It then
     * passes the full array length, checksum slot included, and the request type byte to the
     * framing call.
     */
    void sendCommandChecksum(int method, char[] commandData, byte requestType) {
        InfoType infoType = (method == 0) ? InfoType.CableInfo : InfoType.MeterInfo;
        char[] crcData = appendChecksum(commandData);
        byte[] buffer = this.cableConnection.buildCommandWithLength(method, crcData, commandData.length, requestType);
        this.cableConnection.sendChunk(buffer, 0, infoType);
        this.handler.postDelayed(timeoutTask, timeoutMillis);
        this.retryCount = 3;
    }

    /**
     * Sums every element but the last as a char, wrapping modulo 65536, stores the sum in the last
     * element and returns the same array, so the caller's template changes in place; e.g. {1, 2,
     * 3, 0} becomes {1, 2, 3, 6}.
     */
    public char[] appendChecksum(char[] buff) {
        int i = buff.length - 1;
        char checksum = 0x00;
        for (int x = 0; x < i; x++) {
            checksum += (buff[x]);
        }
        buff[i] = checksum;
        return buff;
    }

    /**
     * A frame passes only if it has at least two bytes, byte 0 is 79, byte 1 is the expected type
     * and the last byte equals the byte-wrapped sum of all earlier bytes; e.g. {79, -3, 10, 86}
     * passes because 79 - 3 + 10 = 86.
     */
    public boolean isValidFrame(byte[] buff, byte responseType) {
        boolean result = false;
        int i = buff.length - 1;
        if (buff.length > 1 && (buff[0] == 79) && (buff[1] == responseType)) {
            byte checksum = 0x00;
            for (int x = 0; x < i; x++) {
                checksum += buff[x];
            }
            if (checksum == buff[i]) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Adds an inner sum for frames with a payload: bytes from index 3 up to the one before the
     * penultimate must sum to the penultimate byte. The last byte still covers everything before
     * it, inner sum included.
     */
    public boolean isValidFrameCrc(byte[] buff, byte responseType) {
        boolean result = false;
        int i = buff.length - 1;
        if (buff.length > 1 && (buff[0] == 79) && (buff[1] == responseType)) {
            byte checksum = 0x00;
            for (int x = 0; x < i; x++) {
                checksum += buff[x];
            }
            byte crc = 0x00;
            for (int x = 3; x < i - 1; x++) {
                crc += buff[x];
            }
            if ((checksum == buff[i]) && crc == buff[i - 1]) {
                result = true;
            }
        }
        return result;
    }

    public boolean isKnownModel(String meterModelName, String cableVendor) {
        boolean result = false;
        if (meterModelName.equals("")) {
            for (int i = 0; i < validNames.length; i++) {
                if (cableVendor.equals(validNames[i])) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Strips the six-byte prefix and checks the rest as a type -3 frame without reading any
     * payload.
     */
    boolean isCableFrame(byte[] value) {
        byte[] cableFrame = Arrays.copyOfRange(value, 6, value.length);
        boolean result = isValidFrame(cableFrame, (byte) -3);
        return result;
    }

    /**
     * The payload between the two header bytes and the trailing sum is decoded as UTF-8 into
     * cableName; UTF-8 is always available in Java, so the result depends only on the frame check.
     */
    boolean parseCableName(byte[] value) {
        boolean result;
        byte[] cableFrame = Arrays.copyOfRange(value, 6, value.length);
        if (isValidFrame(cableFrame, (byte) -2)) {
            byte[] data = Arrays.copyOfRange(cableFrame, 2, cableFrame.length - 1);
            try {
                this.cableName = new String(data, "UTF-8");
                this.logger.info("", "" + this.cableName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same layout as parseCableName, but for type -1 frames, and it stores meterModelName.
     */
    boolean parseMeterModel(byte[] value) {
        boolean result;
        byte[] cableFrame = Arrays.copyOfRange(value, 6, value.length);
        if (isValidFrame(cableFrame, (byte) -1)) {
            byte[] data = Arrays.copyOfRange(cableFrame, 2, cableFrame.length - 1);
            try {
                this.meterModelName = new String(data, "UTF-8");
                this.logger.info("", "MeterModelName=" + this.meterModelName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Reads the unstripped bytes directly and returns byte 8 plus 5 as a request type, e.g. 0x10
     * gives 21; 0 means no usable code.
     */
    byte parseResponseCode(byte[] value) {
        byte result;
        if (value != null && value.length > 8 && (value[6] == 79)
                && (value[6 + 1] == -25)
                && (value[6 + 2] <= 0x1E)) {
            result = (byte) (value[6 + 2] + 5);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Type -25 frames carry the serial between three header bytes and two trailing sum bytes, so
     * the double-sum check is used.
     */
    boolean parseSerialNumber(byte[] value) {
        boolean result;
        byte[] meterFrame = Arrays.copyOfRange(value, 6, value.length);
        if (isValidFrameCrc(meterFrame, (byte) -25)) {
            byte[] data = Arrays.copyOfRange(meterFrame, 3, meterFrame.length - 2);
            try {
                this.serialNumber = new String(data, "UTF-8");
                this.logger.info("", "MeterSN=" + this.serialNumber);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Needs exactly nine frame bytes of type -7. Month (low nibble) and day (low five bits) arrive
     * zero-based and get +1. Each field is padded to two digits by adding 100 and keeping
     * characters 1 to 2, e.g. hour 9 gives "109" and then "09".
     */
    boolean parseMeterDateTime(byte[] value) {
        boolean result = false;
        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;
        String recordDate = new String();

        byte[] meterFrame = Arrays.copyOfRange(value, 6, value.length);
        if ((meterFrame.length == 9) && isValidFrame(meterFrame, (byte) -7)) {
            year = meterFrame[3];
            month = (meterFrame[4] & 0x0F) + 1;
            day = (meterFrame[5] & 0x1F) + 1;
            hour = (meterFrame[6] & 0x1F);
            minute = (meterFrame[7] & 0x3F);

            // Only the hour is range-checked; on false the handler schedules a quick retry.
            if(hour <= 23) {
                recordDate = "20" + Integer.toString(year + 100).substring(1, 3) + "-";
                recordDate += Integer.toString(month + 100).substring(1, 3) + "-";
                recordDate += Integer.toString(day + 100).substring(1, 3) + " ";
                recordDate += Integer.toString(hour + 100).substring(1, 3) + ":";
                recordDate += Integer.toString(minute + 100).substring(1, 3) + "";
                this.recordDateTime = recordDate;
                this.logger.info("", "MeterDateTime=" + recordDate);

                result = true;
            }
        }
        return result;
    }

    /**
     * Reads the same frame as parseMeterDateTime; bit 0x02 of byte 2 gives meterType 1 when set
     * and 0 when clear.
     */
    boolean parseFlagBit(byte[] value) {
        boolean result = false;
        byte[] dateFrame = Arrays.copyOfRange(value, 6, value.length);
        if ((dateFrame != null) && (dateFrame.length == 9) && isValidFrame(dateFrame, (byte) -7)) {
            if ((dateFrame[2] & 0x02) == 0) {
                meterType = 0;
            } else {
                meterType = 1;
            }
            result = true;
        }
        return result;
    }

    /**
     * Accepted only as the reply to index 0, that is a type -8 frame whose little-endian index in
     * bytes 2 and 3 is zero. Bytes 4 to 5 and 6 to 7 give the two totals, e.g. 0x2C, 0x01 is 300.
     */
    boolean parseRecordTotal(byte[] value) {
        boolean result;
        byte[] recordFrame = Arrays.copyOfRange(value, 6, value.length);
        if (isValidFrame(recordFrame, (byte) -8) &&
                (((recordFrame[3] & 0xFF) << 8 | ((recordFrame[2] & 0xFF))) == 0)) {

            recordTotal = ((recordFrame[5] & 0xFF) << 8 | ((recordFrame[4] & 0xFF)));
            recordTotal2 = ((recordFrame[7] & 0xFF) << 8 | ((recordFrame[6] & 0xFF)));
            this.logger.info("", "RecordTotalNum=" + recordTotal + "/" + recordTotal2);
            broadcastCommandComment(6, 195, "RecordTotalNum = " + recordTotal + "/" + recordTotal2);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * A record reply must be 17 bytes, which leaves an 11-byte frame. Control-solution and
     * no-average records return success without a broadcast reading, so handleRecord still moves
     * on. For the rest, classifyRecord picks a new record, one past system time, or the end of new
     * data.
     */
    SyncResult parseRecord(byte[] value) {
        SyncResult result;
        if (value.length != 17) {
            result = SyncResult.error;
        } else {
            byte[] recordFrame = Arrays.copyOfRange(value, 6, value.length);

            if (isValidFrame(recordFrame, (byte) -8)) {
                // This code is kept when both 0x28 bits are clear.
                int meal = 78;
                // bits 0x28 of byte 8 select the record marker, bit 0x04 flags a control solution
                boolean beforeDiner = (recordFrame[8] & 0x28) == 0x28;
                boolean afterDiner = (recordFrame[8] & 0x28) == 0x08;
                boolean noAverage = (recordFrame[8] & 0x28) == 0x20;
                boolean controlSolution = (recordFrame[8] & 0x04) == 0x04;
                if (controlSolution) {
                    this.logger.info("", "Record Data is CONTROL SOLUTION ");
                    broadcastCommandParam(6, 196);
                    controlSolutionCount++;
                    result = SyncResult.success;
                } else {
                    if (noAverage) {
                        broadcastCommandComment(6, 195, "No Average");
                        result = SyncResult.success;
                    } else {
                        if (afterDiner) {
                            meal = 66;
                        } else if (beforeDiner) {
                            meal = 65;
                        }
                        int year = 0;
                        String recordDate = new String();
                        year = (recordFrame[7] & 0x7F);
                        // Month is split over two bytes: bits 6 and 7 of byte 5 give the high pair
                        // and bits 6 and 7 of byte 4 the low pair; e.g. 0x40 and 0x80 give 4 + 2 +
                        // 1 = 7.
                        int month = ((recordFrame[5] & 0xC0) >> 4) + ((recordFrame[4] & 0xC0) >> 6) + 1;
                        int day = (recordFrame[4] & 0x1F) + 1;
                        int hour = (recordFrame[5] & 0x1F);
                        int minute = (recordFrame[6] & 0x3F);

                        recordDate = "20" + Integer.toString(year + 100).substring(1, 3) + "-";
                        recordDate += Integer.toString(month + 100).substring(1, 3) + "-";
                        recordDate += Integer.toString(day + 100).substring(1, 3) + " ";
                        recordDate += Integer.toString(hour + 100).substring(1, 3) + ":";
                        recordDate += Integer.toString(minute + 100).substring(1, 3) + "";

                        // classifyRecord receives only the formatted string, so the layout built
                        // above is what it compares.
                        RecordStatus status = this.classifyRecord(recordDate);
                        // Ten-bit reading: the low two bits of byte 8 sit above byte 9, e.g. byte
                        // 8 = 0x01 and byte 9 = 0x2C give 300; the marker bits tested above lie
                        // higher in byte 8 and are masked out.
                        float resultValue = ((recordFrame[8] << 8 & 0x0300) | (recordFrame[9] & 0xFF));

                        this.logger.info("", "Record=" + recordDate + "[" + resultValue + "]"
                                + ",RecordStatus=" + (char) meal);
                        if (status == RecordStatus.NewRecord) {
                            broadcastRecordWithStatus(32, recordDate, resultValue, 0, (char) meal);
                            result = SyncResult.success;
                        } else if (status == RecordStatus.OverSystemTime) {
                            this.logger.info("", "RecordTimeOver:" + recordDate);
                            broadcastCommandComment(6, 197, recordDate);
                            result = SyncResult.success;
                        } else {
                            result = SyncResult.end;
                        }
                    }
                }
            } else {
                result = SyncResult.error;
            }
        }
        return result;
    }

    /**
     * Advances one index per successful record and switches the meter off once the next index
     * overflows negative or passes either total; e.g. with totals 300 and 1000, finishing index
     * 300 makes it 301 and ends the exchange. An error result sends nothing.
     */
    void handleRecord(byte[] value) {
        SyncResult resultStatus = this.parseRecord(value);
        switch (resultStatus) {
            case end:
                this.logger.info("", "switch off");
                requestChecksum = 0;
                sendCommand(requestChecksum, MeterCommand.SWITCH_OFF);
                break;
            case success:
                recordsProcessed++;
                if ((recordsProcessed < 0) || (recordsProcessed > recordTotal) || (recordsProcessed > recordTotal2)) {
                    this.logger.info("", "switch off");
                    requestChecksum = 0;
                    sendCommand(requestChecksum, MeterCommand.SWITCH_OFF);
                } else {
                    recordRequest[2] = (char) (recordsProcessed & 0xFF);
                    recordRequest[3] = (char) (((recordsProcessed) >> 8) & 0xFF);
                    requestChecksum = buildChecksum(2, deviceId);
                    sendCommandChecksum(requestChecksum, this.recordRequest, (byte) 11);
                }
                break;
            case error:
            default:
                break;
        }
    }
}
