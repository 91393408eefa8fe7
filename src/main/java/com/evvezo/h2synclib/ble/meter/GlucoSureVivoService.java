/*
 * Syncs a glucose meter over GATT with a shorter flow than the general service. startSyncMeter
 * reads the battery level, and SureVivoIntentHandler moves on with broadcastCommand(2) when the
 * reply arrives, or startSyncMeter does so itself if the read cannot be issued. syncRecordData
 * writes the record-access request. Measurement notifications go through parseRecord, which
 * decodes the same flags-driven layout as the general service and broadcasts new records.
 * Reconnection is enabled for every device id.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GlucoSureVivoService extends MeterSyncBase {

	private final String glucoseMeasurementUuid = "00002a18-0000-1000-8000-00805f9b34fb", 
						measurementContextUuid = "00002a34-0000-1000-8000-00805f9b34fb", 
						batteryLevelUuid = "00002a19-0000-1000-8000-00805f9b34fb", 
						recordAccessControlPointUuid = "00002a52-0000-1000-8000-00805f9b34fb";

	byte state = 0;

	public GlucoSureVivoService(Context ctx, int aId, String aMac) {
		super(ctx, aId, aMac);

		cableConnection.setCallbackHandler(gattHandler);
		logger.info("Control", "BLE MS_GlucoSureVivo create, id=[" + aId + "],DeviceAddr=[" + aMac + "]");
		reconnectEnabled = true;
	}

	@Override
	protected void startSyncMeter() {
		logger.info("BLE", "BLE MS_GlucoSureVivo StartSyncMeter");
		timeoutMillis = 3000;
		// Because this is true, incoming notifications do not cancel the pending timeoutRunnable
		// in the intent handler.
		waitingResponse = true;
		if (!cableConnection.readBatteryLevel()) {
			broadcastCommand(2);
		}
	}

	@Override
	public void syncRecordData() {
		logger.info("BLE", "MS_GlucoSureVivo SyncRecordData");
		logger.info("BLE", "LastRecordDataTime:" + lastRecordTime);
		// recordsProcessed is set to the current recordTotal rather than to zero before the
		// request is written.
		recordsProcessed = recordTotal;
		cableConnection.writeParams(0x04, 1);
	}

	final Runnable timeoutRunnable = new SureVivoTimeoutRunnable(this);

	protected Handler gattHandler = new SureVivoIntentHandler(this);

	SyncResult parseRecord(byte[] rawRecord) {
		SyncResult syncResult = SyncResult.success;

		int nPos = 0;
		boolean hasConcentrationData = false;
		boolean hasContextInfo = false;
		boolean hasTimeOffset = false;
		boolean bMmol = false;

		int nFlags = toUnsigned(rawRecord[nPos++]);

		// Bits 0 to 3 of the flags byte mark the optional time offset, the concentration, the mmol
		// unit and the context fields, in that order.
		hasTimeOffset = (nFlags & 0x01) > 0;
		hasConcentrationData = (nFlags & 0x02) > 0;
		bMmol = (nFlags & 0x04) > 0; // true = mmol, false = mg
		hasContextInfo = (nFlags & 0x08) > 0;

		// Arguments are evaluated left to right, so each pair of nPos++ reads two consecutive
		// bytes.
		int nSequenceNumber = toUnsignedWord(rawRecord[nPos++], rawRecord[nPos++]); // Record sequence number

		int nYear = toUnsignedWord(rawRecord[nPos++], rawRecord[nPos++]);
		int nMonth = toUnsigned(rawRecord[nPos++]) - 1;
		int nDay = toUnsigned(rawRecord[nPos++]);
		int nHour = toUnsigned(rawRecord[nPos++]);
		int nMinute = toUnsigned(rawRecord[nPos++]);
		int nSecond = toUnsigned(rawRecord[nPos++]);

		Calendar flagCalendar = Calendar.getInstance();

		flagCalendar.set(nYear, nMonth, nDay, nHour, nMinute, nSecond);
		if (hasTimeOffset) {
			// The offset is a signed 16-bit minute count built from the low byte and then the high
			// byte. 0x1E, 0x00 adds 30 minutes.
			int nTimeOffset = (short) (rawRecord[nPos++] & 0xFF | (rawRecord[nPos++] << 8));
			flagCalendar.add(Calendar.MINUTE, nTimeOffset);
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String localRecordTime = df.format(flagCalendar.getTime()) + " +0000";
		recordDateTime = localRecordTime;

		float nNodeValue = 0;
		int nUnits = 0;
		if (hasConcentrationData) {
			// With the mmol bit set, the value is multiplied by 1000 and units becomes 1.
			// Otherwise it is multiplied by 100000 and units becomes 0.
			float nValue = decodeFloatValue(rawRecord[nPos++], rawRecord[nPos++]);
			if (bMmol) {
				nUnits = 1;
				nNodeValue = nValue * 1000.0F;
			} else {
				nUnits=0;
				nNodeValue = nValue * 100000.0F;

			}

			int sampleLocation = toUnsigned(rawRecord[nPos++]);
			int sampleType = (sampleLocation & 0xF0) >> 4;
			int bgmsampleLocation = sampleLocation & 0x0F;

		}

		if (hasContextInfo) {
			int nContextType = toUnsignedWord(rawRecord[nPos++], rawRecord[nPos++]);
		}
		
		// NewRecord is broadcast and OverSystemTime is only reported. Both return success, and any
		// other status returns end.
		RecordStatus recordStatus=classifyRecord(localRecordTime);
		if (recordStatus==RecordStatus.NewRecord){
			
			broadcastRecordWithStatus(32, localRecordTime, nNodeValue, nUnits,'N');
			
		}
		else if(recordStatus==RecordStatus.OverSystemTime){
			logger.info("BLE", "RecordTimeOver:"+localRecordTime);
			broadcastCommandComment(6, 197, localRecordTime);
			syncResult = SyncResult.success;
		}
		else{
			syncResult = SyncResult.end;
		}
		return syncResult;
	}

}
