/*
 * Drives a FreeStyleSync session from meter replies that arrive as byte arrays in Handler
 * messages. A message is dropped when the controller is stopped, or consumed when
 * handleControlCode accepts its what code. Otherwise the low nibble of the first byte picks the
 * frame kind. Each branch stores parsed values on the controller and then sends the next command,
 * so the exchange moves forward one reply at a time.
 */
package com.evvezo.h2synclib.ble.meter;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class ControlHandler extends Handler {

	final FreeStyleSync controller;
	ControlHandler(FreeStyleSync FreeStyleSync) {
		controller=FreeStyleSync;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		byte[] response=(byte[]) msg.obj;

		if (controller.stopped) return;

		if (controller.handleControlCode(msg.what)) return;
		

		if (controller.waitingResponse == false) {
			controller.handler.removeCallbacks(controller.timeoutTask);
		}

		// Only the low four bits choose the branch, so a first byte of 0x12 is handled as kind 2.
		// Kind 0 also reads response[7], so those frames need at least eight bytes.
		switch (response[0] & 0x0F) {
		case 0: {
			switch ((response[7])) {
			case 0x05: {
				controller.deviceInfo=controller.parseDeviceInfo(response);
				controller.batteryLevel=controller.parseBattery(response);

				// requestChecksum is a shared field that each branch sets just before sendCommand
				// reads it.
				controller.requestChecksum=0;

				controller.sendCommand(controller.requestChecksum, controller.commandBuffer);

				break;
			}
			case 0x06: {

				// This reply also clears waitingResponse and cancels the timeout itself, because
				// the check above skips the cancel while a reply is awaited.
				controller.waitingResponse = false;
				controller.handler.removeCallbacks(controller.timeoutTask);

				controller.meterName=controller.parseMeterName(response);

				controller.requestChecksum = 0;

				controller.sendCommand(controller.requestChecksum, MeterCommand.NEXT_STEP);

				break;
			}
			case 0x02:
				controller.broadcastCommand(4);
				break;
			case 0x03:
				controller.broadcastCommand(1);
				controller.timeoutMillis=1800;
				controller.requestChecksum = controller.buildChecksum(12, controller.deviceId);

				controller.sendCommand(controller.requestChecksum, controller.recordNumberBuffer);
				break;
			}
			break;
		}
		case 0x02: {
			// A false result from parseRecord ends the record loop with SWITCH_OFF. Otherwise the
			// counter advances and the next record number is requested.
			if (!controller.parseRecord(response)) {
				controller.logger.info("BLE","switch off");
				controller.requestChecksum = 0;
				controller.sendCommand(controller.requestChecksum, MeterCommand.SWITCH_OFF);
				break;
			}

			controller.recordsProcessed++;
			controller.requestChecksum = controller.buildChecksum(2, controller.deviceId);
			controller.sendCommand(controller.requestChecksum, controller.formatRecordNumber(controller.recordsProcessed));

			break;
		}
		case 0x0C: {
			// meter time
			
			if(controller.parseName(response)&&controller.parseMeterDate(response))
			{
				controller.broadcastCommand(2);
			}
			else
			{
				// If either parse fails, timeoutTask is posted after 50 ms. Because of &&,
				// parseMeterDate runs only after parseName succeeds.
				controller.handler.postDelayed(controller.timeoutTask, 50);
			}
			break;
		}
		}
	}
}
