/*
 * Reads a meter over the USB cable using text commands. It opens the serial line, requests a log
 * line, takes the serial number and the meter clock from the reply's lines, then reads records one
 * index at a time. startMeterSync posts retryTask and syncRecordData posts recordTask on
 * timeoutHandler. pollRecordData posts recordTask again after each accepted record, so the loop
 * runs until parseRecord returns false or a request gets no reply. findLineEnds splits every reply
 * at CRLF pairs, and each parser takes one fixed line. Outcomes go back as numbered commands
 * through the base class's send methods.
 */
package com.evvezo.h2synclib.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class FreeStyleMeterSync extends CableMeterSync {

    /**
     * Both tasks are built once and posted again and again, so each post reuses the same Runnable
     * bound to this session.
     */
    final Runnable retryTask = new StartSyncTask(this);
    final Runnable recordTask = new ReadRecordTask(this);
    /**
     * Given to usbManager in the constructor, so USB events for this session arrive at this
     * handler.
     */
    protected Handler messageHandler = new MeterHandler(this);
    int state = 0;

    /**
     * First byte that findLineEnds searches from; nothing shown changes it from 0.
     */
    int dataOffset = 0;

    char[] serialCommandBytes = new char[] {0x11,4};
    /**
     * Request for one log line. Characters 5 to 7 hold the record index, which buildCommand
     * rewrites in place, so after a read loop this array no longer reads 001.
     */
    char[] recordCommandBytes = new char[] {'$','l','o','g',',','0','0','1','\n'};

    public FreeStyleMeterSync(Context context, int lable){
        super(context, lable);
        logger.log("OTG","OTG MS_FreeStyle create, id=["+lable+"]");
        usbManager.handler = messageHandler;
        dataBits = 8;
        pollLimit = 100;
        retryLimit = 5;
    }

    @Override
    protected void startMeterSync() {
        timeoutHandler.postDelayed(retryTask, 5L);
    }

    protected void startSyncMeter() throws InterruptedException {
        logger.log("OTG", "OTG FreeStyle StartSyncMeter");
        initUart(serialCommandBytes);

        // pendingCount is passed to requestData as its first argument; here it is packed from 12
        // and the cable type, while the record loop packs it from 2.
        pendingCount = packBytes(12, cableType);

        // Success needs at least five CRLFs in this one reply; otherwise 5/160 is sent and no
        // record read starts here.
        byte[] result = requestData(pendingCount, recordCommandBytes);
        // The serial number and the meter time both come from the one response.
        if (parseSerialNumber(result) && parseMeterTime(result)) {
            sendCommand(2);
        } else
            sendCommandWithParam(5, 160);
    }

    @Override
    public void syncRecordData() {

        logger.log("OTG","MS_FreeStyle SyncRecordData");
        logger.log("OTG", "LastRecordDataTime:" + lastSyncTime);

        // Record indexes start at 1.
        writeAttempts =1;
        // Record replies use the count packed from 2; recordTask is posted to run after 1 ms.
        pendingCount = packBytes(2, cableType);
        timeoutHandler.postDelayed(recordTask, 1L);
    }

    public void pollRecordData() {

        try {
            // Each pass asks for the index held in writeAttempts, so the third pass sends
            // "$log,003\n".
            byte[] result = requestData(pendingCount, buildCommand(writeAttempts));

            if (result == null) {
                // A missing reply ends the loop with 5/160 and, unlike the parse-false path, does
                // not switch the cable off.
                sendCommandWithParam(5, 160);
            } else {
                if (parseRecord(result)) {
                    // Reading moves to the next index only while parseRecord returns true.
                    writeAttempts++;
                    timeoutHandler.postDelayed(recordTask, 1L);
                } else {

                    // A false parse is the normal end of the loop: the cable is switched off,
                    // 6/195 reports the base class's error and timeout counters, and then command
                    // 4 is sent.
                    switchOff();
                    sendCommandWithComment(6, 195, "TimeOut:" + errorCount + ",TriggerFailCount:" + timeoutCount + ",MaxTriggerResponse:" + maxPollCount);
                    sendCommand(4);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the record index in the shared recordCommandBytes in place as three ASCII digits,
     * so indexes run from 0 to 999 only. For example, 42 gives "$log,042\n".
     */
    char[] buildCommand(int recordNumber) {
        char[] cmd = recordCommandBytes;

        // 48 is ASCII '0', so adding it turns each decimal digit into its character.
        cmd[5] = (char) (recordNumber / 100 + 48);
        cmd[6] = (char) (recordNumber % 100 / 10 + 48);
        cmd[7] = (char) (recordNumber % 10 + 48);

        return cmd;
    }

    /**
     * Finds CRLF positions from dataOffset on, at most eight of them. Returns null when none are
     * found.
     */
    int[] findLineEnds(byte[] result) {
        int[] offset = new int[8];
        int num = 0;

        // Stops one byte short of the end so that result[i + 1] stays in range; the bytes
        // "ab\r\ncd\r\n" give {2, 6}, each the index of a CR.
        for (int i = dataOffset; i < result.length - 1 && num < offset.length; i++) {
            if (result[i] == 0x0D && result[i + 1] == 0x0A) {
                offset[num] = i;
                num++;
            }
        }

        if (num > 0)
            return Arrays.copyOfRange(offset, 0, num);
        else
            return null;
    }

    /**
     * Builds "year-month-day time +0000" from "month day year time" text. Only record times get
     * ":00" added. An unmatched month name adds no month part.
     */
    String parseDate(byte[] t, SyncStep step) {
        String meterDate = null;
        try {
            meterDate = new String(t, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Splits on single spaces, so two spaces in a row give an empty token.
        String[] splited = meterDate.split(" ");
        // A space-padded day splits into an empty second token. The bias shifts the later indexes
        // past it.
        int bias = splited[1].length() == 0 ? 1 : 0;

        // The year comes first. For "Mmm  D YYYY hh:mm" the tokens are Mmm, empty, D, YYYY and
        // hh:mm, and bias is 1, so the year is token 3, the day is token 2 and the time is token
        // 4.
        String date = splited[bias + 2] + "-";

        if (splited[0].equals("Jan")) {
            date += "01-";
        } else if (splited[0].equals("Feb")) {
            date += "02-";
        } else if (splited[0].equals("Mar")) {
            date += "03-";
        } else if (splited[0].equals("Apr")) {
            date += "04-";
        } else if (splited[0].equals("May")) {
            date += "05-";
        } else if (splited[0].equals("June")) {
            date += "06-";
        } else if (splited[0].equals("July")) {
            date += "07-";
        } else if (splited[0].equals("Aug")) {
            date += "08-";
        } else if (splited[0].equals("Sep")) {
            date += "09-";
        } else if (splited[0].equals("Oct")) {
            date += "10-";
        } else if (splited[0].equals("Nov")) {
            date += "11-";
        } else if (splited[0].equals("Dec")) {
            date += "12-";
        }
        // The day is copied as the meter wrote it, with no zero padding added.
        date += splited[bias + 1] + " ";

        if (step == SyncStep.MeterSysyem)
            date += splited[bias + 3] + " +0000";
        else
            date += splited[bias + 3] + ":00 +0000";
        return date;
    }

    /**
     * The serial text lies between the first and second CRLF. It needs more than two line ends.
     */
    boolean parseSerialNumber(byte[] result) {

        boolean bool = false;
        if (result != null) {
            int[] lineIndex = findLineEnds(result);
            if (lineIndex != null && lineIndex.length > 2) {
                int start = lineIndex[0];
                int end = lineIndex[1];
                // start + 2 skips the CR and LF. The text is stored in deviceModel, and true is
                // returned even if decoding fails.
                byte[] temp = Arrays.copyOfRange(result, start + 2, end);
                try {
                    deviceModel = new String(temp, "UTF-8");
                    logger.log("OTG", "parserMeterSerialNumber:" + deviceModel);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                bool = true;
            }
        }

        return bool;
    }

    /**
     * Reads the meter clock between the third and fourth CRLF.
     */
    boolean parseMeterTime(byte[] result) {

        boolean bool = false;
        // In startSyncMeter this runs only after parseSerialNumber accepted the same reply, so
        // result is not null here.
        int[] lineIndex = findLineEnds(result);
        // Uses only the third and fourth line ends, yet needs at least five.
        if (lineIndex != null && lineIndex.length > 4) {
            int start = lineIndex[2];
            int end = lineIndex[3];

            byte[] temp = Arrays.copyOfRange(result, start + 2, end);
            // Stored in meterId in parseDate's MeterSysyem form, without the ":00" that record
            // times get.
            meterId = parseDate(temp, SyncStep.MeterSysyem);
            bool = true;
        }

        return bool;
    }

    /**
     * Returns true only for a new or over-time record. Both "Log Not Found" and an older record
     * return false, which ends the read loop.
     */
    boolean parseRecord(byte[] result) {

        boolean bool = false;
        int[] lineIndex = findLineEnds(result);
        if (lineIndex == null || lineIndex.length < 5)
            return bool;

        // The record is the fifth line, between the fourth and fifth CRLF. The +2 skips the CRLF
        // itself.
        byte[] temp = Arrays.copyOfRange(result, lineIndex[3] + 2, lineIndex[4]);
        String test = null;
        try {
            test = new String(temp, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (test.equals("Log Not Found")) {
            // no record at this index: stop reading
        } else {
            // Skips five characters before the timestamp text.
            byte[] rt = Arrays.copyOfRange(result, lineIndex[3] + 2 + 5, lineIndex[4]);
            String time = parseDate(rt, SyncStep.RecordData);
            // An OldRecord status matches neither branch below, so bool stays false and the read
            // loop stops.
            RecordStatus status = classifyRecord(time);

            // Takes the low nibble of each of the first three ASCII digits, so "042" gives 42.
            float rNumber = (temp[0] & 0x0F) * 100 + (temp[1] & 0x0F) * 10 + (temp[2] & 0x0F);
            if (status == RecordStatus.NewRecord) {
                // Only bytes 27 to 30 reading "0x00" in ASCII are sent as a record. Any other
                // value reports 6/196.
                if (temp[27] == 48 && temp[28] == 120 && temp[29] == 48 && temp[30] == 48)
                    sendRecord(32, time, rNumber, 0);
                else
                    sendCommandWithParam(6, 196);
                // Both marker branches return true, so a record with another marker still lets the
                // loop go on to the next index.
                bool = true;
            } else if (status == RecordStatus.OverSystemTime) {
                logger.log("OTG","RecordTimeOver:"+time);
                sendCommandWithComment(6, 197, time);
                // An over-time record reports 6/197 with its time but does not end the loop.
                bool = true;
            }
        }

        return bool;

    }
}
