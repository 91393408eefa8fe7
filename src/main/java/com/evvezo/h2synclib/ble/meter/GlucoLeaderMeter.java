/*
 * Holds the command templates, expected handshake headers and sync counters for a GlucoLeader
 * glucose meter, plus the send, checksum and parsing helpers that GlucoLeaderHandler calls. The
 * constructor routes cable callbacks to that handler. startSyncMeter resets the handshake and
 * sends syncStartCommand. The handler then steps through the handshake, serial number, date-time
 * and record count. syncRecordData asks for record 1, and handleRecord asks for each following
 * record until the count is passed or an old record is met, then turns the meter off. Every send
 * posts the shared timeoutTask, which GlucoLeaderTimeout uses to resend.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.InfoType;
import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.util.Arrays;

/**
 * <H3>GLUCO LEADER BLE MEASUREMENT SYSTEM CLASS</H3>
 */
public class GlucoLeaderMeter extends MeterSyncBase {
	// step of the cable handshake, compared against the expected headers
	int handshakeStep;
	/**
	 * Offset added to every record's year in parseRecord; it is set from the serial-number reply,
	 * so it is 0 until that reply is parsed.
	 */
	int productYear;
	char[] cableInfoCommand = { };
	char[] startCommand = { 0x00 };
	char[] secondCommand = { 0x55 };
	char[] thirdCommand = { };
	char[] fourthCommand = {};
	char[] fifthCommand = {};
	char[] sixthCommand = {};
	/**
	 * Elements 1 and 2 carry the record number's high and low bytes, and appendChecksum overwrites
	 * the last element before each send.
	 */
	char[] recordRequestCommand = {};
	char[] recordRequest = {};
	char[] meterTurnOffCommand = {};
	byte[] expectedHeaderA = { 0x00 };
	byte[] expectedHeaderB = { 0x54, (byte)0xF1 };
	byte[] expectedHeaderC = {};
	byte[] pendingResponse = {};
	/**
	 * Shared by every send path: each send posts it, and the handler or the timeout removes it.
	 */
	final Runnable timeoutTask = new GlucoLeaderTimeout(this);
	protected Handler messageHandler;
	/**
	 * Counts the control-solution records that parseRecord skips instead of broadcasting.
	 */
	int controlSolutionCount = 0;

	public GlucoLeaderMeter(Context context, int id, String address) {
		super(context, id, address);
		// Replies from the cable arrive on this handler; meterType starts at 8 and may be replaced
		// by parseStatusFlags.
		this.messageHandler = new GlucoLeaderHandler(this);
		this.cableConnection.setCallbackHandler(this.messageHandler);
		this.logger.info("", "BLE MS_HMD_GlucoLeader create, id=[" + id + "],DeviceAddr=[" + address + "]");
		this.meterType = 8;
	}

	@Override
	protected void startSyncMeter() {
		this.logger.info("", "BLE MS_HMD_GlucoLeader StartSyncMeter");
		// Starting at 1 makes the first handshake reply compare against expectedHeaderA.
		this.handshakeStep = 1;
		this.waitingResponse = true;
		this.sendCommand(0, MeterCommand.syncStartCommand);
	}

	@Override
	public void syncRecordData() {
		this.logger.info("", "MS_HMD_GlucoLeader SyncRecordData");
		this.logger.info("", "LastRecordDataTime:" + this.lastRecordTime);
		// With no records on the meter the sync goes straight to turn-off.
		if(this.recordTotal == 0){
			sendMeterTurnOff();
		} else {
			// Record numbers start at 1 and are split big-endian; for example 300 gives 0x01 and
			// 0x2C.
			this.recordsProcessed = 1;
			this.recordRequest[1] = (char)(this.recordsProcessed >> 8 & 255);
			this.recordRequest[2] = (char)(this.recordsProcessed & 255);
			this.requestChecksum = this.buildChecksum(2, this.deviceId);
			this.sendCommandWithType(this.requestChecksum, this.appendChecksum(this.recordRequest), (byte)9);
		}
	}

	/**
	 * Command id 0 goes out as CableInfo and any other id as MeterInfo; the final assignment
	 * leaves retryCount at 3 for both types.
	 */
	void sendCommand(int commandId, char[] command) {
		InfoType infoType;
		if(commandId == 0) {
			infoType = InfoType.CableInfo;
			this.retryCount = 3;
		} else {
			infoType = InfoType.MeterInfo;
			this.retryCount = 5;
		}

		byte[] packet = this.cableConnection.buildCommand(commandId, command);
		this.cableConnection.sendChunk(packet, 0, infoType);
		this.handler.postDelayed(this.timeoutTask, (long)this.timeoutMillis);
		this.retryCount = 3;
	}

	/**
	 * Unlike sendCommand, this passes the explicit length and a type byte to the cable, and
	 * retryCount stays at 3 for cable commands or 5 for meter commands.
	 */
	void sendCommandWithType(int commandId, char[] command, byte commandType) {
		InfoType infoType;
		if(commandId == 0) {
			infoType = InfoType.CableInfo;
			this.retryCount = 3;
		} else {
			infoType = InfoType.MeterInfo;
			this.retryCount = 5;
		}

		byte[] packet = this.cableConnection.buildCommandWithLength(commandId, command, command.length, commandType);
		this.cableConnection.sendChunk(packet, 0, infoType);
		this.handler.postDelayed(this.timeoutTask, (long)this.timeoutMillis);
	}

	// stores the sum of all preceding elements in the last element
	public char[] appendChecksum(char[] command) {
		// Modifies the array in place and returns it; the sum is a char, so it wraps at 65536.
		// Example: {1, 2, 0} becomes {1, 2, 3}.
		int lastIndex = command.length - 1;
		char sum = 0;

		for(int index = 0; index < lastIndex; ++index) {
			sum += command[index];
		}

		command[lastIndex] = sum;
		return command;
	}

	/**
	 * Treats the last two bytes as a big-endian total and compares it with the unsigned sum of all
	 * earlier bytes; for example {0x01, 0x02, 0x00, 0x03} is valid, and null returns false.
	 */
	public boolean verifyChecksum(byte[] data) {
		boolean valid = false;
		if(data != null) {
			int length = data.length - 2;
			int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
			int sum = 0;

			for(int index = 0; index < length; ++index) {
				sum += data[index] & 255;
			}

			if(sum == expected) {
				valid = true;
			}
		}

		return valid;
	}

	private void sendMeterTurnOff() {
		this.logger.info("Control", "MeterTurnOff");
		// Turn-off uses checksum id 9 and command type 3.
		this.requestChecksum = this.buildChecksum(9, this.deviceId);
		this.sendCommandWithType(this.requestChecksum, this.meterTurnOffCommand, (byte)3);
	}

	/**
	 * Skips a six-byte prefix and requires the rest to equal the header for the given step
	 * exactly; any step other than 1 to 3 never matches, so the handler falls back to step 1.
	 */
	boolean matchesHeader(byte[] data, int step) {
		boolean matches = false;
		if(data != null) {
			byte[] payload = Arrays.copyOfRange(data, 6, data.length);
			if(step == 1 && Arrays.equals(payload, this.expectedHeaderA)) {
				matches = true;
			} else if(step == 2 && Arrays.equals(payload, this.expectedHeaderB)) {
				matches = true;
			} else if(step == 3 && Arrays.equals(payload, this.expectedHeaderC)) {
				matches = true;
			}
		}

		return matches;
	}

	void parseProductYear(byte[] payload) {
		// Reads payload byte 4 as an unsigned value.
		this.productYear = payload[4] & 255;
		this.logger.info("Control", "ProductYear=" + this.productYear);
	}

	void parseBrandModel(byte[] payload) {
		// Combines payload bytes 6 and 7 big-endian into a number stored in recordComment.
		this.recordComment = String.format("", new Object[]{Integer.valueOf((payload[6] & 255) << 8 | payload[7] & 255)});
		this.logger.info("Control", "MeterBrandModel=" + this.recordComment);
	}

	void parseStatusFlags(byte[] payload) {
		// Looks at the top two bits of payload byte 48: both set gives 1, exactly one set gives 0,
		// and neither set gives 8.
		if((payload[48] & 192) == 192) {
			this.meterType = 1;
		} else if((payload[48] & 192) != 64 && (payload[48] & 192) != 128) {
			this.meterType = 8;
		} else {
			this.meterType = 0;
		}

	}

	boolean parseSerialNumber(byte[] data) {
		boolean parsed = false;
		if(data != null) {
			byte[] payload = Arrays.copyOfRange(data, 6, data.length);
			// The payload after the six-byte prefix must pass verifyChecksum and begin with the
			// bytes -88 and 1.
			if(this.verifyChecksum(payload) && payload[0] == -88 && payload[1] == 1) {
				// Payload bytes 41 and 42 form a 16-bit prefix and bytes 43 to 45 a 24-bit suffix
				// of the serial number; product year, model and status flags are then read from
				// the same payload.
				byte[] serialBytes = Arrays.copyOfRange(payload, 41, 46);
				int serialPrefix = (serialBytes[0] & 255) << 8 | serialBytes[1] & 255;
				int serialSuffix = (serialBytes[2] & 255) << 16 | (serialBytes[3] & 255) << 8 | serialBytes[4] & 255;
				this.serialNumber = String.format("", new Object[]{Integer.valueOf(serialPrefix), Integer.valueOf(serialSuffix)});
				this.logger.info("Control", "MeterSerialNumber=" + this.serialNumber);
				this.parseProductYear(payload);
				this.parseBrandModel(payload);
				this.parseStatusFlags(payload);
				parsed = true;
			}
		}

		return parsed;
	}

	boolean parseDateTime(byte[] data) {
		boolean parsed = false;
		if(data != null) {
			byte[] payload = Arrays.copyOfRange(data, 6, data.length);
			// Only a 9-byte payload is accepted; the year is byte 1 plus 2000.
			if(payload != null && payload.length == 9) {
				String dateTime = new String();
				if(this.verifyChecksum(payload)) {
					int year = payload[1] + 2000;
					byte month = payload[2];
					byte day = payload[3];
					byte hour = payload[4];
					byte minute = payload[5];
					byte second = payload[6];
					dateTime = Integer.toString(year) + "-";
					// Adding 100 and keeping characters 1 and 2 pads each field to two digits; for
					// example 7 gives "107", which becomes "07". The result has the form
					// yyyy-MM-dd HH:mm:ss +0000.
					dateTime = dateTime + Integer.toString((int)month + 100).substring(1, 3) + "-";
					dateTime = dateTime + Integer.toString((int)day + 100).substring(1, 3) + " ";
					dateTime = dateTime + Integer.toString((int)hour + 100).substring(1, 3) + ":";
					dateTime = dateTime + Integer.toString((int)minute + 100).substring(1, 3) + ":";
					dateTime = dateTime + Integer.toString((int)second + 100).substring(1, 3) + " +0000";
					this.recordDateTime = dateTime;
					this.logger.info("Control", "MeterDateTime=" + this.recordDateTime);
					parsed = true;
				}
			}
		}

		return parsed;
	}

	boolean parseRecordCount(byte[] data) {
		boolean parsed = false;
		if(data != null) {
			byte[] payload = Arrays.copyOfRange(data, 6, data.length);
			// Accepts only a 44-byte payload that passes the checksum and starts with -88 and 2;
			// the total is payload bytes 9 and 10 big-endian.
			if(payload != null && payload.length == 44 && this.verifyChecksum(payload) && payload[0] == -88 && payload[1] == 2) {
				this.recordTotal = (payload[9] & 255) << 8 | payload[10] & 255;
				this.logger.info("Control", "RecordTotalNum=" + this.recordTotal);
				this.broadcastCommandComment(6, 195, "RecordTotalNum = " + this.recordTotal);
				parsed = true;
			}
		}

		return parsed;
	}

	/**
	 * Returns error for null, short or bad-checksum data, success for a control-solution, new or
	 * future-dated record, and end once classifyRecord reports any other status.
	 */
	SyncResult parseRecord(byte[] data) {
		SyncResult result;

		int recordStatusCode ;

		if (data == null) {
			result = SyncResult.error;
		} else {
			byte[] recordData = Arrays.copyOfRange(data, 6, data.length);
			if (recordData != null && recordData.length == 9) {
				if (verifyChecksum(recordData)) {
					// The type joins bit 7 of byte 5, as the value 4, with bits 2 and 3 of byte 0;
					// types 2 and 3 are control-solution records and are counted but not
					// broadcast.
					int recordType = recordData[5] >> 5 & 4 | recordData[0] >> 2 & 3;
					if (recordType == 2 || recordType == 3) {
						logger.info("Control", "Record Data is CONTROL SOLUTION ");
						broadcastCommandParam(6, 196);
						controlSolutionCount++;
						result = SyncResult.success;
					} else {
						if (recordType == 0) {
							// The status code is stored as a char: 66 is 'B', 65 is 'A' and 78 is
							// 'N'.
							recordStatusCode = 66;
						} else if (recordType == 1) {
							recordStatusCode = 65;
						} else {
							recordStatusCode = 78;
						}

						String dateTimeStr = new String();
						// Fields are packed into bits. The year is the low nibble of byte 4 plus
						// 2000 plus productYear. The month is the high nibble of byte 0, and the
						// day is the top five bits of byte 2. The hour is the low three bits of
						// byte 2 followed by the top two bits of byte 3, and the minute is the low
						// six bits of byte 3.
						int year = (recordData[4] & 0xF) + 2000;
						year = year + productYear;
						int month = (recordData[0] & 0xF0) >> 4;
						int day = (recordData[2] & 0xF8) >> 3;
						int hour = recordData[2] & 7;
						hour = hour << 2 | recordData[3] >> 6 & 3;
						int minute = recordData[3] & 0x3F;
						logger.info("control", year + "," + month + "," + day + "," + hour + "," + minute);

						dateTimeStr = Integer.toString(year) + "-";
						dateTimeStr = dateTimeStr + Integer.toString(100 + month).substring(1, 3) + "-";
						dateTimeStr = dateTimeStr + Integer.toString(100 + day).substring(1, 3) + " ";
						dateTimeStr = dateTimeStr + Integer.toString(100 + hour).substring(1, 3) + ":";
						dateTimeStr = dateTimeStr + Integer.toString(100 + minute).substring(1, 3) + "";
						RecordStatus recordStatus = this.classifyRecord(dateTimeStr);
						// The value is ten bits: bits 0 and 1 of byte 0 above byte 1. Example:
						// 0x11 and 0x2C give 0x100 | 0x2C = 300.
						int bloodGlucose = (recordData[0] << 8 & 768) | recordData[1] & 255;
						float bloodGlucoseFloat = bloodGlucose;
						logger.info("", "Record=" + dateTimeStr + "[" + bloodGlucoseFloat + "]" + ",RecordStatus=" + (char)recordStatusCode);

						if (recordStatus == RecordStatus.NewRecord) {
							broadcastRecordWithStatus(0x20, dateTimeStr, bloodGlucoseFloat, 0, (char)recordStatusCode);
							result = SyncResult.success;
						} else if (recordStatus == RecordStatus.OverSystemTime) {
							logger.info("", "RecordTimeOver:" + dateTimeStr);
							broadcastCommandComment(6, 197, dateTimeStr);
							result = SyncResult.success;
						} else {
							result = SyncResult.end;
						}
					}
				} else {
					result = SyncResult.error;
				}
			} else {
				result = SyncResult.error;
			}
		}
		return result;
	}

	void handleRecord(byte[] data) {
		// Example with recordTotal 3: success on record 3 makes recordsProcessed 4, which exceeds
		// the total, so the meter is turned off. An error reposts the timeout after 50 ms so the
		// same request is resent.
		switch(parseRecord(data)) {
			case success:
				++recordsProcessed;
				if(recordsProcessed <= recordTotal) {
					recordRequest[1] = (char)(recordsProcessed >> 8 & 255);
					recordRequest[2] = (char)(recordsProcessed & 255);
					requestChecksum = buildChecksum(2, deviceId);
					sendCommandWithType(requestChecksum, appendChecksum(recordRequest), (byte) 9);
				} else {
					sendMeterTurnOff();
				}
				break;
			case error:
				handler.postDelayed(timeoutTask, 50L);
				break;
			case end:
				sendMeterTurnOff();
				break;
			default:
				break;
		}

	}
}
