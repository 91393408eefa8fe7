/*
 * Routes each decoded reply from the audio pattern decoder to the owning AudioSyncMeter and
 * chooses the next command, acting as the session's state machine. The low nibble of byte 0 picks
 * the stage. 0 carries the identification steps selected by byte 7, 12 the serial number, 14 the
 * meter date and the start of the record search, 1 each search probe, 2 a single record and 8 a
 * block of twenty. Every handled reply first cancels timeoutTask, and most branches then send and
 * re-arm it or let it fire after 50 ms.
 */
package com.evvezo.h2synclib.audio;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class MeterMessageHandler2 extends Handler
{
    final AudioSyncMeter owner;

    MeterMessageHandler2(AudioSyncMeter owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Replies are ignored once stopped or when handleRecordFail claims the message's what
        // code. Those cases return before the cancel below, so the pending timeout still fires.
        super.handleMessage(message);
        byte[] content = (byte[])message.obj;
        if (this.owner.stopped || this.owner.handleRecordFail(message.what)) return;

        // Every reply cancels the pending timeout before a branch posts a new one, which keeps a
        // single timeout queued.
        this.owner.timeoutHandler.removeCallbacks(this.owner.timeoutTask);
        // A seven-byte reply ending in 7 is treated as interim and sends nothing. It only re-arms
        // the timeout: 4800 ms while a block is awaited, and timeoutMs otherwise.
        if (content.length == 7 && content[6] == 7)
        {
            if (this.owner.waitingAllRecords)
            {
                this.owner.timeoutHandler.postDelayed(this.owner.timeoutTask, 4800);
            }
            else
            {
                this.owner.timeoutHandler.postDelayed(this.owner.timeoutTask,(long)this.owner.timeoutMs);
            }
            return;
        }

        switch (content[0] & 15)
        {
            case 0:
            {
                // A non-zero byte 1 is answered with meterInitAckCmd, whatever byte 7 holds.
                if (content[1] != 0)
                {
                    this.owner.logger.info("Audio", "MeterInit,");
                    this.owner.messageId = this.owner.packCommand(12, this.owner.meterId);
                    this.owner.sendPacket(this.owner.messageId, this.owner.meterInitAckCmd);
                    this.owner.scheduleTimeout();
                    break;
                }
                // Byte 7 selects the step, so shorter replies can't be routed; timeoutTask fires
                // after 50 ms instead.
                if (content.length < 8)
                {
                    this.owner.timeoutHandler.postDelayed(this.owner.timeoutTask, 50);
                    break;
                }
                switch (content[7])
                {
                    case 1: {
                        // Only in block mode: resend controlCmd with the current controlByte.
                        if (this.owner.timeSynced)
                        {
                            this.owner.controlCmd[this.owner.commandLength] = this.owner.controlByte;
                            this.owner.messageId = 0;
                            this.owner.sendPacket(this.owner.messageId, this.owner.controlCmd);
                            this.owner.scheduleTimeout();
                        }
                        break;
                    }
                    case 2: {
                        this.owner.sendCommand(4);
                        break;
                    }
                    case 3: {
                        // Clearing autoDetected keeps SyncTimeoutTask from trying another pattern
                        // when retries run out. The shorter 1500 ms timeout applies from here on.
                        this.owner.autoDetected = false;
                        this.owner.sendCommand(1);
                        this.owner.timeoutMs = 1500;
                        this.owner.messageId = this.owner.packCommand(0, this.owner.meterId);
                        this.owner.sendPacket(this.owner.messageId, this.owner.meterInitCmd);
                        this.owner.scheduleTimeout();
                        break;
                    }
                    case 4: {
                        if (this.owner.timeSynced )
                        {
                            // Block mode only: meterCmd goes out with final character 0xDC and a
                            // 4800 ms wait. waitingAllRecords is set so interim replies and
                            // timeouts are treated as waiting for a block.
                            this.owner.messageId = this.owner.packCommand(8, this.owner.meterId);
                            this.owner.sendPacketWithChecksum(this.owner.messageId, this.owner.meterCmd, (char)0xDC);
                            this.owner.scheduleTimeoutMs(4800);
                            this.owner.waitingAllRecords = true;
                        }
                        break;
                    }
                    case 5: {
                        // Meters 152 and 408 get versionCmdAlt; all others get versionCmd.
                        this.owner.serialNumber = this.owner.parseSerialNumber(content);
                        this.owner.batteryLevel = this.owner.parseBattery(content);
                        if ( 152 != this.owner.meterId  &&
                             408 != this.owner.meterId )
                        {
                            this.owner.sendPacket(0, this.owner.versionCmd);
                        }
                        else
                        {
                            this.owner.sendPacket(0, this.owner.versionCmdAlt);
                        }
                        this.owner.scheduleTimeout();
                        break;
                    }
                    case 6: {
                        // checkTimeSync reads the firmwareVersion just parsed, so it must come
                        // after it. Clearing pending keeps a later timeout from sending WAKE_UP
                        // again.
                        this.owner.firmwareVersion = this.owner.parseFirmware(content);
                        this.owner.checkTimeSync();
                        this.owner.pending = false;
                        this.owner.timeoutMs = 1400;
                        this.owner.messageId = 0;
                        this.owner.sendPacket(this.owner.messageId, MeterCommand.START_SYNC);
                        this.owner.scheduleTimeout();
                        break;
                    }
                }
                break;
            }
            case 1: {
                // On true, the next probe at searchMid goes out with the same nine-bit index split
                // as syncRecordData, and 193 is passed to sendCommandParam. On false, the search
                // is done and sendCommand(2) is issued.
                if (this.owner.searchRecord(content))
                {
                    this.owner.recordCmd[2] = (char)(this.owner.searchMid & 0xff);
                    this.owner.recordCmd[3] = (char)(this.owner.searchMid >> 8 & 1);
                    this.owner.messageId = this.owner.packCommand(1, this.owner.meterId);
                    this.owner.sendPacket(this.owner.messageId, this.owner.recordCmd);
                    this.owner.scheduleTimeout();
                    this.owner.sendCommandParam(6, 193);
                }
                else
                {
                    this.owner.sendCommand(2);
                }
                break;
            }
            case 2: {
                this.owner.onRecordResult(content);
                break;
            }
            case 8: {
                this.owner.onRecordBlock(content);
                break;
            }
            case 12: {
                // A valid serial frame is acknowledged with recordAckCmd; a bad one lets
                // timeoutTask fire after 50 ms.
                if (this.owner.parseSerialNumber2(content))
                {
                    this.owner.messageId = this.owner.packCommand(14, this.owner.meterId);
                    this.owner.sendPacket(this.owner.messageId, this.owner.recordAckCmd);
                    this.owner.scheduleTimeout();
                }
                else
                {
                    this.owner.timeoutHandler.postDelayed(this.owner.timeoutTask, 50);
                }
                break;
            }
            case 14: {
                if (this.owner.parseDateTime(content))
                {
                    // Seeds the search over 0 to 300. Meter 144 first probes the middle, 150, or
                    // index 0 in block mode, where searchRecord ends at once. Other meters first
                    // probe index 1.
                    if (144 == this.owner.meterId)
                    {
                        this.owner.searchMid = this.owner.recordMode = 0;
                        this.owner.searchLow = 0;
                        this.owner.searchHigh = 300;
                        if (this.owner.timeSynced)
                        {
                            this.owner.searchMid = 0;
                        }
                        else
                        {
                            this.owner.searchMid = 150;
                        }
                    }
                    else
                    {
                        this.owner.searchMid = this.owner.recordMode = 1;
                        this.owner.searchLow = 0;
                        this.owner.searchHigh = 300;
                    }
                    this.owner.recordCmd[2] = (char)(this.owner.searchMid & 0xff);
                    this.owner.recordCmd[3] = (char)(this.owner.searchMid >> 8 & 1);
                    this.owner.messageId = this.owner.packCommand(1, this.owner.meterId);
                    this.owner.sendPacket(this.owner.messageId, this.owner.recordCmd);
                    this.owner.scheduleTimeout();
                }
                else
                {
                    this.owner.timeoutHandler.postDelayed(this.owner.timeoutTask, 50);
                }
                break;
            }
        }
    }
}
