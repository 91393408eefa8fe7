/*
 * Syncs an Omron blood pressure meter by writing byte commands to GATT characteristics of the sync
 * service. The constructor routes cable callbacks to a SyncMessageHandler. startSyncMeter looks up
 * three characteristics, sets the BTStatus state and writes requestHeader. syncRecordData reads a
 * block of records at an address derived from recordOffsetCounter. parseRecordsHeader decodes the
 * session header and parseRecord decodes one 14-byte record. sendCharacteristic keeps the last
 * target and data so that OmronTimeout can write them again.
 */
package com.evvezo.h2synclib.ble.meter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.ble.SyncCable.BleConnect;
import com.evvezo.h2synclib.common.MeasureType;
import com.evvezo.h2synclib.model.RecordStatus;

import java.io.ByteArrayOutputStream;

/**
 * <H3>OMRON BLE MEASUREMENT SYSTEM CLASS</H3>
 */
public class OmronMeter extends MeterSyncBase {
	final int sessionHeaderLength = 38;
	final int recordBlockBase = 608;
	final int recordSize = 14;
	/**
	 * Record addresses are 684 + 14 × recordOffsetCounter.
	 */
	final int recordDataOffset = 684;
	SyncState syncState;
	BluetoothGattCharacteristic bloodPressureCharacteristic;
	BluetoothGattCharacteristic recordCharacteristic;
	private BluetoothGattCharacteristic thirdCharacteristic;
	byte[] requestHeader = { 2 };
	byte[] startSyncCommand = {};
	byte[] dataRequestCommand = {};
	byte[] endSyncCommand = {};
	byte[] recordAckCommand = {};
	byte[] resetCommand = {};
	byte[] recordRequestBuffer = {};
	ByteArrayOutputStream recordBuffer = new ByteArrayOutputStream();
	int pageIndex = 0;
	int errorCount = 0;
	/**
	 * Index 0 holds user 1 and index 1 holds user 2, filled by parseRecordsHeader.
	 */
	int[] userLastRecord = new int[2];
	int[] userUploadCount = new int[2];
	/**
	 * The last characteristic and data written, kept so a timeout can repeat the write.
	 */
	BluetoothGattCharacteristic pendingCharacteristic;
	byte[] pendingData;
	int recordOffsetCounter = 0;
	final Runnable timeoutTask = new OmronTimeout(this);
	protected Handler messageHandler;
	int headerOffset = 6;

	public OmronMeter(Context context, int id, String address) {
		super(context, id, address);
		this.syncState = SyncState.waitConnect;
		this.messageHandler = new SyncMessageHandler(this);
		this.cableConnection.setCallbackHandler(this.messageHandler);
		this.logger.info("", "BLE MS_OMRON create, id=[" + id + "],DeviceAddr=[" + address + "]");
		this.meterType = 8;
		this.timeoutMillis = 3000;
	}

	@Override
	protected void startSyncMeter() {
		this.logger.info("", "BLE MS_OMRON StartSyncMeter");
		try {
			// Blocks the calling thread for 200 ms before the characteristics are looked up; an
			// interrupt is only printed.
			Thread.sleep(200L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.waitingResponse = false;
		this.bloodPressureCharacteristic = this.cableConnection.findCharacteristic(BleConnect.syncServiceUuid, BleConnect.syncCharUuidB);
		this.recordCharacteristic = this.cableConnection.findCharacteristic(BleConnect.syncServiceUuid, BleConnect.syncCharUuidC);
		this.thirdCharacteristic = this.cableConnection.findCharacteristic(BleConnect.syncServiceUuid, BleConnect.syncCharUuidD);
		this.syncState = SyncState.BTStatus;
		this.recordBuffer.reset();
		this.sendCharacteristic(this.bloodPressureCharacteristic, this.requestHeader);
	}

	void sendCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
		this.pendingCharacteristic = characteristic;
		this.pendingData = data;
		this.cableConnection.sendCommand(characteristic, data);
		this.handler.postDelayed(this.timeoutTask, (long)this.timeoutMillis);
		// retryCount is reset to 3 after every write, so each request gets its own three retries.
		this.retryCount = 3;
	}

	@Override
	public void syncRecordData() {
		this.logger.info("", "MS_OMRON SyncRecordData");
		this.logger.info("", "LastRecordDataTime:" + this.lastRecordTime);
		this.recordsProcessed = 1;
		this.logger.debug("", "---get record---");
		this.syncState = SyncState.GetRecord;
		// Example: counter 0 gives 684 = 0x02AC, split into bytes 0x02 and 0xAC; the counter then
		// grows by 4, so the next read starts at 740, 56 bytes (four records) later, matching the
		// length byte of 56.
		int address = this.recordDataOffset + this.recordSize * this.recordOffsetCounter;
		this.recordRequestBuffer[3] = (byte)(address >> 8 & 255);
		this.recordRequestBuffer[4] = (byte)(address & 255);
		this.recordRequestBuffer[5] = 56;
		// The checksum byte starts as byte 0 so the loop can XOR in bytes 1 to 6.
		this.recordRequestBuffer[7] = this.recordRequestBuffer[0];

		// XOR checksum over the first seven bytes
		for(int index = 1; index < 7; ++index) {
			this.recordRequestBuffer[7] = (byte)(this.recordRequestBuffer[7] ^ this.recordRequestBuffer[index]);
		}

		this.recordOffsetCounter += 4;
		this.sendCharacteristic(this.recordCharacteristic, this.recordRequestBuffer);
	}

	boolean parseRecordsHeader(byte[] data) {
		String dump = "[";

		// Logs every byte before decoding; the method always returns true.
		for(int index = 0; index < data.length; ++index) {
			dump = dump + String.format("", new Object[]{Byte.valueOf(data[index])});
		}

		dump = dump + " ]";
		this.logger.debug("", dump);
		// The date-time fields come in swapped pairs: month at 28, year at 29, hour at 30, day at
		// 31, second at 32 and minute at 33.
		byte yearValue = data[29];
		byte monthValue = data[28];
		byte dayValue = data[31];
		byte hourValue = data[30];
		byte minuteValue = data[33];
		byte secondValue = data[32];
		this.recordDateTime = String.format("", new Object[]{Integer.valueOf(yearValue), Integer.valueOf(monthValue), Integer.valueOf(dayValue), Integer.valueOf(hourValue), Integer.valueOf(minuteValue), Integer.valueOf(secondValue)});
		// Bytes 7 and 9 hold the last-record values and bytes 11 and 13 the upload counts for
		// users 1 and 2.
		this.userLastRecord[0] = data[7];
		this.userUploadCount[0] = data[11];
		this.userLastRecord[1] = data[9];
		this.userUploadCount[1] = data[13];
		this.broadcastCommandComment(6, 195, "User 1: [last=" + this.userLastRecord[0] + " ,upload=" + this.userUploadCount[0] + "], User 2: [last=" + this.userLastRecord[1] + " ,upload=" + this.userUploadCount[1] + "]");
		return true;
	}

	SyncResult parseRecord(byte[] record) {
		MeasureType measureType = MeasureType.BloodPressure;
		String dump = String.format("", new Object[]{Byte.valueOf(record[0]), Byte.valueOf(record[1]), Byte.valueOf(record[2]), Byte.valueOf(record[3]), Byte.valueOf(record[4]), Byte.valueOf(record[5]), Byte.valueOf(record[6]), Byte.valueOf(record[7]), Byte.valueOf(record[8]), Byte.valueOf(record[9]), Byte.valueOf(record[10]), Byte.valueOf(record[11]), Byte.valueOf(record[12]), Byte.valueOf(record[13])});
		this.logger.debug("", dump);
		byte year = record[2];
		// The month is bits 2 to 5 of byte 4, and the day is bits 0 and 1 of byte 4 above the top
		// three bits of byte 5. The hour is the low five bits of byte 5. The minute is the low
		// four bits of byte 6 above the top two bits of byte 7, and the second is the low six bits
		// of byte 7.
		int month = record[4] >> 2 & 15;
		int day = record[4] << 3 & 24 | record[5] >> 5 & 7;
		int hour = record[5] & 31;
		int minute = record[6] << 2 & 60 | record[7] >> 6 & 3;
		int second = record[7] & 63;
		String dateTime = String.format("", new Object[]{Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second)});
		RecordStatus status = this.classifyRecord(dateTime);
		SyncResult result;
		if(status == RecordStatus.NewRecord) {
			// The first three values passed are unsigned byte 1 plus 25, byte 0 and byte 3; for
			// example byte 1 = 95 gives 120.
			this.broadcastBloodPressure(dateTime, (float)((record[1] & 0xFF) + 25), (float)(record[0] & 0xFF), (float)(record[3] & 0xFF), 0, 0, 0, 'N');
			result = SyncResult.success;
		} else if(status == RecordStatus.OverSystemTime) {
			this.logger.info("", "RecordTimeOver:" + dateTime);
			this.broadcastCommandComment(6, 197, dateTime);
			result = SyncResult.success;
		} else {
			// Any status other than new or future-dated ends the record loop.
			result = SyncResult.end;
		}

		return result;
	}
}
