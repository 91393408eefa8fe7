/*
 * Drives a read session with a meter over audio patterns. startMeter arms timeoutTask so that its
 * first expiry sends a wake-up, MeterMessageHandler2 routes each decoded reply into the methods
 * here, and SyncTimeoutTask retries or gives up when no reply comes. After identification,
 * searchRecord binary-searches record indexes 0 to 300 for the last stored one. syncRecordData
 * then reads records one index at a time or, when timeSynced is set, in blocks of twenty. Each
 * record becomes a "20YY-MM-DD HH:MM" key plus a value, is checked with getRecordState and then
 * forwarded. Every send is followed by scheduleTimeout, and the handler cancels timeoutTask on
 * each reply, so normally one timeout is pending.
 */
package com.evvezo.h2synclib.audio;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.util.Arrays;

public class AudioSyncMeter extends AudioMeterSession
{
    // MS_OmnisEmbrace

    final int commandLength = 22;
    /**
     * Lower bound for the firmware text in checkTimeSync. String.compareTo compares character by
     * character, so only texts of equal width compare like numbers ("120" sorts after "1100").
     */
    String minTimeString = "";
    /**
     * Set only by checkTimeSync. When true, searchRecord skips the search and records are read in
     * twenty-record blocks through controlCmd, meterCmd and READ_RECORDS instead of by index.
     */
    boolean timeSynced = false;
    /**
     * True while a block reply is awaited after meterCmd. It makes interim replies wait 4800 ms
     * and makes SyncTimeoutTask spend recordRetryCount. It is cleared when a block arrives or when
     * a timeout re-requests the block.
     */
    boolean waitingAllRecords = false;

    char[] versionCmd = {};
    char[] versionCmdAlt = {};
    char[] meterInitCmd = {};
    char[] meterInitAckCmd = {};
    char[] recordAckCmd = {};
    char[] recordCmd = {};
    char[] meterCmd = {};
    /**
     * Written into controlCmd at commandLength. It is reset to 0 when a block sync starts and
     * incremented after each full block of twenty records.
     */
    char controlByte;
    char[] controlCmd = {};
    /**
     * Binary-search state over record indexes. searchLow is the highest probed index found holding
     * data, searchHigh is an upper bound, and searchMid is the index probed next. When the search
     * stops, searchHigh is set to searchLow.
     */
    int searchMid;
    int searchLow;
    int searchHigh;
    int recordMode;
    /**
     * Retry budget for block reads. It is reset to 7 at the start of a block sync and after each
     * complete block, and decremented on each bad or missing block.
     */
    int recordRetryCount;
    /**
     * The one Runnable posted for every timeout. Because it is a single instance,
     * removeCallbacks(timeoutTask) cancels every pending post of it.
     */
    final Runnable timeoutTask = new SyncTimeoutTask(this);
    protected Handler messageHandler;

    /**
     * Registers MeterMessageHandler2 with phonePatterns so every decoded reply reaches this
     * instance's handler.
     */
    public AudioSyncMeter(Context context, int meterId)
    {
        super(context, meterId);
        messageHandler = new MeterMessageHandler2(this);
        phonePatterns.setHandler(messageHandler);
        logger.info("Audio", "Audio MS_OmnisEmbrace create, id=[" + meterId + "]");
    }

    /**
     * Sets timeSynced only when meterId is 144 and firmwareVersion, from its fourth character on,
     * sorts at or above minTimeString. It never clears the flag, so a later call leaves an earlier
     * true in place.
     */
    final void checkTimeSync()
    {
        if ( ( (this.firmwareVersion!=null) &&
                this.minTimeString.compareTo(this.firmwareVersion.substring(3)) <= 0) &&
            144 == this.meterId)
            timeSynced = true;
    }

    /**
     * Sends nothing yet. pending makes the first expiry of timeoutTask, 2500 ms later, send
     * WAKE_UP (see SyncTimeoutTask).
     */
    @Override
    protected void startMeter()
    {
        // MS_OmnisEmbrace StartSyncMeter()
        logger.info("Audio", "MS_OmnisEmbrace StartSyncMeter");
        this.timeoutMs = 2500;
        this.pending = true;
        this.timeoutHandler.postDelayed(this.timeoutTask, (long)this.timeoutMs);
    }

    /**
     * Starts reading records. With timeSynced it restarts block reading from index 0; otherwise it
     * reads one record per request, starting from the index chosen below.
     */
    @Override
    public void syncRecordData()
    {
        logger.info("Audio", "MS_OmnisEmbrace SyncRecordData");
        logger.info("Audio", "LastRecordDataTime:" + this.lastRecordTime);

        // In block mode recordIndex counts records received and controlByte counts blocks, so both
        // restart at 0. messageId 0 sends controlCmd without a checksum.
        if (timeSynced) {
            this.recordIndex = 0;
            this.controlByte = 0;
            this.recordRetryCount = 7;
            this.controlCmd[commandLength] = this.controlByte;
            this.messageId = 0;
            this.sendPacket(this.messageId, this.controlCmd);
            this.scheduleTimeout();
        }
        else {
            // For meter 144, reading starts at the last index the search found and onRecordResult
            // walks downward. Other meters start at 1 and walk upward.
            if (144 == this.meterId)
                this.recordIndex = this.searchHigh;
            else
                this.recordIndex = 1;
            // The index is split into a low byte in element 2 and bit 8 in element 3, so only 0 to
            // 511 fit. For example, 300 gives 44 and 1.
            this.recordCmd[2] = (char)(this.recordIndex & 0xff);
            this.recordCmd[3] = (char)(this.recordIndex >> 8 & 1);
            this.messageId = this.packCommand(2, this.meterId);
            this.sendPacket(this.messageId, this.recordCmd);
            this.scheduleTimeout();
        }
    }

    /**
     * Arms the reply timeout for the command just sent: it marks the sender busy, clears enabled,
     * and resets retryCount to 7 so SyncTimeoutTask allows seven silent expiries. It adds a post
     * without removing an earlier one; MeterMessageHandler2 removes them when a reply arrives.
     * Does nothing once stopped.
     */
    final void scheduleTimeout()
    {
        if (!this.stopped)
        {
            this.patternSender.sending = true;
            this.enabled = false;
            this.retryCount = 7;
            this.timeoutHandler.postDelayed(this.timeoutTask, (long)this.timeoutMs);
        }
    }

    /**
     * Same as scheduleTimeout but with a caller-given delay instead of timeoutMs; it is used for
     * the 4800 ms wait on a record block.
     */
    void scheduleTimeoutMs(int time)
    {
        if (!this.stopped)
        {
            this.patternSender.sending = true;
            this.enabled = false;
            this.retryCount = 7;
            this.timeoutHandler.postDelayed(this.timeoutTask, (long)time);
        }
    }

    /**
     * messageId 0 sends the bytes as they are. Any other id first writes addChecksum's sum into
     * the last element and passes 0x0B as the trailing character argument.
     */
    @Override
    public void sendPacket(int messageId, char[] bytes)
    {
        if (messageId != 0)
            this.patternSender.sendMessage(messageId, this.addChecksum(bytes), bytes.length, (char)0x0B);
        else
            this.patternSender.sendMessage(messageId, bytes, bytes.length);
    }

    /**
     * Like the checksummed branch of sendPacket, but the caller chooses the trailing character.
     */
    public void sendPacketWithChecksum(int messageId, char[] bytes, char checksum)
    {
        this.patternSender.sendMessage(messageId, this.addChecksum(bytes), bytes.length, checksum);
    }

    /**
     * Writes into the last element the sum of every element except the first and the last, and
     * returns the same array it changed. The sum uses char arithmetic, so it wraps at 65536. For
     * example, {0xDD, 1, 2, 0} becomes {0xDD, 1, 2, 3}.
     */
    public char[] addChecksum(char[] bytes)
    {
        final int i = bytes.length - 1;
        char checksum = 0;
        for (int index = 1; index < i; ++index)
            checksum += bytes[index];
        bytes[i] = checksum;
        return bytes;
    }

    /**
     * Accepts a frame whose first byte is -35 (0xDD), whose second byte equals cmd, and whose last
     * byte equals the byte sum of everything between them, wrapping at 256. For example, {0xDD, 7,
     * 1, 8} passes because 7 + 1 = 8. Failing that, for meterId 146, 148 or 403 it also accepts
     * bytes 2 to 9 all 0xFF with byte 10 equal to 8, whatever the header or checksum.
     */
    public boolean isValidFrame(byte[] data, char cmd)
    {
        final int n = data.length - 1;
        if (data[0] == -35 && data[1] == (byte)cmd)
        {
            byte checksum = 0;
            for (int i = 1; i < n; ++i)
                checksum += data[i];
            if (checksum == data[n])
                return true;
        }
        return ( 146 == this.meterId  ||
                 148 ==  this.meterId  ||
                 403 == this.meterId ) &&
               data[2] == -1 && data[3] == -1 && data[4] == -1 && data[5] == -1 &&
               data[6] == -1 && data[7] == -1 && data[8] == -1 && data[9] == -1 &&
               data[10] == 8;
    }

    /**
     * Drops the six leading bytes, checks the rest as a command-15 frame, and reads eight
     * characters backwards from the byte before the checksum. With a twelve-byte frame, deviceId
     * takes bytes 10, 9, down to 3. On a bad frame it returns false and leaves deviceId unchanged.
     */
    boolean parseSerialNumber2(byte[] data)
    {
        boolean isValid = false;
        char[] array = new char[8];
        byte[] frame = Arrays.copyOfRange(data, 6, data.length);
        if (frame.length > 7 && this.isValidFrame(frame, (char)15))
        {
            for (int i = 0; i < 8; ++i)
                array[i] = (char)frame[frame.length - 2 - i];
            this.deviceId = new String(array);
            isValid = true;
        }
        return isValid;
    }
    /**
     * Decodes a command-7 frame that follows six leading bytes into recordKey as "20YY-MM-DD
     * HH:MM". On a bad frame it returns false and leaves recordKey unchanged.
     */
    boolean parseDateTime(byte[] data)
    {
        boolean isValid = true;
        String time = new String();
        byte[] frame = Arrays.copyOfRange(data, 6, data.length);
        if (frame.length > 5 && this.isValidFrame(frame, (char)7))
        {
            byte mt = frame[2];
            int mo = frame[3] & 0xf;
            int d = frame[4] & 0x1f;
            // The hour is five bits split over two bytes: bits 0-1 of frame[5] become bits 3-4,
            // and bits 5-7 of frame[4] become bits 0-2. With frame[5] = 0x01 and frame[4] = 0xA0:
            // (0x01 << 3) & 0x18 = 8, and 0xA0 as a byte is -96, so -96 >> 5 = -3 and -3 & 7 = 5.
            // The hour is therefore 13; the & 7 removes sign extension.
            int h = (((frame[5]) << 3) & 0x18 | (((frame[4]) >> 5) & 7));
            int mi = (((frame[5]) >> 2) & 0x3f);
            // Adding 100 and taking characters 1 and 2 pads each field to two digits: 7 becomes
            // "107" and then "07".
            time =  "20" + Integer.toString(100 + mt).substring(1,3) + "-";
            time += Integer.toString(100 + mo).substring(1,3) + "-";
            time += Integer.toString(100 + d).substring(1,3) + " ";
            time += Integer.toString(100 + h).substring(1,3) + ":";
            time += Integer.toString(100 + mi).substring(1,3) + "";
            this.recordKey = time;
        }
        else
        {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Returns true when the handler should send a record request at searchMid, and false when
     * searching is over.
     */
    boolean searchRecord(byte[] data)
    {
        // Binary search over the record numbers for the last stored record
        if (data.length != 17)
        {
            // A reply of the wrong length restarts the timeout and passes 194 to sendCommandParam
            // while retryCount lasts, else 162. Returning true makes the handler resend the same
            // probe.
            this.patternSender.sending = true;
            this.timeoutHandler.removeCallbacks(this.timeoutTask);
            this.timeoutHandler.postDelayed(this.timeoutTask,(long) this.timeoutMs);
            if (this.retryCount-- > 0)
            {
                this.sendCommandParam(6, 194);
            }
            else
            {
                this.sendCommandParam(5, 162);
            }
            return true;
        }

        // getSyncFlag returns only 0 or 1, so defaultLevel, while still 8, is taken once from the
        // first probe that holds data.
        boolean hasRecord = hasRecordData(data);
        if (defaultLevel == 8 && hasRecord)
        {
            defaultLevel = getSyncFlag(data);
        }
        // With timeSynced the search is skipped, whatever the probe showed.
        if (this.timeSynced)
        {
            return false;
        }

        // Worked run for meter 144 (low 0, high 300, first probe 150): data at 150 gives low 150
        // and mid 225. No data at 225 gives high 225 and mid 187. The range keeps halving until
        // low and mid meet, when searchHigh is set to low, the last index with data.
        boolean result = true;
        if (hasRecord)
        {
            // low equal to mid + 1 means the probe lies just below searchLow, so there is nothing
            // left to narrow.
            if (this.searchLow == this.searchMid + 1)
            {
                result = false;
            }
            else
            {
                this.searchLow = this.searchMid;
                this.searchMid += (this.searchHigh - this.searchMid) / 2;
                // mid can fail to move past low only when high is at most low + 1, so low is then
                // the last index with data.
                if (this.searchLow >= this.searchMid)
                {
                    this.searchHigh = this.searchLow;
                    result = false;
                }
            }
        }
        else if (this.searchLow != this.searchMid + 1 && this.searchMid != 0)
        {
            // An empty probe lowers the upper bound and the next probe goes halfway between low
            // and it. An empty probe at index 0, or just below low, ends the search with
            // searchHigh = searchLow.
            this.searchHigh = this.searchMid;
            this.searchMid = this.searchLow + (this.searchHigh - this.searchLow) / 2;
        }
        else
        {
            this.searchHigh = this.searchLow;
            result = false;
        }
        return result;
    }

    /**
     * A slot counts as empty only when bytes 8 to 13 are all 0xFF; callers pass a 17-byte reply.
     */
    boolean hasRecordData(byte[] data)
    {
        return data[8] != -1 || data[9] != -1 || data[10] != -1 || data[11] != -1 || data[12] != -1 || data[13] != -1;
    }

    /**
     * Returns 1 when the top bit of the selected byte is clear and 0 when it is set. Byte 9 is
     * used for meterId 145, 149 and 401, and byte 8 for the rest.
     */
    int getSyncFlag(byte[] data)
    {
        int index;

        switch (this.meterId)
        {
            case 145:
            case 149:
            case 401:
                index = 9;
                break;
            default:
                index = 8;
                break;
        }

        return (data[index] & 0x80) == 0 ? 1:0;
    }

    /**
     * Meters 145, 149 and 401 use parseRecordAlt's bit layout; all others use parseRecordStandard.
     */
    ReadStatus parseRecord(byte[] data)
    {
        ReadStatus result;
        switch (this.meterId)
        {
            case 145:
            case 149:
            case 401:
                result = this.parseRecordAlt(data);
                break;
            default:
                result = this.parseRecordStandard(data);
                break;
        }
        return result;
    }

    /**
     * The reply carries six leading bytes before the frame, which must be exactly eleven bytes of
     * command 11.
     */
    ReadStatus parseRecordStandard(byte[] data)
    {
        ReadStatus result;

        byte[] frame = Arrays.copyOfRange(data, 6, data.length);
        if (frame.length == 11 && this.isValidFrame(frame, (char)11))
        {
            result = this.parseRecordBlock(frame);
        }
        else
        {
            result = ReadStatus.error;
        }
        return result;
    }

     /**
      * Block entries arrive already cut to eleven bytes, without leading bytes, and carry command
      * 16 instead of 11.
      */
     ReadStatus parseRecordSingle(byte[] data)
    {
        ReadStatus result;

        if (data.length == 11 && this.isValidFrame(data, (char)16))
        {
            result = this.parseRecordBlock(data);
        }
        else
        {
            result = ReadStatus.error;
        }
        return result;
    }

    /**
     * Same check as parseRecordSingle without parsing, so onRecordBlock can reject a block before
     * any of its records is forwarded.
     */
    boolean isValidRecord(byte[] data)
    {
        return data.length == 11 && this.isValidFrame(data, (char)16);
    }

     /**
      * Shared decoder for eleven-byte standard records. success means keep reading and end means
      * stop; a record is forwarded only when getRecordState calls it new.
      */
     ReadStatus parseRecordBlock(byte[] data)
    {
        ReadStatus result;

        // Bytes 2 to 7 all 0xFF mark an empty slot, which ends the read.
        if (data[2] == -1 && data[3] == -1 && data[4] == -1  && data[5] == -1 && data[6] == -1 && data[7] == -1)
        {
            result = ReadStatus.end;
        }
        else if ((data[3] & 1) == 1)
        {
            // Bit 0 of byte 3 flags a control-solution record. It passes 196 to sendCommandParam
            // and is not forwarded, but still returns success so reading continues.
            logger.info("Audio", "Record Data is CONTROL SOLUTION ");
            this.sendCommandParam(6, 196);
            result = ReadStatus.success;
        }
        else
        {
            // For meterId 152 and 408, bit 1 of byte 3 tags the record 'A' and bit 2 tags it 'B';
            // otherwise it keeps 'N'.
            char controlSolution = 'N';
            if (152 == this.meterId  ||
                408 == this.meterId)
            {
                if ((data[3] & 2) == 2)
                {
                    controlSolution = 'A';
                }
                else if ((data[3] & 4) == 4)
                {
                    controlSolution = 'B';
                }
            }

            String date = new String();
            // Unlike parseDateTime, the year uses the low seven bits of byte 2 (bit 7 selects the
            // unit) and the month uses the high nibble of byte 3.
            boolean isMmol = (data[2] & 0x80) == 0;
            int y = data[2] & 0x7f;
            int mo = data[3] >> 4 & 0xF;
            int d = data[4] & 0x1f;
            int h = ((data[5] << 3) & 0x18 | (data[4] >> 5 & 7));
            int mi = data[5] >> 2 & 0x3f;

            date =  "20" + Integer.toString(100 + y).substring(1, 3) + "-";
            date += Integer.toString(100 + mo).substring(1, 3) + "-";
            date += Integer.toString(100 + d).substring(1, 3) + " ";
            date += Integer.toString(100 + h).substring(1, 3) + ":";
            date += Integer.toString(100 + mi).substring(1, 3) + "";
            RecordStatus recordStatus = getRecordState(date);
            // Little-endian 16-bit value: byte 6 is low and byte 7 high, each masked with 255 to
            // undo sign extension. 0x2C and 0x01 give 300.
            float value = (float)((data[7] & 255 )<< 8 | ( data[6] & 255 ) << 0);

            // A new record is forwarded as-is with unit argument 0 when bit 7 of byte 2 is set.
            // When that bit is clear it is divided by ten with argument 1, so 300 becomes 30.0.
            if (recordStatus == RecordStatus.NewRecord)
            {
                if (!isMmol)
                {
                    sendRecordWithStatus(32, date, value, 0, controlSolution);
                }
                else
                {
                    sendRecordWithStatus(32, date, value / 10f, 1, controlSolution);
                }
                result = ReadStatus.success;
            }
            else if (recordStatus == RecordStatus.OverSystemTime)
            {
                // A record dated past the system time passes 197 to sendCommandComment and is
                // skipped, and reading goes on.
                logger.info("Audio", "RecordTimeOver:" + date);
                this.sendCommandComment(6, 197, date);
                result = ReadStatus.success;
            }
            else
            {
                // Any other state stops the read.
                result = ReadStatus.end;
            }
        }
        return result;
    }

    /**
     * Decoder for meterId 145, 149 and 401, whose fields sit in different bits from
     * parseRecordBlock. The frame follows six leading bytes and uses command 11.
     */
    ReadStatus parseRecordAlt(byte[] data)
    {
        ReadStatus result;

        byte[] frame = Arrays.copyOfRange(data, 6, data.length);
        if (frame.length > 7 && this.isValidFrame(frame, (char)11))
        {
            if (frame[2] == -1 && frame[3] == -1 && frame[4] == -1 && frame[5] == -1 && frame[6] == -1 && frame[7] == -1)
            {
                result = ReadStatus.end;
            }
            else if ((frame[7] & 0x80) == 0x80)
            {
                // Here bit 7 of frame[7] marks a control-solution record, which passes 196 to
                // sendCommandParam and is skipped.
                logger.info("Audio", "Record Data is CONTROL SOLUTION ");
                this.sendCommandParam(6, 196);
                result = ReadStatus.success;
            }
            else
            {
                String date = new String();
                // Bit layout: unit from bit 7 of frame[3], year from bits 1-6 of frame[7], and
                // month from bit 0 of frame[7] as its bit 3 plus bits 5-7 of frame[6]. Day comes
                // from bits 0-4 of frame[6], hour from bits 2-6 of frame[3], and minute from bits
                // 2-7 of frame[5].
                boolean mmol = ( frame[3] & 0x80 ) == 0;
                int y = (frame[7] >> 1 & 0x3f)  ;
                int mo = (frame[7] << 3 & 8 | frame[6] >> 5 & 7);
                int d = frame[6] & 0x1F;
                int h = (frame[3] >> 2 & 0x1f);
                int mi = frame[5] >> 2 & 0x3f;

                date =  "20" + Integer.toString(100 + y).substring(1, 3) + "-";
                date += Integer.toString(100 + mo).substring(1, 3) + "-";
                date += Integer.toString(100 + d).substring(1, 3) + " ";
                date += Integer.toString(100 + h).substring(1, 3) + ":";
                date += Integer.toString(100 + mi).substring(1, 3) + "";
                RecordStatus recordStatus = this.getRecordState(date);

                if (recordStatus == RecordStatus.NewRecord)
                {
                    // A ten-bit value: bits 0-1 of frame[5] are bits 8-9 and frame[4] is the low
                    // byte, so frame[5] = 0x02 with frame[4] = 0x10 gives 528. & binds tighter
                    // than |, so the masks apply before the join.
                    int value = (frame[5] & 3) << 8 | frame[4] & 255;
                    if (!mmol)
                        this.sendRecord(32, date, value, 0);
                    else
                        this.sendRecord(32, date, value / 10f, 1);
                    result = ReadStatus.success;
                }
                else if (recordStatus == RecordStatus.OverSystemTime)
                {
                    this.logger.info("Audio", "RecordTimeOver:" + date);
                    this.sendCommandComment(6, 197, date);
                    result = ReadStatus.success;
                }
                else
                {
                    result = ReadStatus.end;
                }
            }
        }
        else
        {
            result = ReadStatus.error;
        }
        return result;
    }

    /**
     * Handles one single-record reply and picks the next step from parseRecord's result.
     */
    void onRecordResult(byte[] data)
    {
        ReadStatus result = this.parseRecord(data);
        switch (result)
        {
            case success:
            {
                switch (this.meterId)
                {
                    case 144: {
                        // Meter 144 reads downward from searchHigh and the others upward, matching
                        // the start chosen in syncRecordData. For example, meter 144 starting at
                        // 187 reads 187, 186 and so on to 0, and the step to -1 ends in
                        // SWITCH_OFF.
                        this.recordIndex--;
                        break;
                    }
                    default: {
                        this.recordIndex++;
                        break;
                    }
                }
                // Only indexes 0 to 300 are requested. The break inside this block leaves the
                // switch, so the switch-off below is skipped.
                if (this.recordIndex >= 0 && this.recordIndex <= 300)
                {
                    this.recordCmd[2] = (char)(this.recordIndex & 0xff);
                    this.recordCmd[3] = (char)(this.recordIndex >> 8 & 1);
                    this.messageId = this.packCommand(2, this.meterId);
                    this.sendPacket(this.messageId, this.recordCmd);
                    this.scheduleTimeout();
                    break;
                }
                logger.info("Audio", "switch off");
                this.sendPacket(0, MeterCommand.SWITCH_OFF);
                this.scheduleTimeout();
                break;
            }
            case error: {
                // A bad reply sends nothing; timeoutTask runs after 50 ms and handles it as a
                // timeout.
                this.timeoutHandler.postDelayed(this.timeoutTask, 50);
                break;
            }
            case end: {
                logger.info("Audio", "switch off");
                this.sendPacket(0, MeterCommand.SWITCH_OFF);
                this.scheduleTimeout();
                break;
            }
        }
    }

    /**
     * Handles a twenty-record block; the reply must be 226 bytes, six leading bytes plus 20
     * records of 11. Every record is checked before any is parsed. A bad length or record
     * re-requests READ_RECORDS until recordRetryCount runs out, then passes 162 to
     * sendCommandParam.
     */
    void onRecordBlock(byte[] data)
    {
        waitingAllRecords = false;
        if (data.length != 226)
        {
            if (this.recordRetryCount-- > 0)
            {
                // recordRetryCount is decremented before it is logged, so the message shows the
                // retries left.
                this.sendCommandComment(6, 195, "Error RetryCnt[" + this.recordRetryCount + "]:Get Record Lens:" + data.length + "!=226");
                logger.error("Audio", "Error RetryCnt[" + this.recordRetryCount + "]:Get Record Lens:" + data.length + "!=226");
                this.messageId = 0;
                this.sendPacket(this.messageId, MeterCommand.READ_RECORDS);
                this.scheduleTimeout();
            }
            else
            {
                logger.error("Audio", "Error:Get Record Lens:" + data.length + "");
                this.sendCommandParam(5, 162);
            }
            return;
        }

        // Verification 20 records
        for (int i = 0; i < 20; ++i)
        {
            // Record i spans bytes 6 + 11i to 16 + 11i inclusive; record 19 ends at byte 225, the
            // last one.
            byte[] frame = Arrays.copyOfRange(data, 6 + i * 11, 17 + i * 11);
            if (!this.isValidRecord(frame))
            {
                if (this.recordRetryCount-- > 0)
                {
                    this.sendCommandComment(6, 195, "Error RetryCnt[" + this.recordRetryCount + "],RecordCurrentNum[" + this.recordIndex + "]");
                    logger.error("Audio", "Error RetryCnt[" + this.recordRetryCount + "],RecordCurrentNum[" + this.recordIndex + "]");
                    this.messageId = 0;
                    this.sendPacket(this.messageId, MeterCommand.READ_RECORDS);
                    this.scheduleTimeout();
                }
                else
                {
                    logger.error("Audio", "RecordDataWrong");
                    this.sendCommandParam(5, 162);
                }
                return;
            }
        }

        // Parse 20 records
        for (int i = 0; i < 20; ++i)
        {
            byte[] frame = Arrays.copyOfRange(data, 6 + i * 11, 17 + i * 11);
            ReadStatus result = this.parseRecordSingle(frame);
            switch (result)
            {
                case success: {
                    // recordIndex starts at 0 in syncRecordData and grows by 20 per full block, so
                    // index % 20 == 0 marks the last record of a block. At that point the next
                    // block is requested with a fresh retry budget.
                    ++this.recordIndex;
                    if (this.recordIndex >= 300)
                    {
                        logger.info("Audio", "switch off");
                        this.sendPacket(0, MeterCommand.SWITCH_OFF);
                        this.scheduleTimeout();
                        break;
                    }
                    if (this.recordIndex % 20 == 0)
                    {
                        this.recordRetryCount = 7;
                        ++this.controlByte;
                        this.messageId = 0;
                        this.sendPacket(this.messageId, MeterCommand.READ_RECORDS);
                        this.scheduleTimeout();
                    }
                    break;
                }
                case error: {
                    if (this.recordRetryCount-- > 0)
                    {
                        this.sendCommandComment(6, 195, "Error RetryCnt[" + this.recordRetryCount + "],RecordCurrentNum[" + this.recordIndex + "]");
                        logger.error("Audio", "Error RetryCnt[" + this.recordRetryCount + "],RecordCurrentNum[" + this.recordIndex + "]");
                        this.messageId = 0;
                        this.sendPacket(this.messageId, MeterCommand.READ_RECORDS);
                        this.scheduleTimeout();
                    }
                    else
                    {
                        logger.error("Audio", "RecordDataWrong");
                        this.sendCommandParam(5, 162);
                    }
                    return;
                }
                case end: {
                    logger.info("Audio", "switch off");
                    this.sendPacket(0, MeterCommand.SWITCH_OFF);
                    this.scheduleTimeout();
                    return;
                }
            }
        }
    }
}
