package com.evvezo.h2synclib.audio;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class SyncMessageHandler extends Handler {
    final OneTouchMiniSync2 owner;

    SyncMessageHandler(OneTouchMiniSync2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        byte[] frame = (byte[])msg.obj;
        if (!owner.stopped && !owner.handleRecordFail(msg.what)) {
            owner.timeoutHandler.removeCallbacks(owner.timeoutTask);
            if (frame.length == 7 && frame[6] == '\u0007') {
                owner.timeoutHandler.postDelayed(owner.timeoutTask, owner.timeoutMs);
            } else {
                switch(frame[0] & 15) {
                    case 0:
                        switch(frame[7]) {
                            case 2:
                                owner.sendCommand(4);
                                break;
                            case 3:
                                owner.autoDetected = false;
                                owner.sendCommand(1);
                                owner.timeoutMs = 1600;
                                owner.messageId = owner.packCommand(12, owner.meterId);
                                owner.sendPacket(owner.messageId, owner.cmdBeginRecord);
                                owner.scheduleTimeout();
                                break;
                            case 5:
                                owner.serialNumber = owner.parseSerialNumber(frame);
                                owner.batteryLevel = owner.parseBattery(frame);
                                owner.sendPacket(0, owner.cmdStartSync);
                                owner.scheduleTimeout();
                                break;
                            case 6:
                                owner.firmwareVersion = owner.parseFirmware(frame);
                                owner.pending = false;
                                owner.timeoutMs = 1400;
                                owner.messageId = 0;
                                owner.sendPacket(owner.messageId, MeterCommand.queryDeviceInfo);
                                owner.scheduleTimeout();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        if (owner.parseRecordTotal(frame)) {
                            owner.cmdRecordAck[5] = (char)(owner.recordIndex & 255);
                            owner.cmdRecordAck[4] = (char)(owner.recordIndex >>> 8 & 255);
                            owner.meterId = 58;
                            owner.messageId = owner.packCommand(2, owner.meterId);
                            owner.sendCommandWithCrc(owner.messageId, owner.cmdRecordAck);
                            owner.scheduleTimeout();
                        } else {
                            owner.timeoutHandler.postDelayed(owner.timeoutTask, 50L);
                        }
                        break;
                    case 2:
                        switch(owner.handleRecordFrame(frame)) {
                            case success:
                                ++owner.recordIndex;
                                if (owner.recordIndex < owner.totalRecords) {
                                    owner.cmdRecordAck[5] = (char)(owner.recordIndex & 255);
                                    owner.cmdRecordAck[4] = (char)(owner.recordIndex >>> 8 & 255);
                                    owner.meterId = 58;
                                    owner.messageId = owner.packCommand(2, owner.meterId);
                                    owner.sendCommandWithCrc(owner.messageId, owner.cmdRecordAck);
                                    owner.scheduleTimeout();
                                } else {
                                    owner.logger.info("Audio", "switch off");
                                    owner.sendPacket(0, MeterCommand.switchOff);
                                    owner.scheduleTimeout();
                                }
                                break;
                            case error:
                                owner.timeoutHandler.postDelayed(owner.timeoutTask, 50L);
                                break;
                            case end:
                                owner.logger.info("Audio", "switch off");
                                owner.sendPacket(0, MeterCommand.switchOff);
                                owner.scheduleTimeout();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 12:
                        if (owner.parseDeviceName(frame)) {
                            owner.messageId = owner.packCommand(14, owner.meterId);
                            owner.sendPacket(owner.messageId, owner.cmdReadRecord);
                            owner.scheduleTimeout();
                        } else {
                            owner.timeoutHandler.postDelayed(owner.timeoutTask, 50L);
                        }
                        break;
                    case 14:
                        if (owner.parseRecordDate(frame)) {
                            owner.sendCommand(2);
                        } else {
                            owner.timeoutHandler.postDelayed(owner.timeoutTask, 50L);
                        }
                }
            }

        }
    }
}
