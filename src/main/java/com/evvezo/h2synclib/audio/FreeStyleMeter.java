/*
 * Reads the glucose log of a FreeStyle meter over the phone audio link, on top of
 * AudioMeterSession. startMeter arms a timeout whose first firing sends the wake-up. From then on
 * FreeStyleHandler handles each reply and FreeStyleTimeoutTask handles silence, and both share
 * this object's fields: pending, enabled, retryCount, timeoutMs and recordIndex. The meter answers
 * in CRLF-separated text lines, which findLineEnds locates. The parse methods then cut out the
 * name, the meter clock and one log entry per request, and syncRecordData starts the requests at
 * record 1.
 */
package com.evvezo.h2synclib.audio;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class FreeStyleMeter extends AudioMeterSession {

    int state = 0;

    /**
     * fillCounterDigits writes positions 5 to 7 of syncPayload in place, so syncPayload must hold
     * at least eight chars. The same array is also sent as the request in the handler's 0x03
     * branch.
     */
    char[] ackPayload = {};
    char[] syncPayload = {};
    /**
     * Bytes before this index are never scanned for line ends.
     */
    int dataOffset = 6;

    protected Handler messageHandler;
    final Runnable timeoutTask;

    public FreeStyleMeter(Context context, int id) {
        super(context, id);
        timeoutTask = new FreeStyleTimeoutTask(this);
        messageHandler = new FreeStyleHandler(this);
        // Registering the handler routes every decoded reply to FreeStyleHandler.
        phonePatterns.setHandler(messageHandler);
        logger.info("Audio", "Audio MS_FreeStyle create, id=[" + id + "]");
        defaultLevel = 8;
    }

    @Override
    protected void startMeter() {
        logger.info("Audio", "MS_FreeStyle StartSyncMeter");
        timeoutMs = 2500;
        // pending makes the first timeout firing send the wake-up packet instead of counting a
        // retry.
        pending = true;
        timeoutHandler.postDelayed(timeoutTask, timeoutMs);
    }

    @Override
    public void syncRecordData() {
        logger.info("Audio", "MS_FreeStyle SyncRecordData");
        logger.info("Audio", "LastRecordDataTime:" + lastRecordTime);

        // Indices start at 1; FreeStyleHandler increments recordIndex after each accepted entry
        // and asks again.
        recordIndex = 1;
        messageId = packCommand(2, meterId);
        sendPacket(messageId, fillCounterDigits(recordIndex));
        scheduleTimeout();
    }

    /**
     * Called after each packet that expects a reply. It gives the new request seven retries and
     * clears enabled, so resends wait until the meter sends its 7-byte 0x07 reply again.
     */
    final void scheduleTimeout() {
        if (!stopped) {
            patternSender.sending = true;
            enabled = false;
            retryCount = 7;
            timeoutHandler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    // Writes the record index as three ASCII digits into the request payload.
    char[] fillCounterDigits(int recordIndex) {
        // Example: recordIndex 42 gives '0','4','2'. Only 0 to 999 fit: 1000 gives ':' in position
        // 5, since 1000 / 100 + 48 is 58.
        syncPayload[5] = (char) (recordIndex / 100 + 48);
        syncPayload[6] = (char) (recordIndex % 100 / 10 + 48);
        syncPayload[7] = (char) (recordIndex % 10 + 48);
        return syncPayload;
    }

    /**
     * Returns the index of the CR in each CRLF found from dataOffset on, or null when there is
     * none. Example: CRLF at 10 and 25 gives {10, 25}. The array has eight slots, so a ninth pair
     * would overflow it.
     */
    int[] findLineEnds(byte[] data) {
        int[] lineEndIndices = new int[8];
        int pos = dataOffset;
        int count = 0;

        // Stops one short of the end so that data[pos + 1] stays in range.
        while (pos < data.length - 1) {
            if (data[pos] == 0x0d && data[pos + 1] == 0x0a) {
                lineEndIndices[count] = pos;
                ++count;
            }
            ++pos;
        }

        return (count > 0) ? Arrays.copyOfRange(lineEndIndices, 0, count) : null;
    }

    /**
     * Turns a space-separated meter date into "year-MM-day time". Example with MeterSysyem: "May
     * 12 2015 10:30" gives "2015-05-12 10:30 +0000".
     */
    String parseRecordTime(byte[] data, DataKind kind) {
        String timePart = null;
        try {
            timePart = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String[] timeFields = timePart.split(" ");
        int index = 0;
        // An empty second field means two spaces followed the month, so index shifts every later
        // field by one. For example, "May  2 2015 10:30" gives "2015-05-2 10:30" plus the suffix.
        if (timeFields[1].length() == 0)
            index = 1;
        String recordTime = timeFields[index + 2] + "-";
        // A first field that matches none of the listed names appends no month part.
        if (timeFields[0].equals(""))
            recordTime += "01-";
        else if (timeFields[0].equals(""))
            recordTime += "02-";
        else if (timeFields[0].equals(""))
            recordTime += "03-";
        else if (timeFields[0].equals(""))
            recordTime += "04-";
        else if (timeFields[0].equals("May"))
            recordTime += "05-";
        else if (timeFields[0].equals("June"))
            recordTime += "06-";
        else if (timeFields[0].equals("July"))
            recordTime += "07-";
        else if (timeFields[0].equals(""))
            recordTime += "08-";
        else if (timeFields[0].equals(""))
            recordTime += "09-";
        else if (timeFields[0].equals(""))
            recordTime += "10-";
        else if (timeFields[0].equals(""))
            recordTime += "11-";
        else if (timeFields[0].equals("Dec"))
            recordTime += "12-";
        recordTime += timeFields[index + 1] + " ";

        if (kind == DataKind.MeterSysyem)
            recordTime += timeFields[index + 3] + " +0000";
        else recordTime += timeFields[index + 3] + "";

        return recordTime;
    }

    /**
     * Takes the second text line, between the first and second line ends, as deviceId. It needs at
     * least three line ends; with fewer it returns false and leaves deviceId unchanged.
     */
    boolean parseMeterName(byte[] data) {
        boolean handled = false;
        int[] v = findLineEnds(data);

        if (v != null && v.length > 2) {
            byte[] temp = Arrays.copyOfRange(data, v[0] + 2, v[1]);
            try {
                this.deviceId = new String(temp, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            handled = true;
        }

        return handled;
    }

    /**
     * Needs at least five line ends. The text between the third and fourth is the meter clock,
     * which is stored in recordKey with a " +0000" suffix.
     */
    boolean parseMeterStatus(byte[] data) {

        boolean handled = false;
        int[] v = findLineEnds(data);
        if (v != null && v.length > 4) {
            byte[] temp = Arrays.copyOfRange(data, v[2] + 2, v[3]);
            recordKey = parseRecordTime(temp, DataKind.MeterSysyem);
            handled = true;
        }
        return handled;
    }

    /**
     * Decodes the log line between the fourth and fifth line ends. It returns true when the caller
     * should request the next index and false to end the transfer.
     */
    boolean parseRecordEntry(byte[] data) {
        int[] lineEnds = findLineEnds(data);
        if (lineEnds == null || lineEnds.length < 5) {
            // Too few lines is reported with code 0x05/0xa2 and ends the transfer.
            sendCommandParam(0x05, 0xa2);
            return false;
        }

        byte[] content = Arrays.copyOfRange(data, lineEnds[3] + 2, lineEnds[4]);
        String str = null;
        try {
            str = new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This text ends the transfer without reporting anything.
        if (str.equals("Log Not Found"))
            return false;

        // The first five characters, which begin with the three reading digits, are skipped before
        // the date.
        byte[] timeBytes = Arrays.copyOfRange(data, lineEnds[3] + 2 + 5, lineEnds[4]);
        String timeString = parseRecordTime(timeBytes, DataKind.RecordData);

        RecordStatus status = getRecordState(timeString);

        // Uses the low nibble of each of the first three ASCII digits: "123" gives 1*100 + 2*10 +
        // 3 = 123.
        float glucoseVal = (content[0] & 0x0f) * 100 + (content[1] & 0x0f) * 10 + (content[2] & 0x0f);

        if (status == RecordStatus.NewRecord) {
            // Only entries whose characters 27 to 30 read "0x00" in ASCII are sent as records.
            // Other entries are reported with 0x06/0xc4 and skipped, and the method still returns
            // true so the next index is requested.
            if (content[27] == 0x30 && content[28] == 0x78 && content[29] == 0x30 && content[30] == 0x30)
                sendRecord(0x20, timeString, glucoseVal, 0);
            else
                sendCommandParam(0x06, 0xc4);

            return true;
        } else if (status == RecordStatus.OverSystemTime) {
            // An OverSystemTime record is reported with 0xc5 instead of being sent, and the
            // transfer continues.
            logger.info("Audio", "RecordTimeOver:" + timeString);
            sendCommandComment(0x06, 0xc5, timeString);
            return true;
        }

        // Any other status from getRecordState ends the transfer.
        return false;
    }
}
