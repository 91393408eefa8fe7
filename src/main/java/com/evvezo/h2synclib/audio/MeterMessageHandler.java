package com.evvezo.h2synclib.audio;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class MeterMessageHandler extends Handler {

    final GlucoLeaderMeter meter;

    MeterMessageHandler(GlucoLeaderMeter instance) {
        meter = instance;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        byte[] payload = (byte[]) msg.obj;

        if (meter.stopped)
            return;

        if (meter.handleRecordFail(msg.what))
            return;

        meter.timeoutHandler.removeCallbacks(meter.timeoutTask);

        if (payload.length == 7 && payload[6] == 0x07) {
            meter.timeoutHandler.postDelayed(meter.timeoutTask, meter.timeoutMs);
        } else {

            switch (payload[0] & 0x0F) {
                case 0:
                    if (payload[1] != 0) {
                        // advance the handshake while the meter answers as expected, else restart it
                        if (meter.matchesCommand(payload, meter.mode)) {
                            meter.mode++;
                        } else {
                            meter.mode = 1;
                        }

                        meter.messageId = meter.packCommand(0, meter.meterId);

                        switch (meter.mode) {
                            case 1:
                                meter.sendPacket(meter.messageId, meter.zeroBuf, '\u0001');
                                break;
                            case 2:
                                meter.sendPacket(meter.messageId, meter.headerBuf, '\u0002');
                                break;
                            case 3:
                                meter.sendPacket(meter.messageId, meter.recordReplyBuf, '\u0003');
                                break;
                            case 4:
                                meter.messageId = meter.packCommand(12, meter.meterId);
                                meter.sendPacket(meter.messageId, meter.appendChecksum(meter.timeReplyBuf), '4');
                                break;
                            default:
                                break;
                        }

                        meter.scheduleTimeout();
                    } else {
                        if (payload.length < 8) {
                            meter.timeoutHandler.postDelayed(meter.timeoutTask, 50L);
                            break;
                        }
                        switch (payload[7]) {
                            case 2:
                                meter.sendCommand(4);
                                break;
                            case 3:
                                meter.autoDetected = false;
                                meter.sendCommand(1);
                                meter.timeoutMs = 2000;

                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                meter.messageId = meter.packCommand(0, meter.meterId);
                                meter.sendPacket(meter.messageId, meter.zeroBuf, '\u0001');
                                meter.scheduleTimeout();
                                break;
                            case 5:
                                meter.serialNumber = meter.parseSerialNumber(payload);
                                meter.batteryLevel = meter.parseBattery(payload);
                                meter.sendPacket(0, meter.serialChars);
                                meter.scheduleTimeout();
                                break;
                            case 6:
                                meter.firmwareVersion = meter.parseFirmware(payload);
                                meter.pending = false;
                                meter.timeoutMs = 1400;
                                meter.messageId = 0;
                                meter.sendPacket(meter.messageId, MeterCommand.startReading);
                                meter.scheduleTimeout();
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 1:
                    if (meter.parseRecordTotal(payload)) {
                        meter.sendCommand(2);
                        break;
                    }
                    meter.timeoutHandler.postDelayed(meter.timeoutTask, 50L);
                    break;
                case 2:
                    meter.handleRecordReply(payload);
                    break;
                case 9:
                    meter.logger.log("Audio", "switch off");
                    meter.sendPacket(0, MeterCommand.switchOff);
                    meter.scheduleTimeout();
                    break;
                case 12:
                    if (meter.parseSerialNumber6(payload)) {
                        meter.messageId = meter.packCommand(14, meter.meterId);
                        meter.sendPacket(meter.messageId, meter.serialBuf, '\t');
                        meter.scheduleTimeout();
                    } else {
                        meter.timeoutHandler.postDelayed(meter.timeoutTask, 50L);
                    }
                    break;
                case 14:
                    if (meter.parseDateTime(payload)) {
                        meter.messageId = meter.packCommand(1, meter.meterId);
                        meter.sendPacket(meter.messageId, meter.appendChecksum(meter.brandBuf), ',');
                        meter.scheduleTimeout();
                    } else {
                        meter.timeoutHandler.postDelayed(meter.timeoutTask, 50L);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
