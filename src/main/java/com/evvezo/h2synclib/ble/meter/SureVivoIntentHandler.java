/*
 * Handles GATT notifications for a GlucoSureVivoService, choosing the branch by comparing the
 * lower-cased characteristic UUID string. The battery reply triggers broadcastCommand(2).
 * Record-access-control replies give the record count, which leads to writeParams(1, 1) or an
 * immediate broadcastCommand(4), and then a final result code. Measurement notifications are
 * parsed without being counted here.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SureVivoIntentHandler extends Handler {
	final GlucoSureVivoService instance;

	SureVivoIntentHandler(GlucoSureVivoService service) {
		instance = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (instance.stopped) {
			return;
		}

		// Control codes are filtered out first, because only data messages carry an Intent in
		// msg.obj.
		if (instance.handleControlCode(msg.what)) {
			return;
		}
		Intent intent = (Intent) msg.obj;
		final byte[] response = intent.getByteArrayExtra("com.evvezo.h2synclib.ble.EXTRA_DATA");
		final String receivedUuid = intent.getStringExtra("com.evvezo.h2synclib.ble.EXTRA_CHARACTERISTIC_UUID");

		if (instance.waitingResponse == false) {
			instance.handler.removeCallbacks(instance.timeoutRunnable);
		}

		// Lower-casing lets the comparison match an upper-case UUID string as well.
		if (receivedUuid.toLowerCase().equals("00002a18-0000-1000-8000-00805f9b34fb")) {
			instance.parseRecord(response);
		} else if (receivedUuid.toLowerCase().equals("00002a34-0000-1000-8000-00805f9b34fb")) {
			// the record's context info is not used

		} else if (receivedUuid.toLowerCase().equals("00002a19-0000-1000-8000-00805f9b34fb")) {
			instance.recordStatus = response[0];
			instance.broadcastCommand(2);
		} else if (receivedUuid.toLowerCase().equals("00002a52-0000-1000-8000-00805f9b34fb")) {
			byte nOpcode = 0;
			nOpcode = response[0];

			byte nFunctionCode = 0;

			nFunctionCode = response[2];
			int nValue = instance.toUnsigned(nOpcode);
			// Opcode 5 reports the record count from bytes 2 and 3. A count of 0 ends the sync at
			// once with broadcastCommand(4).
			if (nValue == 0x5) {
				instance.recordTotal = instance.toUnsignedWord(response[2], response[3]);
				instance.logger.info("BLE", "RecordTotalNum  --------" + instance.recordTotal);
				instance.broadcastCommandComment(6, 195, "TotalNum = " + instance.recordTotal);
				if (instance.recordTotal > 0) {
					instance.cableConnection.writeParams(1, 1);
				} else {
					instance.broadcastCommand(4);
				}

			} else if (nValue == 0x6) {

				int nField = instance.toUnsigned(nFunctionCode);
				int nResultCode = instance.toUnsigned(response[3]);
				instance.logger.info("BLE", "Response result for: " + nField + " is: " + nResultCode);

				// Success and no-records both end the sync with broadcastCommand(4). Not-supported
				// and any other code report (5, 164).
				switch (nResultCode) {
				case 0x01: // Success
					instance.broadcastCommand(4);
					break;
				case 0x02: // Operation not support
					instance.logger.info("BLE", "OP_CODE_NOT_SUPPORTED");
					instance.broadcastCommandParam(5, 164);
					break;
				case 0x06: // No records found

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
