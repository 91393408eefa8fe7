/*
 * Reads a meter's identity and stored records over the cable using fixed 8-byte request and reply
 * frames. startSync wakes the meter, then chains requests for a code, a date, two serial halves
 * and a record total. It reports sendCommand(2) on success, or sendCommandWithParam(5, 160) at the
 * first bad reply after the wake-up. syncRecordData then posts ForaRecordSyncTask, whose run calls
 * readNextRecord. Each call reads one record in two halves, parses it and posts the task again,
 * until writeAttempts reaches readAttempts or parseRecord returns end. Every exchange goes through
 * requestDataWithFlag with the pendingCount packed just before it.
 */
package com.evvezo.h2synclib.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.util.Arrays;

public class ForaGd40aMeter extends CableMeterSync
{
	/**
	 * Posted on timeoutHandler. When a task runs, it first removes these same instances from the
	 * queue, so extra queued posts are dropped.
	 */
	final Runnable startSyncTask;
	final Runnable recordSyncTask;
	/**
	 * Given to usbManager in the constructor, so that its messages reach handleCommand through
	 * ForaHandler.
	 */
	protected Handler handler;
	/**
	 * Passed to initUart at the start of startSync.
	 */
	char[] startPayload;
	int dataOffset;

	public ForaGd40aMeter(Context context, int cableType)
	{
		super(context, cableType);
		this.startPayload = new char[] { '\021', '\004' };
		this.dataOffset = 0;
		this.startSyncTask = new ForaStartSyncTask(this);

		this.recordSyncTask = new ForaRecordSyncTask(this);
		this.handler = new ForaHandler(this);


		this.logger.info("Control",
				"OTG MS_FORA_GD40a create, id=[" + cableType + "]");
		usbManager.handler = this.handler;
		this.retryLimit = 7;
		this.pollLimit = 100;
	}

	@Override
	protected void startMeterSync()
	{
		this.timeoutHandler.postDelayed(this.startSyncTask, 5L);
	}

	protected void startSync() throws InterruptedException
	{
		byte[] backdata;
		byte[] serial;
		this.logger.info("Control", "OTG Fora GD40a StartSyncMeter");
		initUart(this.startPayload);

		// the wake-up command is sent three times, waiting a second after each failed answer
		int retry = 0;
		while (retry < 3)
		{
			this.pendingCount = packBytes(0, this.cableType);
			char[] codecmd = buildCommand((byte) 34);
			backdata = requestDataWithFlag(this.pendingCount, codecmd, (byte) 8);
			boolean result = copyUntil(backdata, (byte) 34);
			if (!result)
			{
				if (retry == 4) {
				sendCommandWithParam(5, 160);
				return;
				}
				Thread.sleep(1000L);
			}

			++retry;
		}

		// Each step below packs a new pendingCount and sends one command. It accepts the reply
		// only if copyUntil finds that same command byte echoed back.
		this.pendingCount = packBytes(11, this.cableType);
		char[] addrcmd = buildCommand((byte) 36);
		backdata = requestDataWithFlag(this.pendingCount, addrcmd, (byte) 8);
		boolean result = copyUntil(backdata, (byte) 36);
		if (result)
		{
			this.meterType = parseCode(backdata);

			this.pendingCount = packBytes(14, this.cableType);
			addrcmd = buildCommand((byte) 35);
			backdata = requestDataWithFlag(this.pendingCount, addrcmd, (byte) 8);
			result = copyUntil(backdata, (byte) 35);
			if (result)
			{
				// Reply bytes 2 to 5 are decoded with the same layout as the date half of a
				// record.
				this.meterId = parseDate(Arrays.copyOfRange(backdata, 2, 6));

				this.pendingCount = packBytes(12, this.cableType);
				addrcmd = buildCommand((byte) 39);

				backdata = requestDataWithFlag(this.pendingCount, addrcmd, (byte) 8);
				result = copyUntil(backdata, (byte) 39);
				if (result)
				{
					// Command 39's reply fills serial bytes 4 to 7, and command 40's reply fills
					// bytes 0 to 3. parseSerial then prints each half in reverse byte order.
					serial = new byte[8];

					System.arraycopy(backdata, 2, serial, 4, 4);

					// Command 40 reuses the pendingCount packed for command 39.
					addrcmd = buildCommand((byte) 40);

					backdata = requestDataWithFlag(this.pendingCount, addrcmd, (byte) 8);
					result = copyUntil(backdata, (byte) 40);
					if (result)
					{
						System.arraycopy(backdata, 2, serial, 0, 4);

						parseSerial(serial);

						this.pendingCount = packBytes(1, this.cableType);
						addrcmd = buildCommand((byte) 43);

						backdata = requestDataWithFlag(this.pendingCount, addrcmd, (byte) 8);
						result = copyUntil(backdata, (byte) 43);
						if (result)
						{
							// Sets readAttempts, the number of record indexes that readNextRecord
							// will walk.
							parseRecordTotal(backdata);
							sendCommand(2);
							return;
						}

						sendCommandWithParam(5, 160);
						return;
					}

					sendCommandWithParam(5, 160);
					return;
				}

				sendCommandWithParam(5, 160);
				return;
			}

			sendCommandWithParam(5, 160);
			return;
		}

		sendCommandWithParam(5, 160);
	}

	@Override
	public void syncRecordData()
	{
		this.logger.info("Control", "MS_FORA_GD40a SyncRecordData");
		this.logger.info("Control", "LastRecordDataTime:" + this.lastSyncTime);

		// With no records, the meter is sent command 80 and switched off. sendCommand(4) is still
		// reached even if that exchange is interrupted.
		if (this.readAttempts == 0)
		{
			this.logger.info("OTG", "RecordTotalNum = 0 , meter off");
			this.pendingCount = packBytes(9, this.cableType);
			try {
				char[] addrcmd = buildCommand((byte) 80);
				requestDataWithFlag(this.pendingCount, addrcmd, (byte) 8);
				switchOff();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sendCommand(4);
		}
		else
		{
			// Resets the record index to 0 and restores the retry budget before the first read is
			// posted.
			this.syncMode = this.maxRetries;
			this.writeAttempts = 0;
			this.pendingCount = packBytes(2, this.cableType);

			this.timeoutHandler.postDelayed(this.recordSyncTask, 1L);
		}
	}

	public void readNextRecord()
	{
		boolean result = true;
		byte[] serial = new byte[8];
		byte[] backdata = null;
		try
		{
			// Requests record number writeAttempts. Its 4 reply bytes become the date half in
			// serial[0..3], and command 38 then supplies the reading and flag bytes in
			// serial[4..7].
			char[] addrcmd = buildCommand((byte) 37, this.writeAttempts);

			backdata = requestDataWithFlag(this.pendingCount, addrcmd, (byte) 8);
			result = copyUntil(backdata, (byte) 37);
			if (result)
			{
				System.arraycopy(backdata, 2, serial, 0, 4);

				addrcmd = buildCommand((byte) 38,
						this.writeAttempts);
				backdata = requestDataWithFlag(this.pendingCount, addrcmd, (byte) 8);
				result = copyUntil(backdata, (byte) 38);
				if (result)
				{
					System.arraycopy(backdata, 2, serial, 4, 4);
				}
			}
			// A bad reply to either half ends the sync at once with switchOff and failure 5/160,
			// without using the syncMode budget.
			if (!result)
			{
				switchOff();
				sendCommandWithParam(5, 160);
				return;
			}

			SyncStatus status = parseRecord(serial);
			switch (status)
			{
				case success:
					this.syncMode = this.maxRetries;
					++this.writeAttempts;

					// Indexes start at 0, so with readAttempts 3 the reads are 0, 1 and 2 before
					// command 80 closes the session.
					if (this.writeAttempts < this.readAttempts)
					{
						this.timeoutHandler.postDelayed(this.recordSyncTask, 1L);
						return;
					}
					this.pendingCount = packBytes(9, this.cableType);
					requestDataWithFlag(this.pendingCount, buildCommand((byte) 80), (byte) 8);

					this.sendCommandWithComment(6, 195,"DataWrongCount:"+this.errorCount+",TriggerFailCount:"+this.timeoutCount+",MaxTriggerResponse:"+this.maxPollCount);
					switchOff();

					sendCommand(4);
					return;
				case error:
					if (this.syncMode-- > 0)
					{
						++this.errorCount;
						this.pendingCount = packBytes(2, this.cableType);

						this.logger.warn("OTG", "Record data wrong, retry :" + this.syncMode);
						this.sendCommandWithComment(6, 195, "Record data wrong, retry :" + this.syncMode);

						this.timeoutHandler.postDelayed(this.recordSyncTask, 1L);
						return;
					}
					switchOff();

					sendCommandWithParam(5, 160);
					return;
				// Reached when classifyRecord gives neither NewRecord nor OverSystemTime. The
				// remaining indexes are not read.
				case end:

					this.pendingCount = packBytes(9, this.cableType);
					backdata = requestDataWithFlag(this.pendingCount, buildCommand((byte) 80), (byte) 8);
					switchOff();

					this.sendCommandWithComment(6, 195,"TimeOut:"+this.errorCount+",TriggerFailCount:"+this.timeoutCount+",MaxTriggerResponse:"+this.maxPollCount);

					sendCommand(4);
					return;
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Byte 0 is fixed at 81 and byte 6 at -93. Bytes 2 to 5 stay zero.
	 */
	public char[] buildCommand(byte cmd)
	{
		byte[] backuart = new byte[8];

		backuart[0] = 81;
		backuart[1] = cmd;
		backuart[6] = -93;

		return appendChecksum(backuart);
	}

	/**
	 * param goes little-endian into bytes 2 and 3, so index 300 gives 0x2C then 0x01. Bits above
	 * 16 are dropped.
	 */
	public char[] buildCommand(byte cmd, int param)
	{
		byte[] backuart = new byte[8];

		backuart[0] = 81;
		backuart[1] = cmd;
		backuart[2] = (byte) (param & 0xFF);
		backuart[3] = (byte) (param >> 8 & 0xFF);
		backuart[6] = -93;

		return appendChecksum(backuart);
	}

	// byte 7 holds the sum of bytes 0 to 6
	public char[] appendChecksum(byte[] cmd)
	{
		// The sum uses signed bytes, but only its low 8 bits are kept, and those match the
		// unsigned sum. For example, 81, 36, four zeros and -93 give 24. The checksum is also
		// written back into cmd[7], and all 8 bytes are logged in hex.
		char[] framecmd = new char[8];
		int sum = 0;
		for (int loop = 0; loop < 7; ++loop)
		{
			sum += cmd[loop];
			framecmd[loop] = (char) cmd[loop];
		}

		cmd[7] = (byte) (sum & 0xFF);
		framecmd[7] = (char) cmd[7];

		String atlog = "(" + cmd.length + ")->[ ";
		for (int index = 0; index < cmd.length - 1; ++index)
		{
			atlog = atlog + "0x" + Integer.toHexString(cmd[index] & 0xFF) +", ";
		}
		atlog = atlog + "0x" + Integer.toHexString(cmd[(cmd.length - 1)] & 0xFF) + " ]";
		this.logger.info("OTG", atlog);

		return framecmd;
	}

	public boolean copyUntil(byte[] backdata, byte cmd)
	{
		// Accepts only an 8-byte reply whose byte 1 echoes cmd, whose byte 6 is -91, and whose
		// byte 7 is the low byte of the sum of bytes 0 to 6. A null reply gives false.
		boolean result = false;
		if ((backdata != null) && (backdata.length == 8)){
			if ((backdata[1] == cmd) && (backdata[6] == -91))
			{
				int sum = 0;
				for (int loop = 0; loop < 7; ++loop){
					sum += backdata[loop];
				}
				if (backdata[7] == (byte) (sum & 0xFF))
					result = true;
			}
		}
		return result;
	}

	boolean parseSerial(byte[] serial)
	{
		// For example, serial bytes 01 to 08 in order format as 0403020108070605. The method
		// always returns true.
		deviceModel = String.format("%02x%02x%02x%02x%02x%02x%02x%02x", new Object[] {
				serial[3], serial[2], serial[1], serial[0], serial[7], serial[6], serial[5], serial[4] });
		return true;
	}

	String parseDate(byte[] date)
	{
		// Bytes 0 and 1 form a little-endian word: the top 7 bits give the year after 2000, then 4
		// bits of month, then 5 bits of day. For example, 0x2F and 0x31 give year 24, month 9, day
		// 15.
		int year = date[1] >> 1 & 0x7F;
		int month = ((date[1] << 3) & 8) | (date[0] >> 5 & 7);
		int day = date[0] & 0x1F;

		// Byte 3 gives the hour and byte 2 the minute, so 0x0A and 0x1E give 10:30. Seconds are
		// always written as 00.
		int hour = date[3] & 0x1F;
		int mins = date[2] & 0x3F;

		String dateTime = new String();

		// Adding 100 and taking characters 1 and 2 zero-pads values 0 to 99 to two digits, so
		// month 9 becomes 09.
		dateTime = dateTime + "20" + Integer.toString(year + 100).substring(1,3)+"-";
		dateTime = dateTime + Integer.toString(month + 100).substring(1,3)+"-";
		dateTime = dateTime + Integer.toString(day + 100).substring(1,3)+" ";
		dateTime = dateTime + Integer.toString(hour + 100).substring(1,3)+":";
		dateTime = dateTime + Integer.toString(mins + 100).substring(1,3)+":00 +0000";

		return dateTime;
	}

	String parseCode(byte[] code)
	{
		// Bytes 2 and 3 are read little-endian and printed as lowercase hex without leading zeros,
		// so 0x26 and 0x42 give 4226.
		int errorCode = (code[3] << 8 & 0xFF00) | (code[2] & 0xFF);
		return Integer.toHexString(errorCode);
	}

	boolean parseRecordTotal(byte[] totaldata)
	{
		// Bytes 2 and 3 are read little-endian, so 0x2C and 0x01 give 300 records. The method
		// always returns true.
		this.readAttempts = ((totaldata[3] << 8 & 0xFF00) | (totaldata[2] & 0xFF));
		this.logger.info("OTG", "RecordTotalNum  --------" + this.readAttempts);
		this.sendCommandWithComment(6,195,"TotalNum = "+this.readAttempts);
		return true;
	}

	SyncStatus parseRecord(byte[] record)
	{
		char typerecord = 'N';

		String dateTime = parseDate(record);

		// The reading is 14 bits taken from bytes 4 and 5, and the flag is the top two bits of
		// byte 5. For example, 0x78 and 0x40 give reading 120 with flag 1, which is type B.
		float reading = (record[5] & 0x3F) << 8 | record[4] & 0xFF;

		char flag = (char) (record[5] >> 6 & 0x3);

		// Control-solution records are reported with 6/196 and not sent, but they count as success
		// so the walk continues. Flag 0 keeps type N.
		if (flag == 3)
		{
			this.logger.info("OTG", "Record Data is CONTROL SOLUTION ");
			sendCommandWithParam(6, 196);
			return SyncStatus.success;
		}if (flag == 1)
		typerecord = 'B';
		else if (flag == 2)
			typerecord = 'A';
		// New records are sent. Records beyond system time are reported with 6/197 and skipped.
		// Any other status returns end and stops the walk.
		RecordStatus checkdate = classifyRecord(dateTime);

		if (checkdate == RecordStatus.NewRecord)
		{
			sendRecordWithStatus(32, dateTime, reading, 0, typerecord);
			return SyncStatus.success;
		}
		if (checkdate == RecordStatus.OverSystemTime)
		{
			this.logger.info("OTG", "RecordTimeOver:" + dateTime);
			this.sendCommandWithComment(6, 197, dateTime);
			return SyncStatus.success;
		}

		return SyncStatus.end;
	}
}
