/*
 * Dispatches each meter reply, a byte array in msg.obj, on the low nibble of its first byte and
 * sends the next request, so the session walks a fixed chain. A type 0 reply starts or resets the
 * link. Identification then runs through commands 11, 12, 13, 14 and 3, collecting the device
 * code, the device id and a 25-character record key. Record download sends command 2 once per
 * record, and command 9 then closes the meter. Every dispatched reply first cancels the pending
 * timeout poll, and each branch either schedules the next poll, reposts it after 80 ms to retry,
 * or leaves nothing pending.
 */
package com.evvezo.h2synclib.audio;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class MessageHandler extends Handler {
    /**
     * Every branch reads and updates this session's fields; the Handler binds to the Looper of the
     * thread that creates it.
     */
    final AccuChekCompactPlusAudio session;

    MessageHandler(AccuChekCompactPlusAudio session) {
		this.session = session;
	}

	@Override
    public void handleMessage(Message msg) {
        byte[] response;
        super.handleMessage(msg);
        response = (byte[]) msg.obj;
        // Both exits come before removeCallbacks, so any pending timeout poll stays queued.
        if (this.session.stopped || this.session.handleRecordFail(msg.what)) {
            return;
        }
        // A reply arrived, so the pending timeout is cancelled; branches that return without
        // posting leave no poll queued.
        this.session.timeoutHandler.removeCallbacks(this.session.pollTask);
        // A 7-byte reply ending in 7, unless its type is 9, only restarts the full timeout and is
        // not dispatched.
        if (response.length == 7 && response[6] == 7 && (response[0] & 15) != 9) {
            this.session.timeoutHandler.postDelayed(this.session.pollTask, this.session.timeoutMs);
            return;
        }
        // Reply types 4-8, 10 and 15 reach default and do nothing.
        switch (response[0] & 15) {
            case 0:
	        	// A nonzero byte 1 goes to re-initialization; a zero byte 1 is dispatched on byte
	        	// 7 below.
	        	if (response[1] != 0) {
	                // Outside a re-init, or when messageId matches lastSentType, the link restarts
	                // with command 11. Otherwise, a reply of at least 10 bytes with byte 7 equal
	                // to 21 raises MeterReturnNAK, and anything else raises MeterCmdReSend.
	                if (!this.session.reInit || this.session.messageId == this.session.lastSentType) {
	                	this.session.logger.debug("Audio", "MeterInit,");
	                	this.session.messageId = this.session.packCommand(11, this.session.meterId);
	                	this.session.sendPacket(this.session.messageId, this.session.dataCommand);
	                	this.session.scheduleNextPoll();
	                    return;
	                } else if (response.length < 10 || response[7] != 21) {
	                	this.session.onMeterEvent(MeterState.MeterCmdReSend);
	                    return;
	                } else {
	                	this.session.onMeterEvent(MeterState.MeterReturnNAK);
	                    return;
	                }
	            }
	            switch (response[7]) {
		            case 2:
		            	this.session.logger.debug("Audio", "[sync success]");
		            	// Broadcasts command 4 and schedules no poll, so the session stops
		            	// waiting.
		            	this.session.sendCommand(4);
		            	return;
		            case 3:
		            	// Cleared so later timeouts no longer try other patterns; the 2000 ms
		            	// timeout covers initialization until the firmware reply restores 1400.
		            	this.session.autoDetected = false;
		            	this.session.sendCommand(1);
		            	this.session.timeoutMs = 2000;
		            	this.session.messageId = this.session.packCommand(0, this.session.meterId);
		            	this.session.sendPacket(this.session.messageId, this.session.initCommand);
		            	this.session.scheduleNextPoll();
		                return;
		            case 5:
		            	this.session.serialNumber = this.session.parseSerialNumber(response);
		            	this.session.batteryLevel = this.session.parseBattery(response);
		            	// Acknowledged with id 0 and an empty payload.
		            	this.session.sendPacket(0, this.session.noPayload);
		            	this.session.scheduleNextPoll();
		                return;
		            case 6:
		            	this.session.firmwareVersion = this.session.parseFirmware(response);
		            	// Initialization is done: pending is cleared, the normal timeout is
		            	// restored and the ready command goes out with id 0.
		            	this.session.pending = false;
		            	this.session.timeoutMs = 1400;
		            	this.session.messageId = 0;
		            	this.session.sendPacket(this.session.messageId, MeterCommand.readyCommand);
		            	this.session.scheduleNextPoll();
		                return;
		            default:
		            	return;
		        }
            case 1:
                // On a parse failure the same poll is retried after 80 ms instead of the full
                // timeout.
                if (this.session.parseTotalNum(response)) {
                	this.session.messageId = this.session.packCommand(2, this.session.meterId);
                	// Record indexes are 1-based. With zero records command 9 closes the meter.
                	this.session.recordIndex = 1;
                    if (this.session.totalRecords >= this.session.recordIndex) {
                    	this.session.buildCommand(this.session.recordIndex);
                    	this.session.sendPacket(this.session.messageId, this.session.commandBuffer);
                    	this.session.scheduleNextPoll();
                    	return;
                    }
                    this.session.messageId = this.session.packCommand(9, this.session.meterId);
                    this.session.sendPacket(this.session.messageId, this.session.stopCommand);
                    this.session.scheduleNextPoll();
                    return;
                }
                this.session.timeoutHandler.postDelayed(this.session.pollTask, 80);
                return;
            case 2:
                switch (this.session.parseRecord(response)) {
                    case success:
                    	this.session.messageId = this.session.packCommand(2, this.session.meterId);
                    	// Example with totalRecords 3: records 1, 2 and 3 are requested, and after
                    	// record 3 the index becomes 4, so command 9 closes the meter.
                    	this.session.recordIndex++;
                        if (this.session.totalRecords >= this.session.recordIndex) {
                        	this.session.buildCommand(this.session.recordIndex);
                        	this.session.sendPacket(this.session.messageId, this.session.commandBuffer);
                        	this.session.scheduleNextPoll();
                            return;
                        }
                        this.session.logger.debug("Audio", " all record end,close meter,");
                        this.session.logger.debug("Audio", "Close AccuChek Meter");
                        this.session.messageId = this.session.packCommand(9, this.session.meterId);
                        this.session.sendPacket(this.session.messageId, this.session.stopCommand);
                        this.session.scheduleNextPoll();
                        return;
                    case error:
                    	this.session.logger.debug("Audio", "Data Wrong ,retry");
                    	// The same recordIndex is requested again 80 ms later.
                    	this.session.timeoutHandler.postDelayed(this.session.pollTask, 80);
                        return;
                    // The parser can end the download before totalRecords is reached.
                    case end:
                    	this.session.logger.debug("Audio", "syncEnd,close Meter");
                    	this.session.messageId = this.session.packCommand(9, this.session.meterId);
                    	this.session.sendPacket(this.session.messageId, this.session.stopCommand);
                    	this.session.scheduleNextPoll();
                        return;
                    default:
                        return;
                }
            case 3:
                // On success command 2 is broadcast and no poll is scheduled, so nothing more is
                // requested.
                if (this.session.parseSuccessFlag(response)) {
                	this.session.sendCommand(2);
                    return;
                }
                this.session.logger.debug("Audio", "Data Wrong ,retry");
                this.session.timeoutHandler.postDelayed(this.session.pollTask, 80);
                return;
            case 9:
            	this.session.logger.debug("Audio", "switch off");
            	this.session.sendPacket(0, MeterCommand.powerOffCommand);
            	this.session.scheduleNextPoll();
                return;
            case 11:
            	// deviceCode and prefix get the same value; null sends the request again after 80
            	// ms.
            	this.session.prefix = this.session.parseText(response);
        	    this.session.deviceCode = this.session.prefix;
                if (this.session.deviceCode == null) {
                	this.session.logger.debug("Audio", "Data Wrong ,retry");
                	this.session.timeoutHandler.postDelayed(this.session.pollTask, 80);
                	return;
                }
                this.session.messageId = this.session.packCommand(12, this.session.meterId);
                this.session.sendPacket(this.session.messageId, this.session.ackCommand);
                this.session.scheduleNextPoll();
                return;
            case 12:
            	this.session.deviceId = this.session.parsePrefixedText(response);
                if (this.session.deviceId == null) {
                	this.session.logger.debug("Audio", "Data Wrong ,retry");
                	this.session.timeoutHandler.postDelayed(this.session.pollTask, 80);
                	return;
                }
                this.session.messageId = this.session.packCommand(13, this.session.meterId);
                this.session.sendPacket(this.session.messageId, this.session.recordCommand);
                this.session.scheduleNextPoll();
                return;
            case 13:
            	this.session.recordKey = this.session.parseDate(response);
                // The date part of recordKey must be exactly 11 characters before the time is
                // requested.
                if (this.session.recordKey != null && this.session.recordKey.length() == 11) {
                	this.session.messageId = this.session.packCommand(14, this.session.meterId);
                	this.session.sendPacket(this.session.messageId, this.session.timeCommand);
                	this.session.scheduleNextPoll();
                    return;
                }
                this.session.logger.debug("Audio", "Data Wrong ,retry");
                this.session.timeoutHandler.postDelayed(this.session.pollTask, 80);
                return;
            case 14:
            	// A retried time reply would otherwise append twice, so recordKey is cut back to
            	// its 11-character date part first.
            	if (this.session.recordKey != null && this.session.recordKey.length() > 11) {
            		this.session.recordKey = this.session.recordKey.substring(0, 11);
            	}
            	this.session.recordKey += this.session.parseTime(response);
                // Date plus time must total 25 characters, so the time part must add 14.
                if (this.session.recordKey != null && this.session.recordKey.length() == 25) {
                	this.session.messageId = this.session.packCommand(3, this.session.meterId);
                	this.session.sendPacket(this.session.messageId, this.session.dateCommand);
                	this.session.scheduleNextPoll();
                    return;
                }
                this.session.logger.debug("Audio", "Data Wrong ,retry");
                this.session.timeoutHandler.postDelayed(this.session.pollTask, 80);
                return;
            default:
                break;
        }
    }
}
