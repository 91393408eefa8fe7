package com.evvezo.h2synclib.audio;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class MeterHandler extends Handler {
    final OneTouchUltra2Sync owner;

    MeterHandler(OneTouchUltra2Sync owner) {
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
                            case 1:
                                owner.timeoutMs = owner.computeWaitTime(owner.pageIndex, owner.totalRecords, RecordStep.RecordStart_wait);
                                owner.messageId = owner.packCommand(2, owner.meterId);
                                owner.sendIndexedPacket(owner.messageId, owner.cmdQueryRecord, owner.pageIndex, '\u00dc');
                                owner.scheduleTimeout();
                                break;
                            case 2:
                                owner.sendCommand(4);
                                break;
                            case 3:
                                owner.autoDetected = false;
                                owner.sendCommand(1);
                                owner.timeoutMs = 1600;
                                owner.messageId = owner.packCommand(12, owner.meterId);
                                owner.sendPacket(owner.messageId, owner.cmdQueryConfig);
                                owner.scheduleTimeout();
                                break;
                            case 5:
                                owner.serialNumber = owner.parseSerialNumber(frame);
                                owner.batteryLevel = owner.parseBattery(frame);
                                owner.sendPacket(0, owner.cmdQueryMeter);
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
                    case 2:
                        if (owner.pageIndex == '\u0000') {
                            owner.parseRecordTotal(frame);
                        }

                        owner.parseRecords(frame);
                        break;
                    case 3:
                        if (owner.parseSwitchState(frame)) {
                            owner.sendCommand(2);
                        } else {
                            owner.timeoutHandler.postDelayed(owner.timeoutTask, 50L);
                        }
                        break;
                    case 12:
                        if (owner.parseSerialNumber4(frame)) {
                            owner.messageId = owner.packCommand(14, owner.meterId);
                            owner.sendPacket(owner.messageId, owner.cmdQueryDate);
                            owner.scheduleTimeout();
                        } else {
                            owner.timeoutHandler.postDelayed(owner.timeoutTask, 50L);
                        }
                        break;
                    case 14:
                        if (owner.parseRecordDate(frame)) {
                            owner.messageId = owner.packCommand(3, owner.meterId);
                            owner.sendPacket(owner.messageId, owner.cmdQueryRecordCount);
                            owner.scheduleTimeout();
                        } else {
                            owner.timeoutHandler.postDelayed(owner.timeoutTask, 50L);
                        }
                }
            }

        }
    }
}
