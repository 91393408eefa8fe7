/*
 * Reads a meter through a cable bridge that is driven by numbered register writes and reads, in
 * two phases run on timeoutHandler. startMeterSync posts startSyncTask, whose startSyncMeter sets
 * up the UART and asks up to five times for the header frame; once parseSerialAndDate takes the
 * model and meter time from it, command 2 is sent. syncRecordData then posts syncRecordTask, which
 * calls readNextRecord. Each call fetches one frame through sendCommandAndRead and passes it to
 * handleRecord, and a true result reposts the task, so records are read one per posted step.
 * pendingCount, set by packBytes before each phase, is the first argument to every frame built.
 */
package com.evvezo.h2synclib.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class BayerContourDriver extends CableMeterSync
{
	/**
	 * Bytes passed to initUart before the first request.
	 */
	char[] startCmd = {(char)0x20, (char)0x03};
	char[] ackBytes = {(char)0x06}; //ACK:06H
	/**
	 * Sent in place of ackBytes on record-read attempts other than the first and the last.
	 */
	char[] nakBytes = {(char)0x15};
	/**
	 * Offset where findDelimiters and copyUntil start scanning a reply.
	 */
	int recordIndex = 0;

	/**
	 * Built once and held in fields, so removeCallbacks in each task's run finds queued copies of
	 * the same Runnable object.
	 */
	final Runnable startSyncTask = new BayerStartSyncTask(this);
	final Runnable syncRecordTask = new BayerSyncRecordTask(this);

	/**
	 * Handed to usbManager in the constructor; BayerMessageHandler forwards its messages to
	 * handleCommand.
	 */
	protected Handler handler = new BayerMessageHandler(this);

	public BayerContourDriver(Context paramContext, int paramInt)
	{
		super(paramContext, paramInt);
		logger.log("Control","OTG MS_BayerContour create, id=[" + paramInt + "]");
		usbManager.handler = this.handler;
		// With pollLimit 200 and the 10 ms poll sleep used once lastSyncTime is set, one attempt
		// sleeps up to 2 s, and retryLimit 5 caps the attempts per read.
		dataBits = 8;
		pollLimit = 200;
		retryLimit = 5;
	}

	@Override
	protected void startMeterSync()
	{
		timeoutHandler.postDelayed(startSyncTask, 5L);
	}

	protected void startSyncMeter() throws InterruptedException {
		logger.log("Control","OTG BayerContour StartSyncMeter");
		initUart(startCmd);
		pendingCount = packBytes(12, cableType);

		// Five tries, with a 1 s pause after each failure; only a reply that parseSerialAndDate
		// accepts sends command 2, and after the fifth failure command 5 is sent instead.
		for (int i=0; i<5; ++i) {
			byte[] arrayOfByte = sendCommandAndRead(pendingCount, CommandType.GetSerialNumberDateTime);
			if ( parseSerialAndDate(arrayOfByte)) {
				sendCommand(2);
				return;
			}
			Thread.sleep(1000L);
			if (i == 4) {
				sendCommandWithParam(5, 160);
			}

		}
	}

	@Override
	public void syncRecordData() {
		logger.log("","MS_BayerContour SyncRecordData");
		logger.log("","LastRecordDataTime:" + lastSyncTime);
		try
		{
			// Passing null makes packSerialNumber return its six-byte buffer without packing any
			// digits.
			sendData(this.packSerialNumber(null), 6);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// writeAttempts counts readNextRecord calls from zero, and pendingCount switches to the
		// record-read value used by every later frame.
		this.writeAttempts = 0;
		this.pendingCount = this.packBytes(2, cableType);
		this.timeoutHandler.postDelayed(this.syncRecordTask, 1L);
	}

	private byte[] sendCommandAndRead(int paramInt,CommandType cmdType) throws InterruptedException
	{
		// Eight-byte staging buffer shared by the chunked writes, the poll reads and the reply
		// reads.
		byte[] buffer = new byte[8];
		int i = 0;
		byte[] frame=null;
		while(i < this.retryLimit) {
			// The header request always carries ACK, so every retry of it sends the same frame.
			if ((i == 0) || (i == this.retryLimit - 1) || (cmdType == CommandType.GetSerialNumberDateTime)) {
				frame = this.buildFrame(paramInt, this.ackBytes, this.ackBytes.length, (byte) 0, false);
			} else {
				frame = this.buildFrame(paramInt, this.nakBytes, this.nakBytes.length, (byte) 0, false);
			}
			// Writes the frame in 8-byte chunks at register 64 plus the byte offset: a 20-byte
			// frame goes out as 8 bytes at 64, 8 at 72 and 4 at 80. A failed write returns null at
			// once.
			int j=8;
			int k=0;

			while(k < frame.length) {
				if (j > frame.length) {
					j = frame.length;
				}
				if (j - k < 8) {
					System.arraycopy(frame, k, buffer, 0, j - k);
				} else {
					System.arraycopy(frame, k, buffer, 0, 8);
				}
				if (!device.writeI2c(k + 64, j - k, buffer)) {
					return null;
				}
				k += 8;
				j += 8;
			}
			// After the frame is written, 1 goes to register 32 and register 33 is polled until it
			// reads 1.
			buffer[0] = 1;
			device.writeI2c(32, 1, buffer);
			int m=0;
			while(m < this.pollLimit) {
				device.readI2c(33, 1, buffer);
				if (buffer[0] == 1) {
					// maxPollCount keeps the largest poll count seen; it appears in the summary
					// comment.
					if (this.maxPollCount < m) {
						this.maxPollCount = m;
					}
					break;
				}
				// Poll delay is 10 ms once lastSyncTime is set; otherwise it is 6 ms for the
				// header request and 1 ms for records.
				if (this.lastSyncTime != null) {
					Thread.sleep(10L);
				} else {
					if (cmdType == CommandType.GetSerialNumberDateTime) {
						Thread.sleep(6L);
					} else {
						Thread.sleep(1L);
					}
				}
				m += 1;
			}

			logger.log("","Read[" + Integer.toHexString(33) + "]=[" + buffer[0] + "],COUNT[" + m + "]");
			if (buffer[0] == 1)
			{
				break;
			}
			// A poll that never sees 1 adds to timeoutCount and retries with a new frame; on the
			// last allowed attempt the method returns null.
			sendCommandWithComment(6, 195, "TriggerMeterCmd timeout:" + this.pollLimit);
			logger.error("","TriggerMeterCmd timeout:" + this.pollLimit);
			this.timeoutCount = (1 + this.timeoutCount);

			if (i == this.retryLimit - 1) {
				return null;
			}
			i += 1;

		} //end while(i < this.retryLimit) {

		// Register 144 holds a 4-byte header whose third byte is the reply length n. The reply is
		// then read in 8-byte blocks from register 160 upward, one register per block: for n = 19,
		// registers 160 and 161 fill bytes 0-15 and register 162 supplies the last 3.
		device.readI2c(144, 4, buffer);
		int n = toUnsigned(buffer[2]);
		byte[] reply = new byte[n];
		int j;
		for (j = 0; j < n / 8; j += 1) {
			device.readI2c(j + 160, 8, buffer);
			System.arraycopy(buffer, 0, reply, j * 8, 8);
		}
		if (n % 8 > 0)
		{
			device.readI2c(j + 160, 8, buffer);
			System.arraycopy(buffer, 0, reply, j * 8, n % 8);;
		}
		return reply;
	}

	/**
	 * A null reply turns the cable off and sends command 5. A false from handleRecord (a checked
	 * 'L' frame) turns it off, reports the counters and sends command 4. Otherwise the next read
	 * is posted.
	 */
	public void readNextRecord()
	{
		writeAttempts += 1;
		try {
			byte record[] = sendCommandAndRead(pendingCount, CommandType.GetRecord);
			if( record == null ) {
				switchOff();
				sendCommandWithParam(5, 160);
			} else if (handleRecord(record)) {
				timeoutHandler.postDelayed(syncRecordTask, 1L);
			} else {
				switchOff();
				sendCommandWithComment(6, 195, "TimeOut:" + errorCount+",TriggerFailCount:" + this.timeoutCount + ",MaxTriggerResponse:" + this.maxPollCount);
				sendCommand(4);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// Packs digit pairs of the text into BCD bytes
	protected byte[] packSerialNumber(String serialNumber)
	{
		byte[] serialBytes = new byte[6];

		if(serialNumber != null) {
			// Takes digits at positions 0-1, 2-3, 5-6, 8-9, 11-12 and 14-15 and skips one
			// separator between groups, so the text needs at least 16 chars. "1234-56-78-90-12"
			// packs to 0x12 0x34 0x56 0x78 0x90 0x12, since only the low nibble of each char is
			// kept.
			char[] chars = serialNumber.toCharArray();
			serialBytes[0] = (byte)((chars[0] & 0x0f) << 4 | (chars[1] & 0x0f));
			serialBytes[1] = (byte)((chars[2] & 0x0f) << 4 | (chars[3] & 0x0f));
			serialBytes[2] = (byte)((chars[5] & 0x0f) << 4 | (chars[6] & 0x0f));
			serialBytes[3] = (byte)((chars[8] & 0x0f) << 4 | (chars[9] & 0x0f));
			serialBytes[4] = (byte)((chars[11] & 0x0f) << 4 | (chars[12] & 0x0f));
			serialBytes[5] = (byte)((chars[14] & 0x0f) << 4 | (chars[15] & 0x0f));
		}
		return serialBytes;
	}

	/**
	 * Returns, in order, the positions of '|', '^' and carriage return from recordIndex up to but
	 * not including the last byte, or null when there are none; callers read the byte before the
	 * first one as the record type.
	 */
	int[] findDelimiters(byte frame[]) {
		int[] delimiters = new int[48];
		int len = 0;
		for( int i = recordIndex; i < (frame.length - 1); i++ ) {
			if( (frame[i] == '|') || (frame[i] == '^') || (frame[i] == (byte)0x0d) ) {
				delimiters[len] = i;
				len++;
			}
		}
		return (len > 0)? Arrays.copyOfRange(delimiters, 0, len):null;
	}

	// Sums the bytes up to the end marker and compares the sum with the two hex digits after it
	boolean copyUntil(byte[] frame, byte endChar)
	{
		int i = 0;
		boolean isChecksumEnd = false;
		int j=0,k;
		// The sum starts after recordIndex and includes the end marker itself, keeping only the
		// low 8 bits; if the marker never appears, the expected value stays 0.
		for(k = recordIndex + 1; k < frame.length; k += 1)
		{
			i += (frame[k] & 0xFF);
			if (frame[k] != endChar) {
				continue;
			}
			isChecksumEnd = true;
			break;
		}
		i = i & 0xFF;

		if (isChecksumEnd)
		{
			char[] checksumChars = new char[2];
			// The two bytes after the marker must be hex digits; for example, "A5" parses to 165,
			// and anything else fails the check.
			checksumChars[0] = (char)frame[(k + 1)];
			checksumChars[1] = (char)frame[(k + 2)];
			String str = new String(checksumChars);
			if (!isHex(str, 0, 2)) {
				return false;
			}
			j = Integer.parseInt(str, 16);
		}
		return i == j;
	}

	/**
	 * Splits compact digits into date and time, so "202401151030" gives "2024-01-15 10:30". The
	 * text needs at least 10 chars, and everything after index 10 becomes the minutes.
	 */
	String formatDateTime(String text) {
		String dateText = text.substring(0, 4);
		dateText += ("-" + text.substring(4, 6) + "-" + text.substring(6, 8));
		String timeText = text.substring(8, 10);
		timeText += (":" + text.substring(10, text.length()) + "");
		return dateText + " " + timeText;
	}

	boolean parseSerialAndDate(byte[] frame) {
		boolean retval = false;
		if(frame != null) {
			int[] sepChars = findDelimiters(frame);
			char recordType = '\0';
			// The record type is the byte just before the first delimiter; here it must be 'H',
			// with a checksum run ending at 0x17.
			if( (sepChars != null) && (sepChars[0] > 0) ) {
				recordType = (char)frame[sepChars[0]-1];
			}
			if( copyUntil(frame, (byte)0x17) && (recordType == 'H') ) {
				String text = null;
				try {
					text = new String(frame, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Needs more than seven delimiters. The field between zero-based delimiters 6 and
				// 7 becomes deviceModel, and the field between the third-last and second-last
				// delimiters is formatted into meterId.
				if( sepChars.length > 7 ) {
					deviceModel = text.substring(sepChars[6] + 1, sepChars[7]);
					meterId = formatDateTime(text.substring(sepChars[sepChars.length - 3] + 1, sepChars[sepChars.length - 2]));
					retval = true;
				}
			}
		}
		return retval;
	}

	/**
	 * Returns false only for an 'L' frame whose checksum run ends at 0x03, which stops the record
	 * loop; every other frame returns true so readNextRecord reads on.
	 */
	boolean handleRecord(byte[] frame) {
		String recordDateTime = null;
		int recordStatus = 'N';
		int[] sepChars =  findDelimiters(frame);

		// With no delimiter, or with the first one at position 0, the type is 'E' and the frame
		// takes the non-'R' path with command 6/193.
		char recordType = ((sepChars != null) && (sepChars[0] > 0))? (char)frame[sepChars[0]-1]:'E';
		logger.log("Control","RecordType : " + Character.toString(recordType));

		if( recordType != 'R' ) {
			if (recordType == 'L') {
				if( copyUntil(frame, (byte)3) ) {
					return false;
				}
			}
			else {
				sendCommandWithParam(6, 193);
			}
			return true;
		}

		// An 'R' frame that fails the 0x17 checksum is passed over without any command.
		if( !copyUntil(frame, (byte)0x17) ) {
			return true;
		}

		String  text = null;
		try {
			text = new String(frame, "UTF-8");
			logger.log("SyncCable",text);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The record time is the field between zero-based delimiters 14 and 15; without it, the
		// frame is skipped with command 6/193.
		if( sepChars.length > 15 ) {
			recordDateTime = formatDateTime(text.substring(sepChars[14] + 1, sepChars[15]));
		}
		if(recordDateTime == null) {
			sendCommandWithParam(6, 193);
			return true;
		}

		// Old records are skipped with 6/193, and records past the system time are reported with
		// 6/197 and the time; only the rest are stored.
		RecordStatus recStatus = classifyRecord(recordDateTime);
		if(recStatus == RecordStatus.OldRecord) {
			sendCommandWithParam(6, 193);
			return true;
		} else if(recStatus == RecordStatus.OverSystemTime) {
			sendCommandWithComment(6, 197, recordDateTime);
			return true;
		}

		if(sepChars.length < 12) {
			return true;
		}

		// Fields by zero-based delimiter pairs are 5-6 value, 6-7 unit, 10-11 status and 11-12
		// control solution. A control-solution field matching the compared text is reported with
		// 6/196 and not stored.
		String controlSolution = text.substring(sepChars[11] + 1, sepChars[12]);
		String statusText = text.substring(sepChars[10] + 1, sepChars[11]);
		if( controlSolution.equals("") ) {
			sendCommandWithParam(6, 196);
			return true;
		}

		// The status letter stays 'N' unless the status field matches one of the compared texts.
		if(statusText.equals("")) {
			recordStatus = 'B';
		} else if(statusText.equals("")) {
			recordStatus = 'A';
		} else if(statusText.equals("")) {
			recordStatus = 'D';
		}

		String valueText =text.substring(sepChars[5] + 1, sepChars[6]);
		String unitText = text.substring(sepChars[6] + 1, sepChars[7]);

		// The unit field decides the form: a match sends the value as an integer with flag 0,
		// otherwise as a float with flag 1.
		if( unitText.equals("") ) {
			sendRecordWithStatus(0x20, recordDateTime, Integer.valueOf(valueText), 0, (char)recordStatus);
		} else {
			sendRecordWithStatus(0x20, recordDateTime, Float.valueOf(valueText), 1, (char)recordStatus);
		}
		return true;
	};
}
