/*
 * Syncs a glucose meter that exposes the standard glucose, battery and device-information
 * characteristics. startSyncMeter begins a chain of battery, manufacturer and model reads, and
 * GattIntentHandler continues that chain from each reply until startSyncWithDelay runs.
 * syncRecordData resets the counters and writes the record-access request. Each measurement
 * notification then passes through parseRecord, which decodes the flags-driven byte layout into a
 * timestamp and value and broadcasts new records. The timeout and finish runnables are built once
 * per instance and share the handler fields.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.ble.SyncCable.BleConnect;
import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GeneralGlucoseService extends MeterSyncBase {

	byte state = 0;
	/**
	 * Stays null until GattIntentHandler arms the finish timer, so readers must check for null.
	 */
	Handler timeoutHandler = null;

	public GeneralGlucoseService(Context ctx, int aId, String aMac) {
		super(ctx, aId, aMac);

		cableConnection.setCallbackHandler(gattHandler);
		logger.info("Control", "BLE MS_General_GlucoService create, id=[" + aId + "],DeviceAddr=[" + aMac + "]");
		// Only these three ids turn on reconnection. forceConnect is set for every id.
		switch (aId) {
		case 32784:
		case 32915:
		case 32928:
			reconnectEnabled = true;
			break;
		}
		forceConnect = true;
	}

	@Override
	protected void startSyncMeter() {
		logger.info("BLE", "BLE MS_Gengral_ClucoseService StartSyncMeter");
		timeoutMillis = 3000;
		waitingResponse = false;
		// Each read is tried only when the one before could not be issued. The reply to an issued
		// read arrives in GattIntentHandler, which continues the chain from there.
		if (!cableConnection.readBatteryLevel()) {
			if (!cableConnection.readCharacteristicByUuid(BleConnect.deviceInfoServiceUuid, BleConnect.manufacturerNameUuid)) {
				if (!cableConnection.readCharacteristicByUuid(BleConnect.deviceInfoServiceUuid, BleConnect.modelNumberUuid)) {
					startSyncWithDelay();
				}
			}
		}

	}

	@Override
	public void syncRecordData() {
		logger.info("BLE", "MS_GlucoSureVivo SyncRecordData");
		logger.info("BLE", "LastRecordDataTime:" + lastRecordTime);
		// Both counters are cleared before the request, so the handler's total check cannot fire
		// on values left from an earlier sync.
		recordTotal = 0;
		recordsProcessed = 0;
		cableConnection.writeParams(4, 1);
	}

	final void startSyncWithDelay() {
		// this meter starts the sync only after a pause
		if (connectAllowed == true && deviceId == 32784) {
			Handler handler = new Handler();
			handler.postDelayed(new DelayedStartTask(this), 6000);
		} else {
			broadcastCommand(2);
		}
	}

	/**
	 * Returns an empty string if the charset lookup fails.
	 */
	String decodeString(byte[] data) {
		String result = "";
		try {
			result = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	final Runnable timeoutRunnable = new GeneralTimeoutRunnable(this);

	final Runnable finishRunnable = new GeneralFinishTimeoutRunnable(this);

	protected Handler gattHandler = new GattIntentHandler(this);

	SyncResult parseRecord(byte[] rawRecord) {
		SyncResult syncResult = SyncResult.success;

		int nPos = 0;
		boolean hasConcentrationData = false;
		boolean hasContextInfo = false;
		boolean hasTimeOffset = false;
		boolean bMmol = false;

		// Bits 0 to 3 of the flags byte say which optional fields follow, and so set the offsets
		// of the later fields.
		int nFlags = toUnsigned(rawRecord[nPos++]);

		hasTimeOffset = (nFlags & 0x01) > 0;
		hasConcentrationData = (nFlags & 0x02) > 0;
		bMmol = (nFlags & 0x04) > 0; // true = mmol, false = mg
		hasContextInfo = (nFlags & 0x08) > 0;

		// Java evaluates arguments left to right, so each nPos++ pair reads two consecutive bytes.
		int nSequenceNumber = toUnsignedWord(rawRecord[nPos++], rawRecord[nPos++]); // Record sequence number

		int nYear = toUnsignedWord(rawRecord[nPos++], rawRecord[nPos++]);
		// Calendar months start at zero, so a stored 1 becomes 0.
		int nMonth = toUnsigned(rawRecord[nPos++]) - 1;
		int nDay = toUnsigned(rawRecord[nPos++]);
		int nHour = toUnsigned(rawRecord[nPos++]);
		int nMinute = toUnsigned(rawRecord[nPos++]);
		int nSecond = toUnsigned(rawRecord[nPos++]);

		Calendar flagCalendar = Calendar.getInstance();

		flagCalendar.set(nYear, nMonth, nDay, nHour, nMinute, nSecond);
		if (hasTimeOffset) {
			// The offset is a signed little-endian 16-bit count of minutes. Bytes 0xC4, 0xFF give
			// 0xFFC4, which the short cast turns into -60, moving the time back one hour.
			int nTimeOffset = (short) (rawRecord[nPos++] & 0xFF | (rawRecord[nPos++] << 8));
			flagCalendar.add(Calendar.MINUTE, nTimeOffset);
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String localTimeStr = df.format(flagCalendar.getTime()) + " +0000";
		recordDateTime = localTimeStr;

		float nNodeValue = 0;
		int nUnits = 0;
		if (hasConcentrationData) {
			// A mmol-flagged value is scaled by 1000 and any other by 100000. A decoded 0.0055
			// with the mmol bit set becomes 5.5 with units 1.
			float nValue = decodeFloatValue(rawRecord[nPos++], rawRecord[nPos++]);
			if (bMmol) {
				nUnits = 1;
				nNodeValue = nValue * 1000.0F;
			} else {
				nUnits = 0;
				nNodeValue = nValue * 100000.0F;

			}

			// The sample byte is read to keep the byte position, and its high and low nibbles are
			// split out.
			int sampleLocation = toUnsigned(rawRecord[nPos++]);
			int sampleType = (sampleLocation & 0xF0) >> 4;
			int bgmsampleLocation = sampleLocation & 0x0F;
		}

		if (hasContextInfo) {
			int nContextType = toUnsignedWord(rawRecord[nPos++], rawRecord[nPos++]);
		}
		// Only NewRecord is broadcast. OverSystemTime is logged and reported but still returns
		// success, and every other status returns end.
		RecordStatus recordStatus=classifyRecord(localTimeStr);
		if (recordStatus==RecordStatus.NewRecord){
			
			broadcastRecordWithStatus(32, localTimeStr, nNodeValue, nUnits,'N');
			
		}
		else if(recordStatus==RecordStatus.OverSystemTime){
			logger.info("BLE", "RecordTimeOver:"+localTimeStr);
			broadcastCommandComment(6, 197, localTimeStr);
			syncResult = SyncResult.success;
		}
		else{
			syncResult = SyncResult.end;
		}
		
		
		return syncResult;
	}

}
