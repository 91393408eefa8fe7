/*
 * Drives the FreeStyle exchange by reacting to each decoded reply from the audio link. Each
 * message carries the reply bytes in obj. After the stopped and failure checks, the pending
 * timeout is cancelled and the low nibble of byte 0 picks a branch. That branch parses the reply
 * into FreeStyleMeter fields, sends the next packet and re-arms the timeout through
 * scheduleTimeout. A reply that fails to parse runs the timeout task after 50 ms instead, so it
 * goes through the same retry logic as a timeout.
 */
package com.evvezo.h2synclib.audio;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class FreeStyleHandler extends Handler {

    final FreeStyleMeter meter;

    FreeStyleHandler(FreeStyleMeter m) {
        super();
        meter = m;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        byte[] buffer = (byte[]) msg.obj;

        // Checked before any state changes, so replies that arrive after a stop are dropped.
        if (meter.stopped) return;

        if (meter.handleRecordFail(msg.what)) return;

        // Cancelled first so the timeout armed for the previous request cannot fire while this
        // reply is handled; branches that expect another reply re-arm it.
        meter.timeoutHandler.removeCallbacks(meter.timeoutTask);

        // A 7-byte reply ending in 0x07 only sets enabled, which lets the timeout task send resend
        // packets, and restarts the wait with the current timeoutMs.
        if (buffer.length == 7 && buffer[6] == 0x07) {
            meter.enabled = true;
            meter.timeoutHandler.postDelayed(meter.timeoutTask, meter.timeoutMs);
            return;
        }

        switch (buffer[0] & 0x0f) {
            case 0x00:
                // With low nibble 0, byte 7 picks the setup step.
                switch (buffer[7]) {
                    case 0x03:
                        meter.autoDetected = false;
                        meter.sendCommand(1);
                        // Each wait is 1800 ms from here on, replacing the 2500 ms set by
                        // startMeter.
                        meter.timeoutMs = 1800;
                        meter.messageId = meter.packCommand(12, meter.meterId);
                        meter.sendPacket(meter.messageId, meter.syncPayload);
                        meter.scheduleTimeout();
                        break;
                    case 0x02:
                        meter.sendCommand(4);
                        break;
                    case 0x05:
                        meter.serialNumber = meter.parseSerialNumber(buffer);
                        meter.batteryLevel = meter.parseBattery(buffer);
                        meter.sendPacket(0, meter.ackPayload);
                        meter.scheduleTimeout();
                        break;
                    case 0x06:
                        meter.firmwareVersion = meter.parseFirmware(buffer);
                        // Clearing pending stops the timeout task from sending another wakeUp when
                        // it next fires.
                        meter.pending = false;
                        meter.timeoutMs = 1400;
                        meter.messageId = 0;
                        meter.sendPacket(meter.messageId, MeterCommand.meterStart);
                        meter.scheduleTimeout();
                        break;
                    default:
                        break;
                }
                break;
            case 0x02:
                // A true result means the entry was sent, skipped or reported, so the next index
                // is requested. A false result comes from missing lines, "Log Not Found" or any
                // other record status, and ends the session with switchOff.
                if (meter.parseRecordEntry(buffer)) {
                    meter.recordIndex += 1;
                    meter.messageId = meter.packCommand(2, meter.meterId);
                    meter.sendPacket(meter.messageId, meter.fillCounterDigits(meter.recordIndex));
                    meter.scheduleTimeout();
                } else {
                    meter.logger.info("Audio", "switch off");
                    meter.sendPacket(0, MeterCommand.switchOff);
                    meter.scheduleTimeout();
                }
                break;
            case 0x0C:
                if (meter.parseMeterName(buffer) && meter.parseMeterStatus(buffer)) {
                    meter.sendCommand(2);
                } else {
                    // An unparsable reply runs the timeout task after 50 ms, spending a retry
                    // instead of waiting the full timeoutMs.
                    meter.timeoutHandler.postDelayed(meter.timeoutTask, 50);
                }
                break;
        }
    }
}
