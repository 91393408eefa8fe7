package com.evvezo.h2synclib.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class EmbraceProMeter extends CableMeterSync {
    final Runnable startSyncTask;
    final Runnable recordSyncTask;
    protected Handler handler;
    final char frameMarker;
    final char nullCommand;
    final char recordReadCommand;
    final char recordCountCommand;
    final char timeCommand;
    final char stopCommand;
    int dataOffset;
    char[] startPayload;

    public EmbraceProMeter(final Context context, final int n) {
        super(context, n);
        this.frameMarker = '\u0080';
        this.nullCommand = '\0';
        this.recordReadCommand = '\u0001';
        this.recordCountCommand = '\u0002';
        this.timeCommand = '\u0003';
        this.stopCommand = '\u0004';
        this.startPayload = new char[]{'\u0002', '\u0003'};
        this.dataOffset = 0;
        this.startSyncTask = new StartSyncTask2(this);
        this.recordSyncTask = new RecordSyncTask(this);
        this.handler = new EmbraceProHandler(this);
        this.logger.info("Control", "OTG MS_EmbracePro create, id=[" + n + "]");
        usbManager.handler = this.handler;
        this.retryLimit = 7;
        this.pollLimit = 100;
    }

    @Override
    protected void startMeterSync() {
        this.timeoutHandler.postDelayed(this.startSyncTask, 5L);
    }

    protected void startSync() throws InterruptedException {
        this.logger.info("Control", "OTG EmbracePro StartSyncMeter");
        this.initUart(this.startPayload);
        this.pendingCount = this.packBytes(12, this.cableType);
        byte[] response = this.transferCommand(this.pendingCount, (char) 9, null, (byte) 13);
        if (!this.parseSerial(response)) {
            this.sendCommandWithParam(5, 160);
        } else {
            if (this.deviceModel == "") {
                // meter has no serial yet: send the current date and time
                final GregorianCalendar gregorianCalendar = new GregorianCalendar();
                final int year = gregorianCalendar.get(Calendar.YEAR);
                final char[] dateTime = new char[7];
                dateTime[0] = (char) (year >> 8 & 0xFF);
                dateTime[1] = (char) (year & 0xFF);
                dateTime[2] = (char) (gregorianCalendar.get(Calendar.MONTH) + 1);
                dateTime[3] = (char) gregorianCalendar.get(Calendar.DAY_OF_MONTH);
                dateTime[4] = (char) gregorianCalendar.get(Calendar.HOUR_OF_DAY);
                dateTime[5] = (char) gregorianCalendar.get(Calendar.MINUTE);
                dateTime[6] = (char) gregorianCalendar.get(Calendar.SECOND);
                this.pendingCount = this.packBytes(12, this.cableType);
                response = this.transferCommand(this.pendingCount, (char) 8, dateTime, (byte) 13);
                if (!this.parseSerial(response)) {
                    this.sendCommandWithParam(5, 160);
                    return;
                }
            }
            this.pendingCount = this.packBytes(1, this.cableType);
            if (this.parseRecordTotal(this.transferCommand(this.pendingCount, '\0', null, (byte) 8))) {
                this.sendCommand(2);
            } else {
                this.sendCommandWithParam(5, 160);
            }
        }
    }

    @Override
    public void syncRecordData() {
        this.logger.info("Control", "MS_EmbracePro SyncRecordData");
        this.logger.info("Control", "LastRecordDataTime:" + this.lastSyncTime);
        this.syncMode = this.maxRetries;
        this.writeAttempts = 0;
        this.pendingCount = this.packBytes(2, this.cableType);
        this.timeoutHandler.postDelayed(this.recordSyncTask, 1L);
    }

    public void readNextRecord() {
        final char[] array = new char[2];
        array[0] = (char) (this.writeAttempts >>> 8 & 0xFF);
        array[1] = (char) (this.writeAttempts & 0xFF);
        try {
            final byte[] response = this.transferCommand(this.pendingCount, '\u0001', array, (byte) 14);
            final SyncStatus status = this.parseRecord(response);
            switch (status) {
                case success:
                    this.syncMode = this.maxRetries;
                    ++this.writeAttempts;
                    if (this.writeAttempts < this.readAttempts) {
                        array[0] = (char) (this.writeAttempts >>> 8 & 0xFF);
                        array[1] = (char) (this.writeAttempts & 0xFF);
                        this.timeoutHandler.postDelayed(this.recordSyncTask, 50L);
                        return;
                    }
                    this.sendCommandWithComment(6, 195, "DataWrongCount:" + this.errorCount + ",TriggerFailCount:" + this.timeoutCount + ",MaxTriggerResponse:" + this.maxPollCount);
                    this.switchOff();
                    this.sendCommand(4);
                    return;
                case error:
                    if (this.syncMode-- > 0) {
                        ++this.errorCount;
                        this.pendingCount = this.packBytes(2, this.cableType);
                        this.logger.warn("OTG", "Record data wrong, retry :" + this.syncMode);
                        this.sendCommandWithComment(6, 195, "Record data wrong, retry :" + this.syncMode);
                        this.timeoutHandler.postDelayed(this.recordSyncTask, 1L);
                        return;
                    }
                    this.switchOff();
                    this.sendCommandWithParam(5, 160);
                    return;
                case end:
                    this.switchOff();
                    this.sendCommandWithComment(6, 195, "TimeOut:" + this.errorCount + ",TriggerFailCount:" + this.timeoutCount + ",MaxTriggerResponse:" + this.maxPollCount);
                    this.sendCommand(4);
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    // frame: marker, length, inverted length, command, payload, then XOR checksums of even and odd positions
    public char[] buildCommand(final char c, final char[] payload) {
        char length = '\u0001';
        char frameLength = '\u0006';
        if (payload != null) {
            length = (char) (payload.length + 1);
            frameLength += (char) payload.length;
        }
        final char[] frame = new char[frameLength];
        frame[0] = '\u0080';
        frame[1] = (char) (length & 0xFF);
        frame[2] = (char) (~length & 0xFF);
        frame[3] = c;
        if (payload != null) {
            System.arraycopy(payload, 0, frame, 4, payload.length);
        }
        char evenXor = frame[0];
        char oddXor = frame[1];
        for (int i = 2; i < frameLength - 2; ++i) {
            if (i % 2 == 0) {
                evenXor ^= frame[i];
            } else {
                oddXor ^= frame[i];
            }
        }
        frame[frameLength - 2] = (char) ~evenXor;
        frame[frameLength - 1] = (char) ~oddXor;
        return frame;
    }

    protected byte[] transferCommand(final int n, final char c, final char[] payload, final byte b) throws InterruptedException {
        final byte[] buffer = new byte[8];
        final char[] command = this.buildCommand(c, payload);
        final byte[] frame = this.buildFrame(n, command, command.length, b, false);
        int i = 0;
        int n2 = 8;
        // write the frame in blocks of 8 bytes
        while (i < frame.length) {
            if (n2 > frame.length) {
                n2 = frame.length;
            }
            int length;
            if (n2 - i < 8) {
                length = n2 - i;
            } else {
                length = 8;
            }
            System.arraycopy(frame, i, buffer, 0, length);
            if (!this.device.writeI2c(i + 64, length, buffer)) {
                return null;
            }
            i += 8;
            n2 += 8;
        }
        // trigger the meter and poll until it answers
        for (int j = 0; j < this.retryLimit; ++j) {
            buffer[0] = 1;
            this.device.writeI2c(32, 1, buffer);
            int k = 0;
            while (k < this.pollLimit) {
                this.device.readI2c(33, 1, buffer);
                if (buffer[0] != 1) {
                    Thread.sleep(1L);
                    ++k;
                } else {
                    if (this.maxPollCount < k) {
                        this.maxPollCount = k;
                        break;
                    }
                    break;
                }
            }
            if (buffer[0] == 1) {
                break;
            }
            this.sendCommandWithComment(6, 195, "TriggerMeterCmd timeout:" + this.pollLimit);
            this.logger.warn("OTG", "TriggerMeterCmd timeout:" + this.pollLimit);
            ++this.timeoutCount;
            if (j == this.retryLimit - 1) {
                return null;
            }
        }
        this.device.readI2c(144, 4, buffer);
        final int n3 = toUnsigned(buffer[2]);
        final byte[] reply = new byte[n3];
        int block;
        for (block = 0; block < n3 / 8; ++block) {
            this.device.readI2c(block + 160, 8, buffer);
            System.arraycopy(buffer, 0, reply, block * 8, 8);
        }
        if (n3 % 8 > 0) {
            this.device.readI2c(block + 160, 8, buffer);
            System.arraycopy(buffer, 0, reply, block * 8, n3 % 8);
        }
        return reply;
    }

    public boolean isValidFrame(final byte[] array) {
        if (array != null && array.length >= 6 && array[0] == -128) {
            final int length = array.length;
            byte b = array[0];
            byte b2 = array[1];
            for (int i = 2; i < length - 2; ++i) {
                if (i % 2 == 0) {
                    b ^= array[i];
                } else {
                    b2 ^= array[i];
                }
            }
            if (array[length - 2] == (byte) ~b && array[length - 1] == (byte) ~b2) {
                return true;
            }
        }
        return false;
    }

    boolean parseSerial(final byte[] array) {
        boolean b = false;
        if (array != null) {
            final byte[] unFrame = Arrays.copyOfRange(array, this.dataOffset, array.length);
            if (this.isValidFrame(unFrame)) {
                final byte[] copyOfRange = Arrays.copyOfRange(unFrame, 4, unFrame.length - 2);
                if (copyOfRange[0] != -1 || copyOfRange[1] != -1 || copyOfRange[2] != -1) {
                    this.deviceModel = String.format("%02X%02X%02X%02X%02X%02X%02X", copyOfRange[0], copyOfRange[1], copyOfRange[2], copyOfRange[3], copyOfRange[4], copyOfRange[5], copyOfRange[6]);
                    this.logger.info("OTG", "meter SN:" + this.deviceModel);
                    return true;
                }
                this.deviceModel = "";
                b = true;
            }
        }
        return b;
    }

    boolean parseRecordTotal(final byte[] array) {
        boolean b = false;
        if (array != null) {
            final byte[] unFrame = Arrays.copyOfRange(array, this.dataOffset, array.length);
            if (this.isValidFrame(unFrame)) {
                this.readAttempts = ((unFrame[4] << 8 & 0xFF00) | (unFrame[5] & 0xFF));
                this.logger.info("Control", "RecordTotalNum  --------" + this.readAttempts);
                this.sendCommandWithComment(6, 195, "TotalNum = " + this.readAttempts);
                b = true;
            } else {
                this.readAttempts = 0;
                this.logger.info("Control", "fail RecordTotalNum  --------");
            }
        }
        return b;
    }

    SyncStatus parseRecord(final byte[] array) {
        final char c = 'N';
        this.logger.info("OTG", "parserRecord");
        if (array == null) {
            return SyncStatus.error;
        }
        final byte[] unFrame = Arrays.copyOfRange(array, this.dataOffset, array.length);
        if (!this.isValidFrame(unFrame)) {
            return SyncStatus.error;
        }
        final byte[] copyOfRange = Arrays.copyOfRange(unFrame, 6, array.length - 2);
        String s = new String();
        final int n = (copyOfRange[0] >> 1 & 0x7F) + 2000;
        final int n2 = (copyOfRange[0] & 0x1) << 3 | (copyOfRange[1] & 0xE0) >> 5;
        final int n3 = copyOfRange[1] & 0x1F;
        final int n4 = (copyOfRange[4] & 0x7) << 2 | (copyOfRange[5] & 0xC0) >> 6;
        final int n5 = copyOfRange[5] & 0x3F;
        final char c2 = (char) (copyOfRange[4] >> 6 & 0x3);
        final String s2 = s + Integer.toString(n) + "-";
        final String s3 = s2 + Integer.toString(n2 + 100).substring(1, 3) + "-";
        final String s4 = s3 + Integer.toString(n3 + 100).substring(1, 3) + " ";
        final String s5 = s4 + Integer.toString(n4 + 100).substring(1, 3) + ":";
        s = s5 + Integer.toString(n5 + 100).substring(1, 3) + ":00 +0000";
        char c3;
        if (c2 == '\u0001') {
            c3 = 'A';
        } else if (c2 == '\u0002') {
            c3 = 'B';
        } else {
            if (c2 == '\u0003') {
                this.logger.info("Control", "Record Data is CONTROL SOLUTION ");
                this.sendCommandWithParam(6, 196);
                return SyncStatus.success;
            }
            c3 = c;
        }
        final RecordStatus classifyRecord = this.classifyRecord(s);
        if (classifyRecord == RecordStatus.NewRecord) {
            this.sendRecordWithStatus(32, s, (float) ((copyOfRange[2] & 0x3) << 8 | (copyOfRange[3] & 0xFF)), 0, c3);
            this.logger.info("OTG", "isNewRecord");
            return SyncStatus.success;
        }
        if (classifyRecord == RecordStatus.OverSystemTime) {
            this.logger.info("OTG", "RecordTimeOver:" + s);
            this.sendCommandWithComment(6, 197, s);
            return SyncStatus.success;
        }
        this.logger.info("OTG", "end");
        return SyncStatus.end;
    }
}
