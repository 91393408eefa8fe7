/*
 * Drives the ForaGd40aMeter exchange by reacting to each decoded reply from the audio link. After
 * the stopped and failure checks it cancels the pending timeout, and the low nibble of byte 0
 * picks the step. Those steps cover setup codes and then a chain of requests built with
 * buildCommand, each packed with packCommand and followed by scheduleTimeout. Cases 0x0c and 0x02
 * each take two successive replies, and the meter's replyPart tells the first from the second. A
 * reply that fails to parse runs the meter's timeout task after 50 ms rather than waiting the full
 * timeoutMs.
 */
package com.evvezo.h2synclib.audio;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class MeterConnectionHandler extends Handler {

    final ForaGd40aMeter meter;

    MeterConnectionHandler(ForaGd40aMeter m) {
        meter = m;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        byte[] buffer = (byte[]) msg.obj;

        // Checked before anything changes, so replies that arrive after a stop are dropped.
        if (meter.stopped) return;

        if (meter.handleRecordFail(msg.what)) return;

        // Cancelling first keeps the previous request's timeout from firing while this reply is
        // handled; branches that expect another reply re-arm it.
        meter.timeoutHandler.removeCallbacks(meter.timeoutTask);

        // A 7-byte reply ending in 0x07 only restarts the wait; unlike FreeStyleHandler, it sets
        // no enabled flag.
        if (buffer.length == 7 && buffer[6] == 0x07) {
            meter.timeoutHandler.postDelayed(meter.timeoutTask, meter.timeoutMs);
            return;
        }

        switch (buffer[0] & 0x0f) {
            case 00:
                // A non-zero byte 1 goes to isRecordCountAck. With a zero byte 1, byte 7 picks the
                // setup step below.
                if (buffer[1] != 0) {
                    if (meter.isRecordCountAck(buffer)) {
                        meter.messageId = meter.packCommand(11, meter.meterId);
                        // Requests 0x24 under command 11; the '\b' argument is char 8, which every
                        // request in this handler passes.
                        meter.sendPacket(meter.messageId, meter.buildCommand((byte) 0x24), '\b');
                        meter.scheduleTimeout();
                    } else {
                        meter.timeoutHandler.postDelayed(meter.timeoutTask, 50);
                    }
                } else {
                    switch (buffer[7]) {
                        case 0x02:
                            meter.sendCommand(4);
                            break;
                        case 0x03:
                            meter.autoDetected = false;
                            meter.sendCommand(1);
                            // Each wait is 1500 ms from here on.
                            meter.timeoutMs = 1500;
                            meter.messageId = meter.packCommand(0,meter.meterId);
                            meter.sendPacket(meter.messageId, meter.buildCommand((byte) 0x22), '\b');
                            meter.scheduleTimeout();
                            break;
                        case 0x05:
                            meter.serialNumber = meter.parseSerialNumber(buffer);
                            meter.batteryLevel = meter.parseBattery(buffer);
                            meter.sendPacket(0, meter.pending2);
                            meter.scheduleTimeout();
                            break;
                        case 0x06:
                            meter.firmwareVersion = meter.parseFirmware(buffer);
                            meter.pending = false;
                            meter.timeoutMs = 1400;
                            meter.messageId = 0;
                            meter.sendPacket(meter.messageId, MeterCommand.meterStart);
                            meter.scheduleTimeout();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 0x01:
                if (meter.parseTotalRecords(buffer)) {
                    meter.sendCommand(2);
                } else {
                    meter.timeoutHandler.postDelayed(meter.timeoutTask, 50);
                }
                break;
            case 0x02:
                // With replyPart 0, a parsed reply sets replyPart to 1 and requests 0x26 with
                // recordIndex, so the next reply in this case goes to parseSerialHigh.
                if (meter.replyPart == 0) {
                    if (meter.parseSerialLow(buffer)) {
                        meter.replyPart = 1;
                        meter.messageId = meter.packCommand(2, meter.meterId);
                        meter.sendPacket(meter.messageId, meter.buildCommandWithArg((byte) 0x26, meter.recordIndex), '\b');
                        meter.scheduleTimeout();
                    } else {
                        meter.timeoutHandler.postDelayed(meter.timeoutTask, 50);
                    }
                } else {
                    if (meter.parseSerialHigh(buffer)) {
                        // Passes the meter's timeBytes to handleParseResult; this branch re-arms
                        // no timeout itself.
                        meter.handleParseResult(meter.timeBytes);
                    }
                    else {
                        meter.timeoutHandler.postDelayed(meter.timeoutTask, 50);
                    }
                }
                break;
            case 0x09:
                meter.logger.info("Audio", "switch off");
                // Any 0x09 reply is answered with switchOff, without parsing.
                meter.sendPacket(0, MeterCommand.switchOff);
                meter.scheduleTimeout();
                break;
            case 0x0b:
                // A parsed 0x0b reply leads to the 0x23 request under command 14.
                if (meter.parseDeviceId(buffer)) {
                    meter.messageId = meter.packCommand(14, meter.meterId);
                    meter.sendPacket(meter.messageId, meter.buildCommand((byte) 0x23), '\b');
                    meter.scheduleTimeout();
                } else {
                    meter.timeoutHandler.postDelayed(meter.timeoutTask, 50);
                }
                break;
            case 0x0c:
                // With replyPart 0, as case 0x0e sets it, the reply goes to parseTimeBytes and
                // 0x28 is requested. The next reply goes to parseSerialBytes, after which 0x2b is
                // requested under command 1.
                if (meter.replyPart == 0) {
                    if (meter.parseTimeBytes(buffer)) {
                        meter.replyPart = 1;
                        meter.messageId = meter.packCommand(12, meter.meterId);
                        meter.sendPacket(meter.messageId, meter.buildCommand((byte) 0x28), '\b');
                        meter.scheduleTimeout();
                    } else {
                        meter.timeoutHandler.postDelayed(meter.timeoutTask, 50);
                    }
                } else {
                    if (meter.parseSerialBytes(buffer)) {
                        meter.messageId = meter.packCommand(1, meter.meterId);
                        meter.sendPacket(meter.messageId, meter.buildCommand((byte) 0x2b), '\b');
                        meter.scheduleTimeout();
                    } else {
                        meter.timeoutHandler.postDelayed(meter.timeoutTask, 50);
                    }
                }
                break;
            case 0x0e:
                // Resetting replyPart here makes case 0x0c treat its next reply as the first of
                // its two.
                if (meter.parseRecordTime(buffer)) {
                    meter.replyPart = 0;
                    meter.messageId = meter.packCommand(12, meter.meterId);
                    meter.sendPacket(meter.messageId, meter.buildCommand((byte) 0x27), '\b');
                    meter.scheduleTimeout();
                } else {
                    meter.timeoutHandler.postDelayed(meter.timeoutTask, 50);
                }
                break;
        }
    }
}
