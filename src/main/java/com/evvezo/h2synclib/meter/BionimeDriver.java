/*
 * Reads a meter over the cable in two phases run on timeoutHandler. startSyncMeter sends a fixed
 * series of checksummed requests, each with its own packBytes value in pendingCount and its own
 * parser, and it retries each stage, sending command 5 when a stage's last try fails; once the
 * record count is known, it sends command 2. syncRecordData then starts a walk over record indices
 * from 1, written little-endian into bytes 2-3 of recordIndexCmd, and each posted syncRecordTask
 * requests one record through processRecordReply and parseRecordFrame. readAttempts holds the
 * meter's record count, recordTotal an upper bound, writeAttempts the current index and syncMode
 * the remaining error retries.
 */
package com.evvezo.h2synclib.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class BionimeDriver extends CableMeterSync
{
	/**
	 * modelName and firmwareVersion2 are filled during startSyncMeter and decide, in isKnownModel,
	 * whether the serial stage runs; statusByte keeps the raw status byte of the date reply.
	 */
	String modelName;
	String firmwareVersion2;
	byte statusByte;

	char[] syncStartCmd = {0x00, 0x03};

	/**
	 * Upper bound for record indices until parseRecordTotal replaces it with the meter's value.
	 */
	int recordTotal = 1000;

	// Firmware versions for which the serial number request is skipped when the model name is blank
	static final String knownModels[] = {"",
										 "",
										 ""};

	char[] firmwareCmd = {};
	char[] modelNameCmd = {};
	char[] meterDateTimeCmd = {};
	char[] serialNumberCmd = {};
	char[] recordCmd = {};
	char[] recordIndexCmd = {};
	/**
	 * Counts control-solution records skipped during the walk; it appears in the summary comment.
	 */
	int controlSolutionCount=0;
	final Runnable startSyncTask = new BionimeStartSyncTask(this);
	final Runnable syncRecordTask = new BionimeSyncRecordTask(this);
	protected Handler handler = new ControlHandler2(this);

	public BionimeDriver(Context paramContext, int paramInt)
	{
		super(paramContext, paramInt);
		usbManager.handler = this.handler;
		logger.log("Control","OTG MS_Bionime create, id=[" + paramInt + "]");
		// dataBits is not set here; parseMeterStatus sets it from the status reply.
		pollLimit = 200;
		retryLimit = 3;
	}

	@Override
	protected void startMeterSync()
	{
		timeoutHandler.postDelayed(startSyncTask, 5L);
	}

	protected void startSyncMeter() throws InterruptedException {
		logger.log("Control","OTG Bionime StartSyncMeter");
		initUart(syncStartCmd);
		boolean parseModeSuccess = false;
		// The model name gets five tries; every later stage gets three.
		for (int i=0; i<5; ++i) {
			pendingCount = packBytes(11, cableType);
			byte[] modelNameFrame = requestDataWithFlag(pendingCount,appendChecksum(modelNameCmd), (byte) 8);
			parseModeSuccess = parseModelName(modelNameFrame);
			if (parseModeSuccess) {
				break;
            } else if( i == 4 ) {
				sendCommandWithParam(5, 160);
				return;
            }
        }

		boolean parseMeterDateTimeSuccess = false;
		// The meterDateTimeCmd reply is parsed as the firmware version text, with code 0xFE.
		for( int i = 0; i < 3; i++ ) {
			pendingCount = packBytes(15, cableType);
			byte[] versionFrame = requestDataWithFlag(pendingCount, appendChecksum(meterDateTimeCmd), (byte) 7);
			parseMeterDateTimeSuccess = parseFirmwareVersion(versionFrame);
			if( parseMeterDateTimeSuccess ) {
				break;
			} else if( i == 2 ) {
				sendCommandWithParam(5, 160);
				return;
			}
		}

		boolean parseFirmwareSuccess = false;
		for (int i = 0; i < 3; ++i) {
			pendingCount = packBytes(0, cableType);
			byte[] arrayOfByte = requestDataWithFlag(pendingCount, appendChecksum(this.firmwareCmd), (byte) 3);
			parseFirmwareSuccess = isFirmwareFrame(arrayOfByte);
			if (parseFirmwareSuccess) {
				break;
			} else if( i == 2 ) {
				sendCommandWithParam(5, 160);
				return;
			}
		}

		// A known model skips both serial requests.
		boolean existingModel = isKnownModel(modelName, firmwareVersion2);
		if (!existingModel) {
			boolean parseSerialSuccess = false;

			byte[] arrayOfByte = null;
			byte j = 0;

			// The first serial request passes 8 and yields the announced reply size; after a 100
			// ms pause, the request is repeated with that size and the same pendingCount.
			for (int i = 0; i < 3; ++i) {
				pendingCount = packBytes(12, cableType);
				arrayOfByte = requestDataWithFlag(pendingCount, appendChecksum(serialNumberCmd), (byte) 8);
				j = parseSerialRequestLength(arrayOfByte);
				if (j > 0) {
					break;
				} else if (i == 2) {
					sendCommandWithParam(5, 160);
					return;
				}
			}

			Thread.sleep(100L);

			for (int i = 0; i < 3; ++i) {
				arrayOfByte = requestDataWithFlag(pendingCount, appendChecksum(serialNumberCmd), j);
				parseSerialSuccess = parseSerialNumber(arrayOfByte);
				if (parseSerialSuccess) {
					break;
				} else if (i == 2) {
					sendCommandWithParam(5, 160);
					return;
				}
			}
		}
		boolean parseRecordSuccess = false;
		// The recordCmd reply must pass parseMeterDateTime, which sets meterId, and then
		// parseMeterStatus, which sets dataBits.
		for (int i = 0; i < 3; ++i) {
			pendingCount = packBytes(14, cableType);
			byte[] arrayOfByte = requestDataWithFlag(pendingCount, appendChecksum(recordCmd), (byte) 9);
			parseRecordSuccess = parseMeterDateTime(arrayOfByte);
			if (parseRecordSuccess) {
				parseRecordSuccess = parseMeterStatus(arrayOfByte);
				if (parseRecordSuccess) {
					break;
				}
			} else if (i == 2) {
				sendCommandWithParam(5, 160);
				return;
			}
		}

		boolean parseRecordTotalSuccess = false;
		for (int i = 0; i < 3; ++i) {
			// Index 0 in bytes 2-3 asks for the reply that parseRecordTotal expects to echo index
			// 0.
			recordIndexCmd[3] = 0;
			recordIndexCmd[2] = 0;
			pendingCount = packBytes(1, cableType);
			byte[] arrayOfByte = requestDataWithFlag(pendingCount, appendChecksum(recordIndexCmd), (byte) 11);
			parseRecordTotalSuccess = parseRecordTotal(arrayOfByte);
			if (parseRecordTotalSuccess) break;
			if (i == 2) {
				sendCommandWithParam(5, 160);
				return;
			}
		}
		sendCommand(2);
	}

	@Override
	public void syncRecordData() {
		logger.log("Control","MS_Bionime SyncRecordData");
		logger.log("Control","LastRecordDataTime:" + lastSyncTime);
		// Record indices start at 1; a meter reporting zero records finishes at once with the
		// counters and command 4.
		this.writeAttempts = 1;
		if(readAttempts == 0) {
			try {
				switchOff();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sendCommandWithComment(6, 195, "TimeOut:" +errorCount+ ",TriggerFailCount:" + timeoutCount
					+ ",MaxTriggerResponse:" + maxPollCount);
			sendCommand(4);
			return;
		}
		else {
			// Low byte goes in position 2 and high byte in 3, so index 258 becomes 0x02, 0x01.
			recordIndexCmd[2] = ((char)(this.writeAttempts & 0xFF));
			recordIndexCmd[3] = ((char)(this.writeAttempts >> 8 & 0xFF));
			// pendingCount is set once here and reused by every record request.
			this.pendingCount = packBytes(2, cableType);
			// syncMode is the error retry budget, refilled to maxRetries after every good record.
			this.syncMode = this.maxRetries;
			this.timeoutHandler.postDelayed(this.syncRecordTask, 1L);
		}

	}

	/**
	 * Entry point for each posted syncRecordTask.
	 */
	public void pollRecord()
	{
		processRecordReply();
	}

	public void processRecordReply()
	{

		try
		{

			byte[] typeError = null;
			// Each step resends recordIndexCmd with a fresh checksum, so an error retry asks for
			// the same index again.
			typeError = requestDataWithFlag(pendingCount,appendChecksum(recordIndexCmd), (byte) 11);
			SyncStatus status = parseRecordFrame(typeError);
			switch (status) {
				case success:
					this.syncMode = this.maxRetries;
					this.writeAttempts += 1;
					// The walk goes on while the new index is at most both readAttempts and
					// recordTotal; with readAttempts 300, indices 1 to 300 are read and 301 ends
					// it.
					if(!((writeAttempts < 0) || (writeAttempts > readAttempts) || (writeAttempts > recordTotal)) ) {
						recordIndexCmd[2] = ((char)(writeAttempts & 0xFF));
						recordIndexCmd[3] = ((char)(writeAttempts >> 8 & 0xFF));
						timeoutHandler.postDelayed(syncRecordTask, 1L);
					} else {
						switchOff();
						sendCommandWithComment(6, 195, "ControlSolutionCnt="+ controlSolutionCount + "TimeOut:" + this.errorCount + ",TriggerFailCount:" + this.timeoutCount
								+ ",MaxTriggerResponse:" + this.maxPollCount);
						sendCommand(4);
					}
					break;
				// end comes from a record that is neither new nor past the system time, so the
				// walk stops at the first such record.
				case end:
					switchOff();
					sendCommandWithComment(6, 195, "ControlSolutionCnt="+ controlSolutionCount + "TimeOut:" + this.errorCount + ",TriggerFailCount:" + this.timeoutCount
							+ ",MaxTriggerResponse:" + this.maxPollCount);
					sendCommand(4);
					break;
				case error:
					// The decrement happens after the test, so with syncMode at M, M consecutive
					// errors are retried and the next one turns the cable off and sends command 5.
					if (syncMode-- > 0) {
						errorCount += 1;
						logger.error("","Record data wrong, retry :" + this.syncMode);

						sendCommandWithComment(6, 195, "Record data wrong, retry :" + this.syncMode);
						timeoutHandler.postDelayed(syncRecordTask, 1L);
					} else {
						switchOff();
						sendCommandWithParam(5, 160);
					}
					break;
				default:
					break;
			}

		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sums every char but the last into the last slot, in place, wrapping at 16 bits, so {0x10,
	 * 0x20, 0} ends as {0x10, 0x20, 0x30}. The same array is returned, so each command keeps its
	 * checksum between calls.
	 */
	public char[] appendChecksum(char[] paramArrayOfChar) {
		int i = paramArrayOfChar.length - 1;
		char j = 0;
		for( int k = 0; k < i; k++) {
			j = (char)(j + paramArrayOfChar[k]);
		}
		paramArrayOfChar[i] = j;
		return paramArrayOfChar;
	}

	/**
	 * Accepts a frame that starts with 'O' and the given reply code and whose last byte is the
	 * 8-bit sum of all bytes before it. For {0x4F, 0xF8, 0x01, s}, s must be 0x48, the low byte of
	 * 0x148. A null frame fails.
	 */
	public boolean copyUntil(byte frame[], byte value) {
		boolean result = false;
		if(frame != null) {
			int len = (frame.length - 1);
			if( (frame[0] == 'O') && (frame[1] == value) ) {
				byte checksum = 0;
				for( int i = 0; i < len; i++ ) {
					checksum = (byte)(checksum + frame[i]);
				}
				if( checksum == frame[len]) {
					result = true;
				}
			}
		}
		return result;
	}

	// Frame with two checksums: one over all bytes and one over the payload from index 3
	public boolean verifyDoubleSumFrame(byte[] frame, byte value) {
		boolean result = false;
		if(frame != null) {
			int len = (frame.length - 1);
			if( (frame[0] == 'O') && (frame[1] == value) ) {
				byte checksum1 = 0;
				byte checksum2 = 0;
				for( int i = 0; i < len; i++ ) {
					checksum1 = (byte)(checksum1 + frame[i]);
				}
				for( int i = 3; i < len - 1; i++ ) {
					checksum2 = (byte)(checksum2 + frame[i]);
				}
				// Both sums must match, after the same 'O' and reply-code header test that
				// copyUntil makes.
				if((checksum1 == frame[len]) && (checksum2 == frame[len - 1])) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Returns false at once unless modelName equals the compared text; then it is true only if
	 * firmwareVersion equals an entry of knownModels.
	 */
	public boolean isKnownModel(String modelName, String firmwareVersion) {
		boolean result = false;
		if(!modelName.equals("")) {
			return result;
		}
		for( int i = 0; i < knownModels.length; i++ ) {
			if(firmwareVersion.equals(knownModels[i])) {
				result = true;
				return result;
			}
		}
		return result;
	}

	boolean isFirmwareFrame(byte[] firmwareFrame) {
		// A firmware reply only needs reply code 253 and a valid sum; its contents are not kept.
		return copyUntil(firmwareFrame, (byte) 253);
	}

	/**
	 * Accepts code 0xFE and keeps the bytes between the two header bytes and the trailing sum as
	 * firmwareVersion2; parseModelName does the same with code 0xFF for modelName.
	 */
	boolean parseFirmwareVersion(byte[] versionFrame) {
		boolean result = false;
		byte[] versionBytes = null;
		if (copyUntil(versionFrame, (byte)0xFE)) {
			versionBytes = Arrays.copyOfRange(versionFrame, 2, versionFrame.length - 1);
			try {
				this.firmwareVersion2 = new String(versionBytes, "UTF-8");
				logger.log("Control","" + firmwareVersion2);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result = true;
		}
		return result;
	}

	boolean parseModelName(byte[] frame) {
		boolean result=false;
		byte[] byteArray = null;
		if (copyUntil(frame, (byte)0xFF)) {
			byteArray = Arrays.copyOfRange(frame, 2, frame.length - 1);
			try {
				this.modelName = new String(byteArray, "UTF-8");
				logger.log("Control","MeterModelName=" + this.modelName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result = true;
		}
		return result;
	}

	/**
	 * For a reply of more than 5 bytes starting 'O', 0xE7, the length byte plus 5 gives the full
	 * serial reply size, so 12 becomes 17. A length byte above 30, or any other reply, returns 0,
	 * which startSyncMeter retries.
	 */
	byte parseSerialRequestLength(byte[] frame)
	{

		if((frame != null) && (frame.length > 5) && (frame[0] == 79) && (frame[1] == -25)) {
			if(frame[2] <= 30)
				return ((byte)(frame[2] + 5));
		}
		return 0;
	}

	boolean parseSerialNumber(byte[] frame) {
		boolean result = false;
		byte[] serialBytes = null;
		if(frame != null && verifyDoubleSumFrame(frame, (byte) 0xE7)) {
			// Skips the three header bytes and drops the two trailing sums.
			serialBytes = Arrays.copyOfRange(frame, 3, frame.length - 2);
			try {
				this.deviceModel = new String(serialBytes, "UTF-8");
				logger.log("Control","MeterSerialNumber=" + this.deviceModel);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result = true;
		}
		return result;
	}

	boolean parseMeterDateTime(byte[] frame) {
		boolean result = false;
		if (frame != null) {
			String dateTime = new String();
			if (!(frame.length != 9) && copyUntil(frame, (byte)0xF9)) {
				// A nine-byte reply with code 0xF9 holds byte 3 as the year within 2000, the low 4
				// bits of byte 4 as the month minus 1 and the low 5 bits of byte 5 as the day
				// minus 1, then hour and minute. Bytes 24, 0x00, 0x0E, 9, 30 give "2024-01-15
				// 09:30", and an hour above 23 rejects the frame.
				int i = frame[3];
				int j = (frame[4] & 0xF) + 1;
				int k = (frame[5] & 0x1F) + 1;
				int m = frame[6] & 0x1F;
				int n = frame[7] & 0x3F;
				if (!(m > 23 ) ) {
					// Adding 100 and dropping the first digit pads to two digits, so 9 becomes
					// "109" and then "09".
					dateTime = "20" + Integer.toString(100 + i).substring(1, 3) + "-";
					dateTime+=(Integer.toString(100 + j).substring(1, 3) + "-");
					dateTime+=(Integer.toString(100 + k).substring(1, 3) + " ");
					dateTime+=(Integer.toString(100 + m).substring(1, 3) + ":");
					dateTime+=(Integer.toString(100 + n).substring(1, 3) + "");
					this.meterId = dateTime;
					logger.log("Control","MeterDateTime=" + meterId);
					result = true;
				}
			}
		}
		return result;
	}

	boolean parseMeterStatus(byte[] frame) {
		boolean result = false;
		// Bit 0x02 of byte 2 selects dataBits 1; otherwise dataBits is 0.
		if ((frame != null) && (frame.length == 9) && copyUntil(frame, (byte)0xF9)) {
			this.statusByte = frame[2];
			if ((frame[2] & 0x2) == 0) {
				this.dataBits = 0;
			} else {
				this.dataBits = 1;
			}
			result = true;
		}
		return result;
	}

	boolean parseRecordTotal(byte[] frame) {
		boolean result = false;
		if (copyUntil(frame, (byte)0xF8)) {
			// The echoed index in bytes 2-3 must be 0. Bytes 4-5 then give readAttempts and bytes
			// 6-7 give recordTotal, each little-endian, so 0x2C, 0x01 reads as 300.
			int i = (frame[3] & 0xFF) << 8 | (frame[2] & 0xFF);
			if( i == 0 ) {
			int m = (frame[5] & 0xFF) << 8 | (frame[4] & 0xFF);
			this.readAttempts = m;
			int n = (frame[7] & 0xFF) << 8 | (frame[6] & 0xFF);
			this.recordTotal = n;
				logger.log("Control","RecordTotalNum=" + this.readAttempts + "/" + this.recordTotal);
			sendCommandWithComment(6, 195, "RecordTotalNum = " + this.readAttempts + "/" + this.recordTotal);
			result = true;
			}
		}
		return result;
	}

	SyncStatus parseRecordFrame(byte[] frame) {
		SyncStatus result;
		String recordDateTime = null;
		// 0x4E is 'N', the status letter used unless the flag bits in byte 8 pick another.
		int pairIndex = 0x4E;
		if (frame == null) {
			return SyncStatus.error;
		}
		if(copyUntil(frame, (byte)0xF8)) {
			// In byte 8, 0x04 marks a control-solution record, which is counted and skipped; 0x28
			// masked to 32 is skipped with a comment; 8 and 40 set the status letter to 'B' and
			// 'A'.
			int flagBits = frame[8] & 0x28;
			byte isControlSolution = (byte)(frame[8] & 0x04);
			boolean isControlSolutionBoolean = isControlSolution == 4;
			if( isControlSolutionBoolean ) {
				logger.log("Control","Record Data is CONTROL SOLUTION ");
				sendCommandWithParam(6, 196);
				this.controlSolutionCount++;
				result = SyncStatus.success;
			} else if(flagBits == 32) {
				sendCommandWithComment(6, 195, "No Average");
				result = SyncStatus.success;
			} else {
				if (flagBits == 8) {
					pairIndex = 66;
				} else if (flagBits == 40) {
					pairIndex = 65;
				}
				recordDateTime = new String();
				// The month is split: the top two bits of byte 5 give its high bits and the top
				// two of byte 4 its low bits, plus 1. With byte 4 = 0x4E and byte 5 = 0x0A, the
				// month is 0+1+1 = 2, the day 14+1 = 15 and the hour 10.
				String year = "20" + Integer.toString(100 + ((frame[7] & 127))).substring(1, 3) + "-";
				recordDateTime += year;
				String mon = Integer.toString(100 + (((frame[5] & 0xC0) >> 4) + ((frame[4] & 0xC0) >> 6) + 1)).substring(1, 3) + "-";
				recordDateTime += mon;
				String day = Integer.toString(100 + ((frame[4] & 0x1F) + 1)).substring(1, 3) + " ";
				recordDateTime += day;
				String hour = Integer.toString(100 + (frame[5] & 0x1F)).substring(1, 3) + ":";
				recordDateTime += hour;
				recordDateTime += Integer.toString(100 + (frame[6] & 0x3F)).substring(1, 3) + "";

				RecordStatus recordStatus = classifyRecord(recordDateTime);
				// The value has 10 bits, the low two bits of byte 8 above byte 9, so 0x01, 0x2C
				// gives 300.
				float iResult = (frame[8] << 8 & 0x300 | frame[9] & 0xFF);
				logger.log("","Record=" + recordDateTime + "[" + iResult + "],RecordStatus=" + (char) pairIndex);
				// New records are stored with flag 0 and the status letter; records past the
				// system time are reported and the walk goes on; any other record ends it.
				if (recordStatus == RecordStatus.NewRecord) {
					sendRecordWithStatus(32, recordDateTime, iResult, 0, (char) pairIndex);
					result = SyncStatus.success;
				} else {
					if (recordStatus == RecordStatus.OverSystemTime) {
						logger.log("","RecordTimeOver:" + recordDateTime);
						sendCommandWithComment(6, 197, recordDateTime);
						result = SyncStatus.success;
					} else {
						result = SyncStatus.end;
					}
				}
			}
		} else
			result = SyncStatus.error;
		return result;
	}
}
