package com.evvezo.h2synclib.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class BionimeDriver extends CableMeterSync
{
	String modelName;
	String firmwareVersion2;
	byte statusByte;

	char[] syncStartCmd = {0x00, 0x03};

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
	int controlSolutionCount=0;
	final Runnable startSyncTask = new BionimeStartSyncTask(this);
	final Runnable syncRecordTask = new BionimeSyncRecordTask(this);
	protected Handler handler = new ControlHandler2(this);

	public BionimeDriver(Context paramContext, int paramInt)
	{
		super(paramContext, paramInt);
		usbManager.handler = this.handler;
		logger.log("Control","OTG MS_Bionime create, id=[" + paramInt + "]");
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
		for (int i=0; i<5; ++i) {
			pendingCount = packBytes(11, cableType);
			byte[] arrayOfByte1 = requestDataWithFlag(pendingCount,appendChecksum(modelNameCmd), (byte) 8);
			parseModeSuccess = parseModelName(arrayOfByte1);
			if (parseModeSuccess) {
				break;
            } else if( i == 4 ) {
				sendCommandWithParam(5, 160);
				return;
            }
        }

		boolean parseMeterDateTimeSuccess = false;
		for( int i = 0; i < 3; i++ ) {
			pendingCount = packBytes(15, cableType);
			byte[] arrayOfByte2 = requestDataWithFlag(pendingCount, appendChecksum(meterDateTimeCmd), (byte) 7);
			parseMeterDateTimeSuccess = parseFirmwareVersion(arrayOfByte2);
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

		boolean existingModel = isKnownModel(modelName, firmwareVersion2);
		if (!existingModel) {
			boolean parseSerialSuccess = false;

			byte[] arrayOfByte = null;
			byte j = 0;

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
			recordIndexCmd[2] = ((char)(this.writeAttempts & 0xFF));
			recordIndexCmd[3] = ((char)(this.writeAttempts >> 8 & 0xFF));
			this.pendingCount = packBytes(2, cableType);
			this.syncMode = this.maxRetries;
			this.timeoutHandler.postDelayed(this.syncRecordTask, 1L);
		}

	}

	public void pollRecord()
	{
		processRecordReply();
	}

	public void processRecordReply()
	{

		try
		{

			byte[] typeError = null;
			typeError = requestDataWithFlag(pendingCount,appendChecksum(recordIndexCmd), (byte) 11);
			SyncStatus status = parseRecordFrame(typeError);
			switch (status) {
				case success:
					this.syncMode = this.maxRetries;
					this.writeAttempts += 1;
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
				case end:
					switchOff();
					sendCommandWithComment(6, 195, "ControlSolutionCnt="+ controlSolutionCount + "TimeOut:" + this.errorCount + ",TriggerFailCount:" + this.timeoutCount
							+ ",MaxTriggerResponse:" + this.maxPollCount);
					sendCommand(4);
					break;
				case error:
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

	public char[] appendChecksum(char[] paramArrayOfChar) {
		int i = paramArrayOfChar.length - 1;
		char j = 0;
		for( int k = 0; k < i; k++) {
			j = (char)(j + paramArrayOfChar[k]);
		}
		paramArrayOfChar[i] = j;
		return paramArrayOfChar;
	}

	public boolean copyUntil(byte paramArrayOfByte[], byte value) {
		boolean result = false;
		if(paramArrayOfByte != null) {
			int len = (paramArrayOfByte.length - 1);
			if( (paramArrayOfByte[0] == 'O') && (paramArrayOfByte[1] == value) ) {
				byte checksum = 0;
				for( int i = 0; i < len; i++ ) {
					checksum = (byte)(checksum + paramArrayOfByte[i]);
				}
				if( checksum == paramArrayOfByte[len]) {
					result = true;
				}
			}
		}
		return result;
	}

	// Frame with two checksums: one over all bytes and one over the payload from index 3
	public boolean verifyDoubleSumFrame(byte[] paramArrayOfByte, byte value) {
		boolean result = false;
		if(paramArrayOfByte != null) {
			int len = (paramArrayOfByte.length - 1);
			if( (paramArrayOfByte[0] == 'O') && (paramArrayOfByte[1] == value) ) {
				byte checksum1 = 0;
				byte checksum2 = 0;
				for( int i = 0; i < len; i++ ) {
					checksum1 = (byte)(checksum1 + paramArrayOfByte[i]);
				}
				for( int i = 3; i < len - 1; i++ ) {
					checksum2 = (byte)(checksum2 + paramArrayOfByte[i]);
				}
				if((checksum1 == paramArrayOfByte[len]) && (checksum2 == paramArrayOfByte[len - 1])) {
					result = true;
				}
			}
		}
		return result;
	}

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
		return copyUntil(firmwareFrame, (byte) 253);
	}

	boolean parseFirmwareVersion(byte[] versionFrame) {
		boolean result = false;
		byte[] arrayOfByte2 = null;
		if (copyUntil(versionFrame, (byte)0xFE)) {
			arrayOfByte2 = Arrays.copyOfRange(versionFrame, 2, versionFrame.length - 1);
			try {
				this.firmwareVersion2 = new String(arrayOfByte2, "UTF-8");
				logger.log("Control","" + firmwareVersion2);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result = true;
		}
		return result;
	}

	boolean parseModelName(byte[] paramArrayOfByte) {
		boolean result=false;
		byte[] byteArray = null;
		if (copyUntil(paramArrayOfByte, (byte)0xFF)) {
			byteArray = Arrays.copyOfRange(paramArrayOfByte, 2, paramArrayOfByte.length - 1);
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

	byte parseSerialRequestLength(byte[] paramArrayOfByte)
	{

		if((paramArrayOfByte != null) && (paramArrayOfByte.length > 5) && (paramArrayOfByte[0] == 79) && (paramArrayOfByte[1] == -25)) {
			if(paramArrayOfByte[2] <= 30)
				return ((byte)(paramArrayOfByte[2] + 5));
		}
		return 0;
	}

	boolean parseSerialNumber(byte[] paramArrayOfByte) {
		boolean result = false;
		byte[] paramArrayOfByte2 = null;
		if(paramArrayOfByte != null && verifyDoubleSumFrame(paramArrayOfByte, (byte) 0xE7)) {
			paramArrayOfByte2 = Arrays.copyOfRange(paramArrayOfByte, 3, paramArrayOfByte.length - 2);
			try {
				this.deviceModel = new String(paramArrayOfByte2, "UTF-8");
				logger.log("Control","MeterSerialNumber=" + this.deviceModel);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result = true;
		}
		return result;
	}

	boolean parseMeterDateTime(byte[] paramArrayOfByte) {
		boolean result = false;
		if (paramArrayOfByte != null) {
			String dateTime = new String();
			if (!(paramArrayOfByte.length != 9) && copyUntil(paramArrayOfByte, (byte)0xF9)) {
				int i = paramArrayOfByte[3];
				int j = (paramArrayOfByte[4] & 0xF) + 1;
				int k = (paramArrayOfByte[5] & 0x1F) + 1;
				int m = paramArrayOfByte[6] & 0x1F;
				int n = paramArrayOfByte[7] & 0x3F;
				if (!(m > 23 ) ) {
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

	boolean parseMeterStatus(byte[] paramArrayOfByte) {
		boolean result = false;
		if ((paramArrayOfByte != null) && (paramArrayOfByte.length == 9) && copyUntil(paramArrayOfByte, (byte)0xF9)) {
			this.statusByte = paramArrayOfByte[2];
			if ((paramArrayOfByte[2] & 0x2) == 0) {
				this.dataBits = 0;
			} else {
				this.dataBits = 1;
			}
			result = true;
		}
		return result;
	}

	boolean parseRecordTotal(byte[] paramArrayOfByte) {
		boolean result = false;
		if (copyUntil(paramArrayOfByte, (byte)0xF8)) {
			int i = (paramArrayOfByte[3] & 0xFF) << 8 | (paramArrayOfByte[2] & 0xFF);
			if( i == 0 ) {
			int m = (paramArrayOfByte[5] & 0xFF) << 8 | (paramArrayOfByte[4] & 0xFF);
			this.readAttempts = m;
			int n = (paramArrayOfByte[7] & 0xFF) << 8 | (paramArrayOfByte[6] & 0xFF);
			this.recordTotal = n;
				logger.log("Control","RecordTotalNum=" + this.readAttempts + "/" + this.recordTotal);
			sendCommandWithComment(6, 195, "RecordTotalNum = " + this.readAttempts + "/" + this.recordTotal);
			result = true;
			}
		}
		return result;
	}

	SyncStatus parseRecordFrame(byte[] paramArrayOfByte) {
		SyncStatus result;
		String recordDateTime = null;
		int pairIndex = 0x4E;
		if (paramArrayOfByte == null) {
			return SyncStatus.error;
		}
		if(copyUntil(paramArrayOfByte, (byte)0xF8)) {
			int flagBits = paramArrayOfByte[8] & 0x28;
			byte isControlSolution = (byte)(paramArrayOfByte[8] & 0x04);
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
				String year = "20" + Integer.toString(100 + ((paramArrayOfByte[7] & 127))).substring(1, 3) + "-";
				recordDateTime += year;
				String mon = Integer.toString(100 + (((paramArrayOfByte[5] & 0xC0) >> 4) + ((paramArrayOfByte[4] & 0xC0) >> 6) + 1)).substring(1, 3) + "-";
				recordDateTime += mon;
				String day = Integer.toString(100 + ((paramArrayOfByte[4] & 0x1F) + 1)).substring(1, 3) + " ";
				recordDateTime += day;
				String hour = Integer.toString(100 + (paramArrayOfByte[5] & 0x1F)).substring(1, 3) + ":";
				recordDateTime += hour;
				recordDateTime += Integer.toString(100 + (paramArrayOfByte[6] & 0x3F)).substring(1, 3) + "";

				RecordStatus recordStatus = classifyRecord(recordDateTime);
				float iResult = (paramArrayOfByte[8] << 8 & 0x300 | paramArrayOfByte[9] & 0xFF);
				logger.log("","Record=" + recordDateTime + "[" + iResult + "],RecordStatus=" + (char) pairIndex);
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
