/*
 * Runs a meter sync over the cable connection: startSyncMeter sends the cable info command,
 * syncRecordData asks for record 1, and replies go to the ControlHandler set as the connection's
 * callback handler in the constructor. Each reply is cut into CR LF terminated lines by
 * findLineEnds, and parseName, parseMeterDate and parseRecord each read one fixed line from it.
 * Every send goes through sendCommand, which arms timeoutTask and resets retryCount, the counter
 * TimeoutTask spends on retransmits.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.InfoType;
import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class FreeStyleSync extends MeterSyncBase {

    int recordCount = 0;
    char[] commandBuffer = { };
    char[] recordNumberBuffer = { };
    /**
     * findLineEnds starts scanning here, so a CR LF in the first six bytes of a reply is never
     * found.
     */
    int searchStart = 6;

    final Runnable timeoutTask = new TimeoutTask(this);

    protected Handler messageHandler;

    public FreeStyleSync(Context context, int deviceId, String address) {
        super(context, deviceId, address);

        // handler
        messageHandler = new ControlHandler(this);
        cableConnection.setCallbackHandler(messageHandler);

        logger.info("", "BLE MS_FreeStyle create, id=[" + deviceId + "]");

        meterType = 8;
    }

    @Override
    protected void startSyncMeter() {
        logger.info("", "BLE MS_FreeStyle StartSyncMeter");

        waitingResponse = true;

        sendCommand(0, MeterCommand.cableInfoCommand);
    }

    /**
     * Type 0 marks a cable-level command and any other type a meter command; the same type is also
     * passed to buildCommand.
     */
    void sendCommand(int type, char[] data) {
        InfoType infoType;

        if (type == 0) {
            infoType = InfoType.CableInfo;
        }
        else {
            infoType = InfoType.MeterInfo;
        }

        byte[] buffer = cableConnection.buildCommand(type, data);
        cableConnection.sendChunk(buffer, 0, infoType);

        // retryCount is reset to 3 with every send, so each command gets its own three
        // retransmits.
        handler.postDelayed(timeoutTask, timeoutMillis);

        // Default retry
        retryCount = 3;
    }

	@Override
	public void syncRecordData() {
		logger.info("", "MS_FreeStyle SyncRecordData");

		logger.info("", "LastRecordDataTime:" + lastRecordTime);

        // Initialization
        recordsProcessed = 1;
        // Records are numbered from 1, and buildChecksum(2, deviceId) supplies the command type
        // used for the record request.
        requestChecksum = buildChecksum(2, deviceId);
        sendCommand(requestChecksum, formatRecordNumber(recordsProcessed));
	}

    // Writes the record number as three ASCII digits at positions 5 to 7
    char[] formatRecordNumber(int position) {
        // The shared recordNumberBuffer itself is filled and returned, so each call overwrites the
        // previous number.
        char[] result = recordNumberBuffer;

        // Example: 123 gives '1','2','3' and 7 gives '0','0','7'; only 0 to 999 fit in the three
        // digits.
        char ch = (char)(position / 100);
        result[5] = (char)('0' + ch);

        ch = (char)(position % 100 / 10);
        result[6] = (char)('0' + ch);

        ch = (char)(position % 10);
        result[7] = (char)('0' + ch);

        return result;
    }

    /**
     * Returns the index of the CR of each CR LF pair found, at most eight, or null if none.
     * Example: pairs at 10 and 25 give {10, 25}, so line k runs from lineEnds[k-1] + 2 up to
     * lineEnds[k].
     */
    int[] findLineEnds(byte[] data) {
        int begin = searchStart;

        int[] pos = new int[8];
        int count = 0;

        for (int i = begin; i < data.length - 1 && count < pos.length; i++) {
            if (data[i] == (byte) 13 && data[i + 1] == (byte) 10) {
                pos[count] = i;
                count++;
            }
        }

        if (count > 0) {
            pos = Arrays.copyOfRange(pos, 0, count);
        }
        else {
            pos = null;
        }

        return pos;
    }

    /**
     * Splits the text on single spaces and rebuilds it as year-month-day time. Example: "May 5
     * 2020 10:30" gives "2020-05-5 10:30", and a MeterSysyem call adds " +0000".
     */
    String parseDate(byte[] data, SyncType type) {
        String s = null;
        try {
            s = new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        String[] parts = s.split(" ");

        // A day padded with a second space leaves parts[1] empty; the offset then shifts the day,
        // year and time indices by one, so "May  5 2020 10:30" gives the same result.
        int offset = parts[1].length() == 0 ? 1 : 0;
        String date = "" + parts[2 + offset] + "-";

        // Month
        if (parts[0].equals("")) {
            date += "01-";
        }
        else if (parts[0].equals("")) {
            date += "02-";
        }
        else if (parts[0].equals("")) {
            date += "03-";
        }
        else if (parts[0].equals("")) {
            date += "04-";
        }
        else if (parts[0].equals("May")) {
            date += "05-";
        }
        else if (parts[0].equals("June")) {
            date += "06-";
        }
        else if (parts[0].equals("July")) {
            date += "07-";
        }
        else if (parts[0].equals("")) {
            date += "08-";
        }
        else if (parts[0].equals("")) {
            date += "09-";
        }
        else if (parts[0].equals("")) {
            date += "10-";
        }
        else if (parts[0].equals("")) {
            date += "11-";
        }
        else if (parts[0].equals("Dec")) {
            date += "12-";
        }

        date += "" + parts[1 + offset] + " ";

        if (type == SyncType.MeterSysyem) {
            date += "" + parts[3 + offset] + " +0000";
        }
        else {
            date += "" + parts[3 + offset] + "";
        }

        return date;
    }

    /**
     * The serial number is the text between the first and second CR LF; with fewer than three line
     * ends the result is false and serialNumber is left unchanged.
     */
    boolean parseName(byte[] data) {
        boolean result = true;

        int[] lineEnds = findLineEnds(data);

        if (lineEnds != null && lineEnds.length > 2) {
            int nameBegin = lineEnds[0] + 2;
            int nameEnd = lineEnds[1];

            byte[] nameBytes = Arrays.copyOfRange(data, nameBegin, nameEnd);

            try {
                serialNumber = new String(nameBytes, "UTF-8");
            }
            catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * Reads the text between lineEnds[2] and lineEnds[3] as the meter clock into recordDateTime;
     * at least five line ends are needed.
     */
    boolean parseMeterDate(byte[] data) {
        boolean result;

        int[] lineEnds = findLineEnds(data);

        if (lineEnds != null && lineEnds.length > 4) {
            int dateBegin = lineEnds[2] + 2;
            int dateEnd = lineEnds[3];

            byte[] dateBytes = Arrays.copyOfRange(data, dateBegin, dateEnd);
            recordDateTime = parseDate(dateBytes, SyncType.MeterSysyem);

            result = true;
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * The record is the line after the fourth CR LF. The result is true for a new record or one
     * later than the system time, and false for "Log Not Found", a line under 31 bytes or any
     * other status.
     */
    boolean parseRecord(byte[] dataInRecord) {
        boolean result;

        int[] lineEnds = findLineEnds(dataInRecord);
        if (lineEnds == null || lineEnds.length < 5 || lineEnds[3] + 2 > lineEnds[4]) {
            return false;
        }
        int recordBegin = lineEnds[3] + 2;

        byte[] line = Arrays.copyOfRange(dataInRecord, recordBegin, lineEnds[4]);
        String str = null;
        try {
            str = new String(line, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        if (str.equals("Log Not Found")) {
            result = false;
        }
        else if (line.length < 31) {
            result = false;
        }
        else {
            // The date text starts five bytes into the line and runs to its end.
            int datePos = recordBegin + 5;

            byte[] dateBytes = Arrays.copyOfRange(dataInRecord, datePos, lineEnds[4]);
            String dateTime = parseDate(dateBytes, SyncType.RecordData);

            RecordStatus status = classifyRecord(dateTime);

            // The low nibble of each of the first three ASCII digits gives the value: '1','2','3'
            // gives 1*100 + 2*10 + 3 = 123.
            float dataval = (line[0] & 0xf) * 100 + (line[1] & 0xf) * 10 + (line[2] & 0xf);

            if (status == RecordStatus.NewRecord) {
                // Only records ending in "0x00" are reported
                if ((line[27] == '0') &&
                    (line[28] == 'x') &&
                    (line[29] == '0') &&
                    (line[30] == '0'))
                {
                    broadcastRecord(32, dateTime, dataval, 0);
                }
                else {
                    // A record without that marker is not reported as data; only command parameter
                    // 196 is broadcast.
                    broadcastCommandParam(6, 196);
                }

                result = true;
            }
            else if (status == RecordStatus.OverSystemTime) {
                logger.info("", "RecordTimeOver:" + dateTime);

                broadcastCommandComment(6, 197, dateTime);
                result = true;
            }
            else {
                result = false;
            }
        }

        return result;
    }
}
