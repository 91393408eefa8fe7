/*
 * Turns GATT characteristic notifications for a GeneralGlucoseService into the next step of the
 * sync. Each message carries an Intent whose extras hold the data bytes and the characteristic
 * UUID, and the UUID picks the branch. The battery, manufacturer-name and model-number reads form
 * a chain that ends in startSyncWithDelay. Record-access-control replies first report the record
 * count and then the final result. Measurement notifications are parsed and counted, and once the
 * count reaches the reported total a finish timer is armed.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.ble.SyncCable.BleConnect;

import java.util.UUID;

class GattIntentHandler extends Handler {

	final GeneralGlucoseService instance;

	GattIntentHandler(GeneralGlucoseService service) {
		instance = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (instance.stopped) {
			return;
		}

		// Control codes are consumed here before msg.obj is cast to an Intent, so only data
		// messages reach the extras lookup.
		if (instance.handleControlCode(msg.what)) {
			return;
		}
		Intent intent = (Intent) msg.obj;
		final byte[] response = intent.getByteArrayExtra("com.evvezo.h2synclib.ble.EXTRA_DATA");
		final UUID receivedUuid = UUID.fromString(intent.getStringExtra("com.evvezo.h2synclib.ble.EXTRA_CHARACTERISTIC_UUID"));

		// While waitingResponse is false, any notification cancels the pending timeoutRunnable.
		if (instance.waitingResponse == false) {
			instance.handler.removeCallbacks(instance.timeoutRunnable);
		}

		if (receivedUuid.equals(BleConnect.glucoseMeasurementUuid)) {
			instance.parseRecord(response);
			instance.recordsProcessed++;

			// The timer is armed only once recordTotal is known and non-zero. For a total of 3, it
			// is armed on the third measurement and then on each later one, each arming creating a
			// new Handler.
			if (instance.recordTotal != 0 && instance.recordsProcessed >= instance.recordTotal) {
				instance.timeoutHandler = new Handler();
				instance.timeoutHandler.postDelayed(instance.finishRunnable, 1500);
			}

		} else if (receivedUuid.equals(BleConnect.glucoseContextUuid)) {
			// the record's context info is not used

		} else if (receivedUuid.equals(BleConnect.batteryLevelUuid)) {
			instance.recordStatus = response[0];
			instance.startSyncWithDelay();
		} else if (receivedUuid.equals(BleConnect.manufacturerNameUuid)) {
			instance.recordComment = instance.decodeString(response);
			// If the model-number read cannot be issued, the chain skips straight to starting the
			// sync.
			if (!instance.cableConnection.readCharacteristicByUuid(BleConnect.deviceInfoServiceUuid, BleConnect.modelNumberUuid)) {
				instance.startSyncWithDelay();
			}
		} else if (receivedUuid.equals(BleConnect.modelNumberUuid)) {
			instance.serialNumber = instance.decodeString(response);
			instance.startSyncWithDelay();
		} else if (receivedUuid.equals(BleConnect.racpControlUuid)) {
			byte nOpcode = 0;
			nOpcode = response[0];

			byte nFunctionCode = 0;

			nFunctionCode = response[2];
			int nValue = instance.toUnsigned(nOpcode);
			// Opcode 5 carries the stored record count in bytes 2 and 3.
			if (nValue == 0x5) {
				instance.recordTotal = instance.toUnsignedWord(response[2], response[3]);
				instance.logger.info("BLE", "RecordTotalNum  --------" + instance.recordTotal);
				instance.broadcastCommandComment(6, 195, "TotalNum = " + instance.recordTotal);
				// With records present, writeParams(1, 1) requests them. With none, the sync goes
				// straight to broadcastCommand(4).
				if (instance.recordTotal > 0) {
					instance.cableConnection.writeParams(1, 1);
				} else {
					instance.broadcastCommand(4);
				}

			} else if (nValue == 0x6) {

				// Opcode 6 carries the request's opcode in byte 2 and the result code in byte 3.
				int nField = instance.toUnsigned(nFunctionCode);
				int nResultCode = instance.toUnsigned(response[3]);
				instance.logger.info("BLE", "Response result for: " + nField + " is: " + nResultCode);

				switch (nResultCode) {
				case 0x01: // Success
					// Success and no-records both cancel the armed finish timer, so the finish
					// step does not run twice. The timer is null when no measurement reached the
					// total.
					if (instance.timeoutHandler != null)
						instance.timeoutHandler.removeCallbacks(instance.finishRunnable);
					instance.broadcastCommand(4);
					break;
				case 0x02: // Operation not support
					instance.logger.info("BLE", "OP_CODE_NOT_SUPPORTED");
					instance.broadcastCommandParam(5, 164);
					break;
				case 0x06: // No records found
					if (instance.timeoutHandler != null)
						instance.timeoutHandler.removeCallbacks(instance.finishRunnable);
					instance.logger.info("BLE", "NO_RECORDS_FOUND");
					instance.broadcastCommand(4);
					break;
				default:
					instance.logger.info("BLE", "return UNSUCCESSFUL");
					instance.broadcastCommandParam(5, 164);
					break;
				}
			}
		}
	}
}
