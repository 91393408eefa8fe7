/*
 * Turns each message from the cable connection into the next step of a GlucoLeaderMeter sync,
 * keeping all of its state in that meter's shared fields. Each message's what code goes to
 * handleControlCode first. The data bytes are dispatched only when that call does not handle the
 * code and the meter is not stopped. Branch 0 runs the cable handshake and the status replies. The
 * other branches parse the serial number, date-time, record count and records. Each either issues
 * the next command or reposts timeoutTask after 50 ms so that GlucoLeaderTimeout resends the last
 * command.
 */
package com.evvezo.h2synclib.ble.meter;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class GlucoLeaderHandler extends Handler {
	GlucoLeaderHandler(GlucoLeaderMeter meter) {
		this.meter = meter;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		byte[] data = (byte[])message.obj;
		// A stopped meter ignores every message, and codes that handleControlCode accepts never
		// reach the data switch.
		if(!this.meter.stopped && !this.meter.handleControlCode(message.what)) {
			// While waitingResponse is true, as startSyncMeter leaves it, the armed timeout is
			// kept; status reply 6 is what clears the flag and cancels the timeout.
			if(!this.meter.waitingResponse) {
				this.meter.handler.removeCallbacks(this.meter.timeoutTask);
			}

			// Only the low four bits of the first byte pick the branch; for example 0x2C & 15 = 12
			// selects the serial-number branch.
			switch(data[0] & 15) {
				case 0:
					// A nonzero second byte marks a handshake reply; a zero second byte is a
					// status reply whose code sits in data[7].
					if(data[1] != 0) {
						// Example: at step 1 a matching reply moves to step 2 and sends
						// secondCommand, while a mismatch drops back to step 1 and resends
						// startCommand.
						if(this.meter.matchesHeader(data, this.meter.handshakeStep)) {
							++this.meter.handshakeStep;
						} else {
							this.meter.handshakeStep = 1;
						}

						this.meter.requestChecksum = this.meter.buildChecksum(0, this.meter.deviceId);
						// A step above 4 sends nothing here.
						switch(this.meter.handshakeStep) {
							case 1:
								this.meter.sendCommandWithType(this.meter.requestChecksum, this.meter.startCommand, (byte)1);
								break;
							case 2:
								this.meter.sendCommandWithType(this.meter.requestChecksum, this.meter.secondCommand, (byte)2);
								break;
							case 3:
								this.meter.sendCommandWithType(this.meter.requestChecksum, this.meter.thirdCommand, (byte)3);
								break;
							case 4:
								// Step 4 rebuilds the checksum with id 12 and has appendChecksum
								// write the element sum into fourthCommand's last slot before
								// sending.
								this.meter.requestChecksum = this.meter.buildChecksum(12, this.meter.deviceId);
								this.meter.sendCommandWithType(this.meter.requestChecksum, this.meter.appendChecksum(this.meter.fourthCommand), (byte)52);
						}
					} else {
						switch(data[7]) {
							case 2:
								this.meter.broadcastCommand(4);
								break;
							case 3:
								// Status 3 restarts the handshake from startCommand with a 1000 ms
								// timeout; retryCount is set to 10 after sending because
								// sendCommandWithType overwrites it.
								this.meter.broadcastCommand(1);
								this.meter.timeoutMillis = 1000;
								this.meter.requestChecksum = this.meter.buildChecksum(0, this.meter.deviceId);
								this.meter.sendCommandWithType(this.meter.requestChecksum, this.meter.startCommand, (byte)1);
								this.meter.retryCount = 10;
								break;
							case 5:
								// Status 5 stores device info and battery level, asks the cable
								// for its info, then falls through to the break.
								this.meter.deviceInfo = this.meter.parseDeviceInfo(data);
								this.meter.batteryLevel = this.meter.parseBattery(data);
								this.meter.requestChecksum = 0;
								this.meter.sendCommand(this.meter.requestChecksum, this.meter.cableInfoCommand);
							case 4:
							default:
								break;
							case 6:
								this.meter.waitingResponse = false;
								// Status 6 ends the waiting phase, so the timeout is cancelled
								// before meterReadyCommand arms a new one.
								this.meter.handler.removeCallbacks(this.meter.timeoutTask);
								this.meter.meterName = this.meter.parseMeterName(data);
								this.meter.requestChecksum = 0;
								this.meter.sendCommand(this.meter.requestChecksum, MeterCommand.meterReadyCommand);
						}
					}
					break;
				case 1:
					if(this.meter.parseRecordCount(data)) {
						this.meter.broadcastCommand(2);
					} else {
						// A record-count reply that fails parsing is not answered; the 50 ms
						// timeout triggers a resend instead.
						this.meter.handler.postDelayed(this.meter.timeoutTask, 50L);
					}
					break;
				case 2:
					this.meter.handleRecord(data);
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 10:
				case 11:
				case 13:
				default:
					break;
				case 9:
					this.meter.logger.info("", "switch off");
					this.meter.requestChecksum = 0;
					this.meter.sendCommand(this.meter.requestChecksum, MeterCommand.switchOffCommand);
					break;
				case 12:
					if(this.meter.parseSerialNumber(data)) {
						this.meter.requestChecksum = this.meter.buildChecksum(14, this.meter.deviceId);
						// A valid serial number is followed by the record request, typed 9 with a
						// checksum built from id 14.
						this.meter.sendCommandWithType(this.meter.requestChecksum, this.meter.recordRequestCommand, (byte)9);
					} else {
						this.meter.handler.postDelayed(this.meter.timeoutTask, 50L);
					}
					break;
				case 14:
					if(this.meter.parseDateTime(data)) {
						this.meter.requestChecksum = this.meter.buildChecksum(1, this.meter.deviceId);
						// A valid date-time is followed by fifthCommand, whose last element
						// receives the checksum, typed 44.
						this.meter.sendCommandWithType(this.meter.requestChecksum, this.meter.appendChecksum(this.meter.fifthCommand), (byte)44);
					} else {
						this.meter.handler.postDelayed(this.meter.timeoutTask, 50L);
					}
			}
		}

	}

	final GlucoLeaderMeter meter;
}
