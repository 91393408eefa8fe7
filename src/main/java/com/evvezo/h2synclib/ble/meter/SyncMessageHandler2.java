/*
 * Receives each cable reply as a byte array and moves the sync forward. The low nibble of the
 * first byte selects the step, and within case 0, byte 7 selects a cable event. Each successful
 * parse sends the next request: header, then info string, then date, then for legacy devices a
 * data request answered in case 3. After syncRecordData, a count reply starts a loop that requests
 * one record index at a time until SWITCH_OFF. Parse failures post timeoutTask after 50 ms, so a
 * retry happens without waiting the full timeout.
 */
package com.evvezo.h2synclib.ble.meter;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class SyncMessageHandler2 extends Handler {
    final BleMeterSync owner;

    SyncMessageHandler2(BleMeterSync owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        byte[] frameBuffer = (byte[]) message.obj;
        // A stopped sync, or a message consumed as a control code, ends here before the frame is
        // read.
        if ((owner.stopped) || (owner.handleControlCode(message.what))) {
            return;
        }
        // Outside the start phase, any reply cancels the pending timeout, even one that fails to
        // parse below.
        if (!owner.waitingResponse) {
            owner.handler.removeCallbacks(owner.timeoutTask);
        }
        if ((frameBuffer == null) || (frameBuffer.length == 0)) {
            return;
        }
        switch (frameBuffer[0] & 0xf) {
            case 0:
                if (frameBuffer.length < 8) {
                    return;
                }
                // Case 0 needs byte 7, which holds the cable event code; shorter frames are
                // dropped.
                switch (frameBuffer[7]) {
                    case 0:
                        // Event 0 restarts with START only when byte 2 is 9; otherwise it is
                        // ignored.
                        if (frameBuffer[2] == 9) {
                            owner.sendCommand(0, MeterCommand.START);
                            return;
                        }
                        return;
                    case 2:
                        owner.broadcastCommand(4);
                        return;
                    case 3:
                        owner.broadcastCommand(1);
                        // From this point, timeoutTask uses 1600 ms between resends for the rest
                        // of the sync.
                        owner.timeoutMillis = 1600;
                        owner.requestChecksum = owner.buildChecksum(12, owner.deviceId);
                        owner.sendPacket(owner.requestChecksum, owner.headerPayload, !owner.newFormat);
                        return;
                    case 5:
                        owner.deviceInfo = owner.parseDeviceInfo(frameBuffer);
                        owner.batteryLevel = owner.parseBattery(frameBuffer);
                        owner.requestChecksum = 0;
                        // requestChecksum is 0 here, so activePayload goes out as cable info with
                        // no CRC written.
                        owner.sendCommand(owner.requestChecksum, owner.activePayload);
                        return;
                    case 6:
                        // Ends the start phase: the flag is cleared and the timeout cancelled
                        // before CONNECT_METER goes out.
                        owner.waitingResponse = false;
                        owner.handler.removeCallbacks(owner.timeoutTask);
                        owner.meterName = owner.parseMeterName(frameBuffer);
                        owner.requestChecksum = 0;
                        owner.sendCommand(owner.requestChecksum, MeterCommand.CONNECT_METER);
                        return;
                    case 10:
                        owner.broadcastCommand(1);
                        return;
                    default:
                        return;
                }
            case 1:
                if (owner.parseRecordCount(frameBuffer)) {
                    owner.recordsProcessed = 0;
                    // The new format puts the index big-endian in bytes 4 and 5, while legacy puts
                    // it little-endian in bytes 5 and 6; index 300 gives 0x01, 0x2C in the former
                    // and 0x2C, 0x01 in the latter.
                    if (owner.newFormat) {
                        owner.deviceId = 0x3a;
                        owner.indexPayload[5] = (char) (owner.recordsProcessed & 0xff);
                        owner.indexPayload[4] = (char) ((owner.recordsProcessed >>> 8) & 0xff);
                    } else {
                        owner.indexPayload[5] = (char) (owner.recordsProcessed & 0xff);
                        owner.indexPayload[6] = (char) ((owner.recordsProcessed >>> 8) & 0xff);
                    }
                    owner.requestChecksum = owner.buildChecksum(2, owner.deviceId);
                    // newFormat is passed as the checksum flag, so new-format requests get the
                    // range CRC and length byte, and legacy ones get a full CRC.
                    owner.sendFrame(owner.requestChecksum, owner.indexPayload, owner.newFormat);
                    return;
                }
                // A failed count parse retries through timeoutTask after 50 ms, which uses up one
                // of the retries.
                owner.handler.postDelayed(owner.timeoutTask, 50);
                return;
            case 2:
                switch (owner.parseRecord(frameBuffer)) {
                    case success:
                        owner.recordsProcessed++;
                        // With recordTotal 3, the third success brings the count to 3, and the
                        // loop then switches off. Record 0 is requested even when the count was 0,
                        // and its success then switches off at once.
                        if (owner.recordsProcessed < owner.recordTotal) {
                            if (owner.newFormat) {
                                owner.deviceId = 0x3a;
                                owner.indexPayload[5] = (char) (owner.recordsProcessed & 0xff);
                                owner.indexPayload[4] = (char) ((owner.recordsProcessed >>> 8) & 0xff);
                            } else {
                                owner.indexPayload[5] = (char) (owner.recordsProcessed & 0xff);
                                owner.indexPayload[6] = (char) ((owner.recordsProcessed >>> 8) & 0xff);
                            }
                            owner.requestChecksum = owner.buildChecksum(2, owner.deviceId);
                            owner.sendFrame(owner.requestChecksum, owner.indexPayload, owner.newFormat);
                            return;
                        }
                        owner.logger.info("", "switch off");
                        owner.requestChecksum = 0;
                        owner.sendCommand(owner.requestChecksum, MeterCommand.SWITCH_OFF);
                        return;
                    case error:
                        // A bad record frame resends the same index request through the timeout
                        // task.
                        owner.handler.postDelayed(owner.timeoutTask, 50);
                        return;
                    case end:
                        owner.logger.info("", "switch off");
                        owner.requestChecksum = 0;
                        owner.sendCommand(owner.requestChecksum, MeterCommand.SWITCH_OFF);
                        return;
                    default:
                        return;
                }
            case 3:
                if (owner.parseFlag(frameBuffer)) {
                    owner.broadcastCommand(2);
                    return;
                } else {
                    owner.handler.postDelayed(owner.timeoutTask, 50);
                    return;
                }
            case 12:
                if (owner.parseInfoString(frameBuffer)) {
                    owner.requestChecksum = owner.buildChecksum(14, owner.deviceId);
                    owner.sendPacket(owner.requestChecksum, owner.checkPayload, !owner.newFormat);
                    return;
                }
                owner.handler.postDelayed(owner.timeoutTask, 50);
                return;
            case 14:
                if (owner.parseMeterDate(frameBuffer)) {
                    // The new format reports completion right after the date; legacy devices first
                    // send dataPayload, and case 3 reports once parseFlag succeeds.
                    if (owner.newFormat) {
                        owner.broadcastCommand(2);
                        return;
                    } else {
                        owner.requestChecksum = owner.buildChecksum(3, owner.deviceId);
                        owner.sendPacket(owner.requestChecksum, owner.dataPayload, true);
                        return;
                    }
                }
                owner.handler.postDelayed(owner.timeoutTask, 50);
                return;
            default:
        }
    }
}
