package com.evvezo.h2synclib.audio;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.common.MeterCommand;

class MeterMessageHandler extends Handler {

    final AudioGlucoseMeter meter;

    MeterMessageHandler(AudioGlucoseMeter instance) {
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

        meter.timeoutHandler.removeCallbacks(meter.pollTask);

        if (payload.length == 7 && payload[6] == 0x07) {
            meter.timeoutHandler.postDelayed(meter.pollTask, meter.timeoutMs);
        } else {

            switch (payload[0] & 0x0F) {
                case 0:
                    if (payload[1] != 0) {
                        // advance the handshake while the meter answers as expected, else restart it
                        if (meter.matchesStep(payload, meter.handshakeStep)) {
                            meter.handshakeStep++;
                        } else {
                            meter.handshakeStep = 1;
                        }

                        meter.messageId = meter.packCommand(0, meter.meterId);

                        switch (meter.handshakeStep) {
                            case 1:
                                meter.sendWithTag(meter.messageId, meter.firstHandshake, '\u0001');
                                break;
                            case 2:
                                meter.sendWithTag(meter.messageId, meter.secondHandshake, '\u0002');
                                break;
                            case 3:
                                meter.sendWithTag(meter.messageId, meter.thirdHandshake, '\u0003');
                                break;
                            case 4:
                                meter.messageId = meter.packCommand(12, meter.meterId);
                                meter.sendWithTag(meter.messageId, meter.buildIndexCommand(meter.configIndex), '4');
                                break;
                            default:
                                break;
                        }

                        meter.scheduleTimeout();
                    } else {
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
                                meter.sendWithTag(meter.messageId, meter.firstHandshake, '\u0001');
                                meter.scheduleTimeout();
                                break;
                            case 5:
                                meter.serialNumber = meter.parseSerialNumber(payload);
                                meter.batteryLevel = meter.parseBattery(payload);
                                meter.sendPacket(0, meter.noPayload);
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
                    if (meter.readRecord(payload)) {
                        meter.sendCommand(2);
                        break;
                    }
                    meter.timeoutHandler.postDelayed(meter.pollTask, 50L);
                    break;
                case 2:
                    meter.readItemCount(payload);
                    break;
                case 9:
                    meter.logger.log("Audio", "switch off");
                    meter.sendPacket(0, MeterCommand.switchOff);
                    meter.scheduleTimeout();
                    break;
                case 12:
                    if (meter.parseSuccessFlag(payload)) {
                        meter.messageId = meter.packCommand(14, meter.meterId);
                        meter.sendWithTag(meter.messageId, meter.initCommand, '\t');
                        meter.scheduleTimeout();
                    } else {
                        meter.timeoutHandler.postDelayed(meter.pollTask, 50L);
                    }
                    break;
                case 14:
                    if (meter.parseTotalNum(payload)) {
                        meter.messageId = meter.packCommand(1, meter.meterId);
                        meter.sendWithTag(meter.messageId, meter.buildIndexCommand(meter.readIndex), ',');
                        meter.scheduleTimeout();
                    } else {
                        meter.timeoutHandler.postDelayed(meter.pollTask, 50L);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
