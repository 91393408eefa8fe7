/*
 * Runs a meter sync in one of two reply formats, chosen by device id in startSyncMeter. In the new
 * format, info, date and count replies are text frames checked by a hex byte sum, while record
 * replies are binary with a CRC-16. Every legacy reply carries a header and a payload, each with
 * its own CRC-16. SyncMessageHandler2 reacts to each reply by calling a parse method here, then
 * sends the next request through sendPacket or sendFrame. Both senders post timeoutTask and reset
 * retryCount to 3, so SyncTimeoutTask can resend. Parsed values go into inherited fields such as
 * serialNumber, recordDateTime, meterType and recordTotal, and new records go to broadcastRecord.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.InfoType;
import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class BleMeterSync extends MeterSyncBase {
    /**
     * The legacy arrays form the command set for every device id not matched in startSyncMeter;
     * the unprefixed arrays below serve the matched ids.
     */
    char[] legacyInitCmd = {};
    char[] legacyBodyCmd = {};
    char[] legacyInfoCmd = {};
    char[] legacyDataCmd = {};
    char[] legacyRecordCmd = {};
    char[] legacyIndexCmd = {};
    char[] dataPayload;
    char[] recordPayload;
    char[] indexPayload;
    /**
     * Milliseconds added to every new-format record timestamp; only the matched branch of
     * startSyncMeter sets it.
     */
    long timeOffset;
    /**
     * These payload fields point at the command arrays chosen in startSyncMeter rather than
     * copies, so CRC and index bytes written later land in those arrays.
     */
    char[] activePayload;
    char[] headerPayload;
    char[] checkPayload;
    char[] spareBuffer = {};
    char[] initCmd = {};
    char[] bodyCmd = {};
    char[] infoCmd = {};
    char[] recordCmd = {};
    char[] indexCmd = {};
    /**
     * Array that sendFrame sends in place of the index payload when byte 5 of that payload is
     * 0x10.
     */
    char[] scratchBuffer = {};
    /**
     * Selects framing and parsing in every parse method and in the handler; stays false until
     * startSyncMeter runs.
     */
    boolean newFormat = false;

    public BleMeterSync(Context ctx, int deviceId, String macAddr) {
        super(ctx, deviceId, macAddr);

        // Field initializers run right after super returns, so messageHandler is already built
        // when it is registered here.
        cableConnection.setCallbackHandler(messageHandler);
        logger.info("Control", "BLE MS_OneTouchMini create, id=[" + deviceId + "]," + "DeviceAddr=[" + macAddr + "]");
    }

    @Override
    protected void startSyncMeter() {
        logger.info("", "BLE MS_OneTouchMini StartSyncMeter");

        // Blocks the calling thread for 2 s before any command goes out; an interrupt only prints
        // its stack trace, and the sync carries on.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }

        // Ids 0x6a and 0x160 use the new format; any other id falls to the legacy set.
        switch (deviceId) {
            case 0x6a:
            case 0x160:
                activePayload = initCmd;
                headerPayload = bodyCmd;
                checkPayload = infoCmd;
                recordPayload = recordCmd;
                indexPayload = indexCmd;
                newFormat = true;

                Calendar tsGen = new GregorianCalendar();
                // Month index 12 is one past December, so the lenient calendar rolls over to 1
                // January 2000, 08:00 in the default time zone.
                tsGen.set(1999, 12, 1, 8, 0, 0);
                timeOffset = tsGen.getTimeInMillis();

                // The new format fixes meterType here, while the legacy path reads it later in
                // parseFlag.
                meterType = 0;
                break;

            default:
                activePayload = legacyInitCmd;
                headerPayload = legacyBodyCmd;
                checkPayload = legacyInfoCmd;
                // dataPayload is set only for legacy devices; the handler sends it only after a
                // legacy date reply.
                dataPayload = legacyDataCmd;
                recordPayload = legacyRecordCmd;
                indexPayload = legacyIndexCmd;
                newFormat = false;
                break;
        }

        // While waitingResponse is true, incoming replies leave the pending timeout armed; the
        // handler clears the flag on sub-code 6.
        waitingResponse = true;
        // Command 0 is sent as cable info with no CRC, so START goes out unchanged.
        sendCommand(0, MeterCommand.START);
    }

    @Override
    public void syncRecordData() {
        logger.info("", "MS_OneTouchMini SyncRecordData");
        logger.info("", "LastRecordDataTime:" + lastRecordTime);

        // Both counters restart so the record loop in the handler begins at index 0.
        recordsProcessed = 0;
        recordTotal = 0;

        requestChecksum = buildChecksum(1, deviceId);
        // A CRC is written only for legacy devices; a new-format record payload is sent as it
        // stands.
        sendPacket(requestChecksum, recordPayload, !newFormat);
    }

    // Text frames end with CR LF and carry the byte sum of the body as four hex digits before it.
    public boolean checkFrameSum(byte[] frameChunk, int indexOffset) {
        boolean validated = false;

        // The frame needs at least nine bytes from indexOffset, to fit CR LF, four hex digits and
        // the byte before them. The summed body runs from indexOffset up to, but not including,
        // the byte at length-7, so that one byte is not summed.
        if ((frameChunk != null) && (frameChunk.length >= indexOffset + 9) && (frameChunk[frameChunk.length - 1] == 0x0a) && (frameChunk[frameChunk.length - 2] == 0x0d)) {
            byte[] checkValueBytes = Arrays.copyOfRange(frameChunk, frameChunk.length - 6, frameChunk.length - 2);
            byte[] dataBlock = Arrays.copyOfRange(frameChunk, indexOffset, frameChunk.length - 7);

            int checkValue;
            try {
                // Digits that are not valid hex return false at once, rather than counting as a
                // mismatch.
                checkValue = Integer.parseInt(new String(checkValueBytes, Charset.forName("UTF-8")), 16);
            } catch (NumberFormatException nfe) {
                return false;
            }

            // Bytes are added as signed Java bytes and the sum is not cut to 16 bits; for example,
            // a body of 0x31 0x32 sums to 0x63 and matches the digits "0063".
            int intermediateSum = 0;
            for (int i = 0; i < dataBlock.length; i++) {
                intermediateSum += dataBlock[i];
            }

            validated = (checkValue == intermediateSum);
        }

        return validated;
    }

    public boolean checkHeader(byte[] frameChunk, int indexOffset) {
        boolean validated = false;

        // The four bytes from indexOffset must be 0x02, 0x06, a byte with bit 0x04 set, and 0x03;
        // with offset 6 the length test also guarantees bytes 6 to 11 exist.
        if (frameChunk.length - indexOffset >= 6 && frameChunk[indexOffset + 0] == 0x02 && frameChunk[indexOffset + 1] == 0x06 && (frameChunk[indexOffset + 2] & 0x04) == 0x04 && frameChunk[indexOffset + 3] == 0x03) {
            // The CRC range is fixed at bytes 6 to 11, which lines up with the checked bytes for
            // offset 6, the value every caller here passes.
            byte[] headerBuffer = Arrays.copyOfRange(frameChunk, 6, 12);
            // The stored CRC is little-endian in the last two header bytes, and the mask removes
            // the sign extension of the high byte; bytes 0x34, 0x12 give 0x1234, compared against
            // the CRC of the first four header bytes.
            int headerCrc = ((headerBuffer[headerBuffer.length - 1] << 8) & 0xff00) + (headerBuffer[headerBuffer.length - 2] & 0xff);
            int calculatedCrc = computeCrc16Bytes(headerBuffer, headerBuffer.length - 2);

            validated = (headerCrc == calculatedCrc);
        }

        return validated;
    }

    public boolean checkCrc(byte[] frameChunk) {
        // The last two bytes hold the CRC-16, low byte first, over everything before them; the
        // array must have at least two bytes, and callers check larger minimums first.
        int checksum = ((frameChunk[frameChunk.length - 1] << 8) & 0xff00) + (frameChunk[frameChunk.length - 2] & 0xff);
        int calculatedCrc = computeCrc16Bytes(frameChunk, frameChunk.length - 2);

        return (checksum == calculatedCrc);
    }

    void sendCommand(int command, char[] payload) {
        // When command is 0, sendPacket skips the CRC, so passing true changes nothing on that
        // path.
        sendPacket(command, payload, true);
    }

    void sendPacket(int command, char[] payload, boolean checksum) {
        InfoType type;
        // Command 0 goes out as cable info with the payload untouched; any other command is meter
        // info.
        if (command == 0) {
            type = InfoType.CableInfo;
        } else {
            type = InfoType.MeterInfo;
            if (checksum) {
                // The CRC is written into the caller's array in place, low byte first; a CRC of
                // 0x1234 leaves 0x34 then 0x12 in the last two slots.
                int checksumValue = computeCrc16(payload, payload.length - 2);
                payload[payload.length - 2] = (char) (checksumValue & 0xff);
                payload[payload.length - 1] = (char) ((checksumValue >>> 8) & 0xff);
            }
        }

        byte[] frame = cableConnection.buildCommand(command, payload);
        cableConnection.sendChunk(frame, 0, type);
        // Arms the timeout for this request; a reply or a later send must deal with it, or
        // SyncTimeoutTask resends.
        handler.postDelayed(timeoutTask, timeoutMillis);
        retryCount = 3;
    }

    void sendFrame(int command, char[] payload, boolean checksum) {
        InfoType type = InfoType.MeterInfo;
        byte[] frame;
        if (checksum) {
            // This CRC is computed from the original payload before any swap below, so a
            // swapped-in array gets the same CRC bytes.
            int checksumValue = computeCrc16Range(payload, 2, 6);
            // The length byte depends on index byte 5: 0x0f (record 15) gives 17, and any other
            // value gives 16.
            int bufferLen = (payload[5] == 0x0f) ? 17 : 16;

            // Byte 0x10 is also the byte that unescapeBytes collapses when doubled; here bytes 4
            // and 5 are moved into scratchBuffer, and that array is sent instead.
            if (payload[5] == 0x10) {
                scratchBuffer[4] = payload[4];
                scratchBuffer[5] = payload[5];
                payload = scratchBuffer;
            }

            payload[payload.length - 2] = (char) (checksumValue & 0xff);
            payload[payload.length - 1] = (char) ((checksumValue >>> 8) & 0xff);

            frame = cableConnection.buildCommandWithLength(command, payload, payload.length, (byte) bufferLen);
        } else {
            // Without the flag, a CRC over the whole payload is written, as in sendPacket, and the
            // frame is built without an explicit length byte.
            int checksumValue = computeCrc16(payload, payload.length - 2);
            payload[payload.length - 2] = (char) (checksumValue & 0xff);
            payload[payload.length - 1] = (char) ((checksumValue >>> 8) & 0xff);

            frame = cableConnection.buildCommand(command, payload);
        }

        cableConnection.sendChunk(frame, 0, type);
        handler.postDelayed(timeoutTask, timeoutMillis);

        retryCount = 3;
    }

    boolean parseInfoString(byte[] frameBuffer) {
        boolean success = true;

        if (newFormat) {
            // The length test keeps the slice from byte 9 to length-8 from having a negative size;
            // an empty slice yields an empty serial number.
            if (checkFrameSum(frameBuffer, 6) && (frameBuffer.length - 8 >= 9)) {
                byte[] infoBytes = Arrays.copyOfRange(frameBuffer, 9, (frameBuffer.length - 8));
                try {
                    serialNumber = new String(infoBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    success = false;
                }
            } else {
                success = false;
            }
        } else {
            if (checkHeader(frameBuffer, 6)) {
                byte[] infoBytes = Arrays.copyOfRange(frameBuffer, 12, frameBuffer.length);

                if ((infoBytes.length >= 9) && checkCrc(infoBytes)) {
                    // The serial number skips the first five payload bytes and drops the last
                    // three, which include the two CRC bytes.
                    byte[] trimmedBytes = Arrays.copyOfRange(infoBytes, 5, (infoBytes.length - 3));
                    try {
                        serialNumber = new String(trimmedBytes, "UTF-8");
                    } catch (UnsupportedEncodingException uee) {
                        uee.printStackTrace();
                        success = false;
                    }
                } else {
                    success = false;
                }
            } else {
                success = false;
            }
        }

        return success;
    }

    boolean parseMeterDate(byte[] frameBuffer) {
        boolean success = true;
        if (this.newFormat) {
            if (checkFrameSum( frameBuffer, 6) && (frameBuffer.length - 8 >= 15)) {
                byte[] dateBytes = Arrays.copyOfRange(frameBuffer, 15, frameBuffer.length - 8);
                try {
                    String str = new String(dateBytes, "UTF-8");
                    // Text shorter than 19 characters cannot supply the time slice, so the method
                    // returns false without touching recordDateTime.
                    if (str.length() < 19) {
                        return false;
                    }
                    // The text "03/15/24   10:20:30" becomes "2024/03/15 10:20:30 +0000";
                    // characters 5 and 8 to 10 are ignored.
                    this.recordDateTime = "20" + str.substring(6, 8) + "/" + str.substring(0, 5) + " " + str.substring(11, 19) + " +0000";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    success = false;
                }
            } else {
                success = false;
            }
        } else if (checkHeader( frameBuffer, 6)) {
            byte[] payloadBytes = Arrays.copyOfRange(frameBuffer, 12, frameBuffer.length);
            if (payloadBytes.length >= 9 && checkCrc( payloadBytes)) {
                // Payload bytes 5 to 8 are a little-endian count of seconds; bytes 0x3C, 0, 0, 0
                // give 60 s, which formats as "1970-01-01 00:01:00 +0000".
                long timeMillis = (((payloadBytes[8] & 0xffL) << 24) | ((payloadBytes[7] & 0xffL) << 16) | ((payloadBytes[6] & 0xffL) << 8) | ((payloadBytes[5] & 0xffL) << 0)) * 1000;
                Calendar gregorianCalendar = new GregorianCalendar();
                gregorianCalendar.setTimeInMillis(timeMillis);
                // The formatter is pinned to GMT so that the literal "+0000" suffix matches the
                // time printed.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                this.recordDateTime = dateFormat.format(gregorianCalendar.getTime());
            } else {
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

    boolean parseFlag(byte[] frameBuffer) {
        if (checkHeader( frameBuffer, 6)) {
            byte[] payloadBytes = Arrays.copyOfRange(frameBuffer, 12, frameBuffer.length);
            if (payloadBytes.length >= 6 && checkCrc( payloadBytes)) {
                // Any nonzero byte 5 counts as type 1; only an exact 0 gives type 0.
                if (payloadBytes[5] == 0) {
                    this.meterType = 0;
                } else {
                    this.meterType = 1;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    boolean parseRecordCount(byte[] frameBuffer) {
        if (this.newFormat) {
            if (checkFrameSum( frameBuffer, 6) && (frameBuffer.length - 8 >= 9)) {
                byte[] countBytes = Arrays.copyOfRange(frameBuffer, 9, frameBuffer.length - 8);
                try {
                    // The count is decimal text; a non-digit such as a space throws
                    // NumberFormatException, which resets recordTotal to 0 and returns false.
                    this.recordTotal = Integer.parseInt(new String(countBytes, "UTF-8"), 10);
                    logger.info("", "RecordTotalNum  --------" + this.recordTotal);
                    broadcastCommandComment(6, 195, "TotalNum = " + this.recordTotal);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    this.recordTotal = 0;
                    logger.info("", "fail RecordTotalNum  --------");
                    return false;
                } catch (NumberFormatException e) {
                    this.recordTotal = 0;
                    logger.info("", "fail RecordTotalNum  --------");
                    return false;
                }
            } else {
                this.recordTotal = 0;
                logger.info("", "fail RecordTotalNum  --------");
                return false;
            }
        } else if (checkHeader( frameBuffer, 6)) {
            byte[] payloadBytes = Arrays.copyOfRange(frameBuffer, 12, frameBuffer.length);
            if (payloadBytes.length >= 7 && checkCrc( payloadBytes)) {
                // Little-endian 16-bit count with masks against sign extension; bytes 0x2C, 0x01
                // give 300. Every failure path in this method leaves recordTotal at 0.
                this.recordTotal = ((payloadBytes[6] << 8) & 65280) | (payloadBytes[5] & 255);
                logger.info("", "RecordTotalNum  --------" + this.recordTotal);
                broadcastCommandComment(6, 195, "TotalNum = " + this.recordTotal);
            } else {
                this.recordTotal = 0;
                logger.info("", "fail RecordTotalNum  --------");
                return false;
            }
        } else {
            this.recordTotal = 0;
            logger.info("", "fail RecordTotalNum  --------");
            return false;
        }
        return true;
    }

    SyncResult parseRecord(byte[] frameBuffer) {
        // Each path returns success, error or end; only the legacy parser ever returns end.
        return this.newFormat ? parseRecordNew( frameBuffer) : parseRecordOld( frameBuffer);
    }

    // Collapses doubled 0x10 escape bytes in place; the last byte is not copied.
    byte[] unescapeBytes(byte[] data) {
        int i = 0;
        int i2 = 0;
        while (true) {
            if (i2 >= data.length - 1) {
                break;
            }
            // A 0x10 followed by another 0x10 keeps one copy; for [0x10, 0x10, 0x05, 0x03] the
            // result is [0x10, 0x05]. An empty array returns empty.
            if (data[i2] == 16 && data[i2 + 1] == 16) {
                i2++;
            }
            data[i] = data[i2];
            i++;
            i2++;
        }
        return Arrays.copyOf(data, i);
    }

    SyncResult parseRecordNew(byte[] frame) {
        SyncResult result = SyncResult.success;

        // A record frame must have 0x10 0x02 at bytes 6 and 7 before anything is unescaped.
        if ((frame == null) || (frame.length < 8) || (frame[6] != 0x10) || (frame[7] != 0x02)) {
            return SyncResult.error;
        }

        // Unescaping also drops the frame's final byte, so the minimum length below applies to the
        // shortened data.
        byte[] packetData = unescapeBytes(Arrays.copyOfRange(frame, 6, frame.length));
        if (packetData.length < 12) {
            return SyncResult.error;
        }
        // The eight record bytes hold the value in bytes 0 and 1, seconds in bytes 2 to 5 (both
        // little-endian) and the CRC in bytes 6 and 7.
        byte[] recordData = Arrays.copyOfRange(packetData, 4, 12);

        if (checkCrc(recordData)) {
            // Holds milliseconds: the seconds are scaled by 1000 and then shifted by timeOffset,
            // so 60 s lands one minute after the base date set in startSyncMeter.
            long unixSec = ((((recordData[5] & 0xffL) << 24) | ((recordData[4] & 0xffL) << 16) | ((recordData[3] & 0xffL) << 8) | ((recordData[2] & 0xffL) << 0)) * 1000) + timeOffset;
            Calendar g = new GregorianCalendar();
            g.setTimeInMillis(unixSec);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String str = dateFormat.format(g.getTime());

            // The 16-bit value is halved with the remainder dropped; bytes 0xF5, 0x01 (501) give
            // 250.0.
            float f = ((((recordData[1] & 255) << 8) | ((recordData[0] & 255) << 0)) >> 1);
            RecordStatus recStatus = classifyRecord(str);

            // Records that are neither new nor past system time still return success, so the
            // handler keeps requesting until recordTotal is reached.
            if (recStatus == RecordStatus.NewRecord) {
                broadcastRecord(32, str, f, 0);
            } else if (recStatus == RecordStatus.OverSystemTime) {
                logger.info("", "RecordTimeOver:" + str);
                broadcastCommandComment(6, 197, str);
            }
        } else {
            result = SyncResult.error;
        }

        return result;
    }

    SyncResult parseRecordOld(byte[] frameBuffer) {
        SyncResult syncResult = SyncResult.success;
        if (checkHeader( frameBuffer, 6)) {
            byte[] payloadBytes = Arrays.copyOfRange(frameBuffer, 12, frameBuffer.length);
            // A payload of at least 13 bytes holds seconds in bytes 5 to 8 and the value in bytes
            // 9 to 12 (little-endian), with the CRC last.
            if (payloadBytes.length >= 13 && checkCrc( payloadBytes)) {
                long timeMillis = (((payloadBytes[8] & 0xffL) << 24) | ((payloadBytes[7] & 0xffL) << 16) | ((payloadBytes[6] & 0xffL) << 8) | ((payloadBytes[5] & 0xffL) << 0)) * 1000;
                Calendar gregorianCalendar = new GregorianCalendar();
                gregorianCalendar.setTimeInMillis(timeMillis);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                String format = dateFormat.format(gregorianCalendar.getTime());
                // The 32-bit value is assembled from four little-endian bytes; 0x78, 0, 0, 0 gives
                // 120.0.
                float f = (float) ((((payloadBytes[12] & 255) << 24) | ((payloadBytes[11] & 255) << 16) | ((payloadBytes[10] & 255) << 8) | ((payloadBytes[9] & 255) << 0)));
                RecordStatus recordStatus = classifyRecord(format);
                if (recordStatus == RecordStatus.NewRecord) {
                    broadcastRecord(32, format, f, 0);
                } else {
                    if (recordStatus == RecordStatus.OverSystemTime) {
                        logger.info("", "RecordTimeOver:" + format);
                        broadcastCommandComment(6, 197, format);
                    } else {
                        // Any other status returns end, and the handler then sends SWITCH_OFF
                        // instead of requesting further records.
                        syncResult = SyncResult.end;
                    }
                }
            } else {
                syncResult = SyncResult.error;
            }
        } else {
            syncResult = SyncResult.error;
        }
        return syncResult;
    }


    /**
     * One shared instance, so removeCallbacks with this same reference cancels any pending post
     * made by the senders, the handler or the task itself.
     */
    final Runnable timeoutTask = new SyncTimeoutTask(this);
    /**
     * Receives every cable reply through the callback handler registered in the constructor.
     */
    protected Handler messageHandler = new SyncMessageHandler2(this);
}
