/*
 * Runs an audio-coupled glucose meter session for two meter layouts, chosen by meterId (26 and 27
 * versus all others). startMeter picks the command set and framing markers, then posts the first
 * timeout poll. syncRecordData sends the request command, and onMeterEvent resends, reinitializes
 * or gives up after NAKs. The parse methods unwrap a reply frame and turn it into text, a record
 * total, an error flag or a reading. applyCommandSet must run before any parsing or command
 * building, because separator, endMarker and every *Command field come from it, and sendPacket
 * records the last packet so it can be resent.
 */
package com.evvezo.h2synclib.audio;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class AccuChekCompactPlusAudio extends AudioMeterSession {

    char[] noPayload = {};

    /**
     * Default field separator; applyCommandSet replaces it, and buildCommand writes it into each
     * command it builds.
     */
    char separator = '\t';
    /**
     * Searched for only at reply indexes 6 to 12.
     */
    char startMarker = 0x02;
    /**
     * Searched for backward from the last reply byte; applyCommandSet changes it for meters 26 and
     * 27.
     */
    char endMarker = 0x04;

    /**
     * buildCommand copies this array; Arrays.copyOfRange fills any positions past its end with
     * '\0'.
     */
    char[] template = {};

    /**
     * Command set used for every meterId other than 26 and 27.
     */
    char[] defInit = {};
    char[] defAck = {};
    char[] defData = {};
    char[] defEnd = {};
    char[] defRecord = {};
    char[] defTime = {};
    char[] defDate = {};
    char[] defRequest = {};
    char[] defPoll = {0x06}; // ACK
    char[] defStop = {};

    /**
     * Command set used for meterId 26 and 27.
     */
    char[] altInit = {};
    char[] altAck = {0x49,0x0D}; // I<CR>
    char[] altData = {};
    char[] altEnd = {};
    char[] altRecord = {};
    char[] altTime = {};
    char[] altDate = {};
    char[] altRequest = {0x60,0x0D}; // `<CR>
    char[] altPoll = {0x06}; // ACK
    char[] altStop = {0x1D,0x0D}; // <0x1D><CR>

    /* Control fields */

    char[] initCommand;
    /**
     * The control fields below are null until applyCommandSet assigns them from the def* or alt*
     * arrays.
     */
    char[] ackCommand;
    char[] dataCommand;
    char[] endCommand;
    char[] recordCommand;
    char[] timeCommand;
    char[] dateCommand;
    char[] requestCommand;
    char[] pollCommand;
    char[] stopCommand;

    /**
     * Set when the meter asks for initialization; scheduleNextPoll clears it.
     */
    boolean reInit = false;

    /**
     * Recorded by sendPacket so that onMeterEvent can resend exactly the previous packet.
     */
    int lastSentType;
    char[] lastSent;

    /**
     * Posted on timeoutHandler after timeoutMs whenever the session waits for a reply.
     */
    final Runnable pollTask = new TimeoutTask(this);
    protected Handler handler = new MessageHandler(this);

    String prefix;
    char []commandBuffer;

    public AccuChekCompactPlusAudio(Context context, int meterId) {
        super(context, meterId);

        // Routes decoded pattern events to this session's handler.
        phonePatterns.setHandler(handler);

        logger.log("Audio", "Audio MS_ACCUCHEK_CompactPlus create, id=["+meterId + "]");
    }

    @Override
    protected void startMeter() {
        logger.log("Audio", "MS_ACCUCHEK_CompactPlus StartSyncMeter");
        // Runs first so that the command arrays and markers match the meter model before any
        // traffic.
        applyCommandSet();
        timeoutMs = 2500;
        // Marks the session as waiting while the first poll is scheduled.
        pending = true;
        timeoutHandler.postDelayed(pollTask, timeoutMs);
    }

    @Override
    public void syncRecordData() {
        logger.log("Audio", "MS_OneTouchMini SyncRecordData");
        logger.log("Audio", "LastRecordDataTime:" + lastRecordTime);

        recordIndex = 0;
        totalRecords = 0;

        // messageId is kept on the session so later sends and resends can reuse it.
        messageId = packCommand(1, meterId);
        sendPacket(messageId, requestCommand);
        scheduleNextPoll();
    }

    /**
     * Does nothing once the session is stopped. Otherwise it marks the sender busy, disables the
     * session, clears reInit, restores the NAK budget to 7 and posts the poll.
     */
    final void scheduleNextPoll() {

        if(!stopped) {
            patternSender.sending = true;
            enabled = false;
            reInit = false;
            retryCount = 7;
            timeoutHandler.postDelayed(pollTask, timeoutMs);
        }
    }

    @Override
    public void sendPacket(int msgId, char[] payload) {
        lastSentType = msgId;
        lastSent = payload;
        patternSender.sendMessage(msgId, payload, payload.length);
    }

    /**
     * Every branch ends by marking the sender busy and posting the poll again, except the branch
     * that gives up after too many NAKs.
     */
    public void onMeterEvent(MeterState state) {

        if(state == MeterState.MeterInit) {
            messageId = packCommand(0, meterId);
            patternSender.sendMessage(messageId, initCommand, initCommand.length);
            reInit = true;
            logger.log("Audio", "ReInit");
        } else if(state == MeterState.MeterReturnNAK) {
            // The check reads the old value, so after scheduleNextPoll sets 7, NAKs that see 7
            // down to 1 are tolerated. The eighth NAK sees 0, reports (5, 160) and returns without
            // rescheduling.
            if (retryCount-- <= 0) {
                sendCommandParam(5, 160);
                return;
            } else {
                logger.log("Audio", "MeterNAK");
            }
        } else {
            // Any other state resends the last recorded packet unchanged.
            patternSender.sendMessage(lastSentType, lastSent, lastSent.length);
        }

        patternSender.sending = true;
        timeoutHandler.postDelayed(pollTask, timeoutMs);
    }

    /**
     * Also switches separator and endMarker, so extraction and buildCommand follow the same
     * framing as the chosen command set.
     */
    private void applyCommandSet() {
        switch(meterId) {
            case 26:
            case 27:
                initCommand = altInit;
                ackCommand = altAck;
                dataCommand = altData;
                endCommand = altEnd;
                recordCommand = altRecord;
                timeCommand = altTime;
                dateCommand = altDate;
                requestCommand = altRequest;
                pollCommand = altPoll;
                stopCommand = altStop;
                separator = ' ';
                endMarker = 0x06;
                break;
            default:
                initCommand = defInit;
                ackCommand = defAck;
                dataCommand = defData;
                endCommand = defEnd;
                recordCommand = defRecord;
                timeCommand = defTime;
                dateCommand = defDate;
                requestCommand = defRequest;
                pollCommand = defPoll;
                stopCommand = defStop;
                separator = '\t';
                endMarker = 0x04;
                break;
        }
    }

    /**
     * Needs at least 16 bytes. It looks for startMarker at indexes 6 to 12, then for endMarker
     * from the last byte down to start+1. For meters 26 and 27 it returns the bytes between the
     * markers. For others it needs a tab at start+3 and at end-3 and strips those fields: with
     * start 6 and end 40 it returns indexes 10 to 36.
     */
    private byte[] extractPayload(byte[] payload) {

        byte[] buff = null;
        int start;
        int end;

        if(payload.length >= 16) {

            for(start = 6; start < 13; start++) {
                if(payload[start] == startMarker)
                    break;
            }

            // The search loop leaves start at 13 only when no marker was found.
            if(start != 13) {
                // If no end marker is found, the loop stops with end equal to start, so the check
                // below fails and null is returned.
                for(end = payload.length-1; end > start; end--) {
                    if(payload[end] == endMarker)
                        break;
                }

                if(start < end) {
                    switch(meterId) {
                        case 26:
                        case 27:
                            buff = Arrays.copyOfRange(payload, start + 1, end);
                            break;
                        default:
                            if(payload[start+3] == '\t' && payload[end-3] == '\t') {
                                buff = Arrays.copyOfRange(payload, start + 4, end - 3);
                            }
                            break;
                    }
                }
            }
        }

        return buff;
    }

    /**
     * Uses the same framing as extractPayload, except that for meters 26 and 27 the content length
     * comes from the two ASCII digits after the start marker, and anything after that length is
     * ignored.
     */
    private byte[] extractCountedPayload(byte[] payload) {

        byte[] buff = null;
        int start;
        int end;

        if(payload.length >= 16) {

            for(start = 6; start < 13; start++) {
                if(payload[start] == startMarker)
                    break;
            }

            if(start != 13) {
                for(end = payload.length-1; end > start; end--) {
                    if(payload[end] == endMarker)
                        break;
                }

                if(start < end) {
                    switch(meterId) {
                        case 26:
                        case 27:
                            // <STX><two-digit length><data>
                            if(start + 3 <= end
                                    && payload[start + 1] >= '0' && payload[start + 1] <= '9'
                                    && payload[start + 2] >= '0' && payload[start + 2] <= '9') {
                                // For the digits '0','5', patLen is 5, so bytes start+3 to start+7
                                // are copied, provided start+8 does not pass end.
                                int patLen = (payload[start + 1] - '0') * 10 + (payload[start + 2] - '0');
                                if(start + 3 + patLen <= end) {
                                    buff = Arrays.copyOfRange(payload, start + 3, start + 3 + patLen);
                                }
                            }
                            break;
                        default:
                            if(payload[start+3] == '\t' && payload[end-3] == '\t') {
                                buff = Arrays.copyOfRange(payload, start + 4, end - 3);
                            }
                            break;
                    }
                }
            }
        }

        return buff;
    }

    /**
     * Returns null when the frame is rejected. UTF-8 is always supported, so the catch exists only
     * because this String constructor declares a checked exception.
     */
    String parseText(byte[] payload) {
        String result = null;
        byte []buff = extractCountedPayload(payload);
        if(buff != null) {
            try {
                result = new String(buff, "UTF-8");
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    String parsePrefixedText(byte[] payload) {
        String result = null;
        byte []buff = extractCountedPayload(payload);

        if(buff != null) {
            try {
                String field = new String(buff, "UTF-8");
                // prefix is joined in front of the decoded field by string concatenation.
                result = prefix + field;
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Reorders six-character text "aabbcc" into "20aa-bb-cc " with a trailing space, ready to be
     * joined with parseTime's output. It needs at least four characters, or substring throws.
     */
    String parseDate(byte[] payload) {
        String result = null;
        byte []buff = extractCountedPayload(payload);

        if(buff != null) {
            try {
                String date = new String(buff, "UTF-8");
                result = "20" + date.substring(0, 2) + "-" + date.substring(2, 4) + "-" + date.substring(4) + " ";
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Turns "hhmmss" into "hh:mm:ss +0000"; everything from index 4 onward becomes the last field.
     */
    String parseTime(byte[] payload) {
        String result = null;
        byte []buff = extractCountedPayload(payload);

        if(buff != null) {
            try {
                String date = new String(buff, "UTF-8");
                result = date.substring(0, 2) + ":" + date.substring(2, 4) + ":" + date.substring(4) + " +0000";
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns false only when the frame cannot be unwrapped. A valid frame with empty content sets
     * errorCode 0, and any content sets errorCode 1.
     */
    boolean parseSuccessFlag(byte[] payload) {
        boolean result = true;
        byte []empty = {};
        byte []buff = extractCountedPayload(payload);

        if(buff != null) {
            // empty buffer? No errors
            if (Arrays.equals(empty, buff)) {
                errorCode = 0;
            }
            else {
                errorCode = 1;
            }
        }
        else result = false;

        return result;
    }

    /**
     * Builds the command for a record index. For recIndex 12, the index is "12" and the buffer has
     * 9 chars: [0] comes from template, or is '\0' padding, [1] separator, [2..3] "12", [4]
     * separator, [5..6] "12", [7] 0x0D, [8] 0x06.
     */
    void buildCommand(int recIndex) {

        char []index = String.valueOf(recIndex).toCharArray();
        int indexLen = index.length;
        commandBuffer = Arrays.copyOfRange(template, 0, 5 + indexLen*2);

        System.arraycopy(index, 0, commandBuffer,2, indexLen);
        System.arraycopy(index, 0, commandBuffer,3 + indexLen, indexLen);
        commandBuffer[2 + indexLen] = commandBuffer[1] = separator;
        commandBuffer[3 + indexLen*2] = 0x0D;
        commandBuffer[4 + indexLen*2] = 0x06;
    }

    /**
     * Resets totalRecords before decoding, so a frame that decodes but is not all digits leaves it
     * at 0 and returns false.
     */
    boolean parseTotalNum(byte[] payload) {
        boolean result = false;
        byte []buff = extractCountedPayload(payload);

        if(buff != null) {
            totalRecords = 0;
            try {
                String field = new String(buff, "UTF-8");
                if(isDigits(field, 0, field.length())) {
                    totalRecords = Integer.valueOf(field);
                    logger.log("Audio", "RecordTotalNum = " + totalRecords);
                    sendCommandComment(6, 195, "TotalNum = " + totalRecords);
                    // The cap is applied after the log line and the (6, 195) report, so both show
                    // the uncapped count.
                    capTotalRecords();
                    result = true;
                }
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Only meterId 27 is limited to 50 records; every other meter keeps the reported total.
     */
    void capTotalRecords() {
        switch(meterId) {
            case 27:
                if (totalRecords > 50) totalRecords = 50;
                break;
            default:
                break;
        }
    }

    /**
     * Uses the uncounted extractPayload. It returns error for a malformed frame and end once
     * getRecordState reports an OldRecord. It returns success otherwise, even when the record is
     * skipped and reported as (6, 196), or is over system time.
     */
    ReadStatus parseRecord(byte[] payload) {

        ReadStatus result;
        String recordTime;
        float count;
        byte []buff = extractPayload(payload);

        RecordStatus recordStatus;

        if(buff == null)
            result = ReadStatus.error;
        else {

            try {
             String field = new String(buff, "UTF-8");

                switch (meterId) {
                    case 26:
                    case 27:
                        // Meters 26 and 27 need exactly 22 content bytes, and only content
                        // starting "120" is read as a reading. The reading is chars 3-5, hour and
                        // minute are chars 6-9, and chars 14-15, 12-13 and 10-11 follow "20" in
                        // the date part.
                        if (buff.length != 22) return ReadStatus.error;
                        if(buff[0] == '1' && buff[1] == '2' && buff[2] == '0') {
                            if (!isDigits(field, 0, 20)) return ReadStatus.error;
                            count = Integer.valueOf(field.substring(3, 6));
                            recordTime = "20" + field.substring(14, 16) + "-" + field.substring(12, 14) + "-" + field.substring(10, 12) + " " + field.substring(6, 8) + ":" + field.substring(8, 10) + ":00 +0000";
                            recordStatus = getRecordState(recordTime);
                            if (recordStatus == RecordStatus.NewRecord) {
                                // A '2' at char 16 drops the reading and sends (6, 196) instead.
                                // Otherwise a '1' at char 19 sends the record with status 'R'.
                                if(field.substring(16, 17).equals("2")) {
                                    sendCommandParam(6, 196);
                                }
                                else if(field.substring(19, 20).equals("1")) {
                                    sendRecordWithStatus(32, recordTime, count, 0, 'R');
                                }
                                else {
                                    sendRecord(32, recordTime, count, 0);
                                }
                            } else if (recordStatus == RecordStatus.OverSystemTime) {
                                logger.log("Audio", "RecordTimeOver:" + recordTime);
                                sendCommandComment(6, 197, recordTime);
                            }
                        } else {
                            // Other 22-byte content is reported as (6, 193) and treated as
                            // success.
                            sendCommandParam(6, 193);
                            result = ReadStatus.success;
                            // This break skips the status check below, where recordStatus has no
                            // value on this path.
                            break;
                        }

                        if(recordStatus != RecordStatus.OldRecord)
                            result = ReadStatus.success;
                        else
                            result = ReadStatus.end;
                        break;
                    default:
                        // Other meters need at least 23 content bytes. The reading is chars 0-2,
                        // hour and minute are chars 4-7, and chars 9-10, 11-12 and 13-14 follow
                        // "20" in the date part.
                        if (buff.length < 23) return ReadStatus.error;
                        if (isDigits(field, 0, 3) && isDigits(field, 4, 8) && isDigits(field, 9, 15)) {
                            count = Integer.valueOf(field.substring(0, 3));
                            recordTime = "20" + field.substring(9, 11) + "-" + field.substring(11, 13) + "-" + field.substring(13, 15) + " " + field.substring(4, 6) + ":" + field.substring(6, 8) + ":00 +0000";
                            if (recordTime.length() != 25) return ReadStatus.error;
                            recordStatus = getRecordState(recordTime);
                            if (recordStatus == RecordStatus.NewRecord) {
                                // The record is sent only when char 20 is not '8' and char 22 is
                                // '0'. A '4' at char 20 sends it with status 'D', and every other
                                // case is dropped and reported as (6, 196).
                                if(!field.substring(20, 21).equals("8") && field.substring(22, 23).equals("0")) {
                                    if(field.substring(20, 21).equals("4")) {
                                        sendRecordWithStatus(32, recordTime, count, 0, 'D');
                                    }
                                    else {
                                        sendRecord(32, recordTime, count, 0);
                                    }
                                }
                                else {
                                    sendCommandParam(6, 196);
                                }
                            } else if (recordStatus == RecordStatus.OverSystemTime) {
                                logger.log("Audio", "RecordTimeOver:" + recordTime);
                                sendCommandComment(6, 197, recordTime);
                            }
                        } else return ReadStatus.error;

                        if(recordStatus != RecordStatus.OldRecord)
                            result = ReadStatus.success;
                        else
                            result = ReadStatus.end;
                        break;
                }
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
                result = ReadStatus.error;
            }
        }

        return result;
    }
}
