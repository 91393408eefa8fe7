/*
 * Handles each message delivered to the meter's handler. A message whose msg.what is taken by
 * handleControlCode goes no further. Any other message is read as a reply frame in msg.obj and
 * dispatched on the low four bits of its first byte. Each reply that parses is answered with a
 * checksum and the next command. The meter's fields requestChecksum, recordBlockIndex, retryCount
 * and timeoutMillis carry the state from one step to the next. A reply that fails to parse sends
 * nothing and instead schedules the meter's timeoutTask after 50 ms, so the timeout path takes
 * over. Once meter.stopped is set, messages are ignored.
 */
package com.evvezo.h2synclib.ble.meter;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

/**
 * Holds the meter it drives; every field read or written below lives on that meter, so this
 * handler keeps no state of its own.
 */
class BleMessageHandler extends Handler {
    final ForaGd40aSync meter;

    BleMessageHandler(final ForaGd40aSync meter) {
        this.meter = meter;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // The cast runs before the stopped check, so msg.obj must be a byte array or null for
        // every message, including control codes; any other object throws ClassCastException.
        final byte[] incoming = (byte[]) msg.obj;
        if (meter.stopped) {
            return;
        }
        // When handleControlCode returns true, the frame in msg.obj is not looked at.
        if (!meter.handleControlCode(msg.what)) {
            // While waitingResponse is false, any pending timeout is cancelled as soon as a frame
            // arrives; while it is true the timeout stays armed until a case below clears it, as
            // the byte-7 value 6 case does.
            if (!meter.waitingResponse) {
                meter.handler.removeCallbacks(meter.timeoutTask);
            }
            // dispatch on the low nibble of the first byte
            switch (incoming[0] & 0xF) {
                // Only the low four bits choose the case, so first bytes of 0xF2 and 0x02 both
                // select case 2. In a type-0 frame, a zero byte 1 means byte 7 picks the action;
                // any other byte 1 goes to parseAck.
                case 0: {
                    if (incoming[1] == 0) {
                        // Byte-7 values not listed here do nothing further.
                        switch (incoming[7]) {
                            case 10: {
                                meter.broadcastCommand(1);
                                break;
                            }
                            case 6: {
                                // Clearing waitingResponse and removing the timeout here ends the
                                // wait that the check above left armed.
                                meter.waitingResponse = false;
                                meter.handler.removeCallbacks(meter.timeoutTask);
                                meter.meterName = meter.parseMeterName(incoming);
                                meter.requestChecksum = 0;
                                meter.sendFrame(meter.requestChecksum, MeterCommand.nameReceived);
                                break;
                            }
                            case 3: {
                                meter.broadcastCommand(1);
                                // The longer 1600 ms timeout and the retryCount of 10 apply to
                                // this command 34 exchange; retryCount is assigned after the send,
                                // so this is the value in force when the reply or timeout arrives.
                                meter.timeoutMillis = 1600;
                                meter.requestChecksum = meter.buildChecksum(0, meter.deviceId);
                                meter.sendFrameWithType(meter.requestChecksum, meter.buildCommand((byte) 34), (byte) 8);
                                meter.retryCount = 10;
                                break;
                            }
                            case 2: {
                                meter.broadcastCommand(4);
                                break;
                            }
                            case 5: {
                                meter.deviceInfo = meter.parseDeviceInfo(incoming);
                                meter.batteryLevel = meter.parseBattery(incoming);
                                // requestChecksum is reset to 0 before each plain sendFrame call,
                                // while every typed send first derives it from a step number and
                                // deviceId through buildChecksum.
                                meter.requestChecksum = 0;
                                meter.sendFrame(meter.requestChecksum, meter.payload);
                                break;
                            }
                        }
                    } else if (meter.parseAck(incoming) || meter.retryCount < 2) {
                        meter.requestChecksum = meter.buildChecksum(11, meter.deviceId);
                        meter.sendFrameWithType(meter.requestChecksum, meter.buildCommand((byte) 36), (byte) 8);
                        break;
                    } else {
                        // Otherwise the timeout task is brought forward to 50 ms instead of
                        // waiting the full timeout.
                        meter.handler.postDelayed(meter.timeoutTask, 50);
                        break;
                    }
                    break;
                }
                case 9: {
                    meter.logger.info("BLE", "switch off");
                    meter.requestChecksum = 0;
                    meter.sendFrame(meter.requestChecksum, MeterCommand.switchOff);
                    break;
                }
                case 11: {
                    if (meter.parseModel(incoming)) {
                        meter.requestChecksum = meter.buildChecksum(14, meter.deviceId);
                        meter.sendFrameWithType(meter.requestChecksum, meter.buildCommand((byte) 35), (byte) 8);
                        break;
                    } else {
                        meter.handler.postDelayed(meter.timeoutTask, 50);
                        break;
                    }
                }
                case 12: {
                    // recordBlockIndex selects which half of a two-frame reply is expected. It is 0 for
                    // the first half and becomes 1 once that half parses.
                    if (meter.recordBlockIndex == 0) {
                        if (meter.parseSerialPartA(incoming)) {
                            meter.recordBlockIndex = 1;
                            meter.requestChecksum = meter.buildChecksum(12, meter.deviceId);
                            meter.sendFrameWithType(meter.requestChecksum, meter.buildCommand((byte) 40), (byte) 8);
                            break;
                        } else {
                            meter.handler.postDelayed(meter.timeoutTask, 50);
                            break;
                        }
                    } else if (meter.parseSerial(incoming)) {
                        meter.requestChecksum = meter.buildChecksum(1, meter.deviceId);
                        meter.sendFrameWithType(meter.requestChecksum, meter.buildCommand((byte) 43), (byte) 8);
                        break;
                    } else {
                        meter.handler.postDelayed(meter.timeoutTask, 50);
                        break;
                    }
                }
                case 14: {
                    if (meter.parseRecordTime(incoming)) {
                        // Resetting recordBlockIndex to 0 here sends the next type-12 reply to
                        // parseSerialPartA.
                        meter.recordBlockIndex = 0;
                        meter.requestChecksum = meter.buildChecksum(12, meter.deviceId);
                        meter.sendFrameWithType(meter.requestChecksum, meter.buildCommand((byte) 39), (byte) 8);
                        break;
                    } else {
                        meter.handler.postDelayed(meter.timeoutTask, 50);
                        break;
                    }
                }
                case 1: {
                    if (meter.parseTotalRecords(incoming)) {
                        // Once the total parses, no frame is sent here; broadcastCommand(2) is the
                        // only follow-up.
                        meter.broadcastCommand(2);
                        break;
                    } else {
                        meter.handler.postDelayed(meter.timeoutTask, 50);
                        break;
                    }
                }
                case 2: {
                    // Record replies come in two frames. The first half sets recordBlockIndex to 1,
                    // and the second half hands pktBlock to onRecord.
                    if (meter.recordBlockIndex == 0) {
                        if (meter.parseDataPartA(incoming)) {
                            meter.recordBlockIndex = 1;
                            meter.requestChecksum = meter.buildChecksum(2, meter.deviceId);
                            // The request for the second half carries recordsProcessed alongside
                            // command 38.
                            meter.sendFrameWithType(meter.requestChecksum, meter.buildCommandWithValue((byte) 38,
                                    meter.recordsProcessed), (byte) 8);
                            break;
                        } else {
                            meter.handler.postDelayed(meter.timeoutTask, 50);
                            break;
                        }
                    } else if (meter.parseDataPartB(incoming)) {
                        // pktBlock reaches onRecord only after both halves have parsed;
                        // recordBlockIndex is not changed here.
                        meter.onRecord(meter.pktBlock);
                        break;
                    } else {
                        meter.handler.postDelayed(meter.timeoutTask, 50);
                        break;
                    }
                }
            }
        }
    }
}
