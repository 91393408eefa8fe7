/*
 * Handles cable responses for OmnisEmbraceSync, one frame per message, and moves the session from
 * cable status through meter info, the records header and the timestamp to record reads. After the
 * session's control codes are checked, the low nibble of the first byte picks a branch. Each
 * branch parses the frame through session methods, sets requestChecksum and sends the next
 * request, and that sendCommand arms a new timeout. A failed parse posts timeoutTask after 50 ms,
 * so MeterTimeoutRunnable resends without waiting for the full timeout.
 */
package com.evvezo.h2synclib.ble.meter;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class ResponseHandler extends Handler {
    final OmnisEmbraceSync session;

    ResponseHandler(OmnisEmbraceSync session) {
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        byte[] respData = (byte[]) (byte[]) msg.obj;
        if (!this.session.stopped) {
            if (this.session.handleControlCode(msg.what)) {
                return;
            }


            // While waitingResponse is true (startSyncMeter sets it), the armed timeout survives
            // replies; case 6 clears the flag and cancels the timeout itself.
            if (!this.session.waitingResponse) {
                this.session.handler.removeCallbacks(this.session.timeoutTask);
            }
            // low nibble of the first byte selects the response type
            int i1 = respData[0] & 0xF;
            switch (i1) {
                default:
                    break;
                case 0: {
                    // A nonzero second byte sends initRequest at once; the sub-code in byte 7 is
                    // read only when the second byte is zero.
                    if (respData[1] != 0) {
                        this.session.logger.info("", "MeterInit,");

                        this.session.requestChecksum = this.session.buildChecksum(12, this.session.deviceId);
                        this.session.sendCommand(this.session.requestChecksum, this.session.initRequest);
                        return;

                    }
                    // Sub-codes other than 2, 3, 5 and 6 break out without sending anything.
                    switch (respData[7]) {
                        case 2:
                            this.session.broadcastCommand(4);
                            return;
                        case 5:
                            this.session.deviceInfo = this.session.parseDeviceInfo(respData);
                            this.session.batteryLevel = this.session.parseBattery(respData);
                            // A requestChecksum of 0 makes sendCommand use buildCommand and
                            // InfoType.CableInfo instead of the length-prefixed meter form.
                            this.session.requestChecksum = 0;
                            // Devices 152 and 408 request hwInfoRequest; all other devices go
                            // straight to statusRequest.
                            if ((this.session.deviceId == 152) || (this.session.deviceId == 408)) {
                                this.session.sendCommand(this.session.requestChecksum, this.session.hwInfoRequest);
                                return;
                            }
                            this.session.sendCommand(this.session.requestChecksum, this.session.statusRequest);
                            return;
                        case 6:
                            this.session.waitingResponse = false;
                            this.session.handler.removeCallbacks(this.session.timeoutTask);
                            this.session.meterName = this.session.parseMeterName(respData);
                            this.session.requestChecksum = 0;
                            this.session.sendCommand(this.session.requestChecksum, MeterCommand.cableInfoCommand);
                            return;
                        case 3:
                            this.session.broadcastCommand(1);
                            // The 1500 ms value stays in effect for later sendCommand timeouts
                            // until another step changes it.
                            this.session.timeoutMillis = 1500;
                            this. session.requestChecksum = this.session.buildChecksum(0, this.session.deviceId);
                            this.session.sendCommand(this.session.requestChecksum, this.session.meterInfoRequest);
                            return;
                   }
                    break;
                }
                case 12: {
                    if (this.session.parseRecordsHeader(respData)) {
                        this.session.requestChecksum = this.session.buildChecksum(14, this.session.deviceId);

                        this.session.sendCommand(this.session.requestChecksum, this.session.stopRequest);

                        return;
                    }
                    this.session.handler.postDelayed(this.session.timeoutTask, 50L);
                    return;
                }
                case 14: {
                    if (this.session.parseTimestamp(respData)) {
                        // Device 144 starts at record index 0 and the others at 1. The index is
                        // split into recordRequest[2] (low byte) and bit 8 in recordRequest[3];
                        // for example, 300 gives 44 and 1.
                        if (this.session.deviceId == 144) {
                            this.session.recordsProcessed = 0;
                        } else {
                            this.session.recordsProcessed = 1;
                        }
                        this.session.recordRequest[2] = (char) (this.session.recordsProcessed & 0xFF);
                        this.session.recordRequest[3] = (char) ((this.session.recordsProcessed >> 8) & 0x01);

                        this.session.requestChecksum = this.session.buildChecksum(3, this.session.deviceId);
                        this.session.sendCommand(this.session.requestChecksum, this.session.recordRequest);

                        return;
                    }
                    this.session.handler.postDelayed(this.session.timeoutTask, 50L);
                    return;
                }
                // handleRecordBatch decides by itself whether to rearm the timeout.
                case 8:
                    this.session.handleRecordBatch(respData);
                    return;
                case 3: {
                    // handleRecordBlock accepts only 17-byte frames and may update meterType
                    // before broadcast 2 is sent.
                    if (this.session.handleRecordBlock(respData)) {
                        this.session. broadcastCommand(2);
                        return;
                    }
                    this.session.handler.postDelayed(this.session.timeoutTask, 50L);
                    return;
                }
                case 2:
                    // handleRecordResult requests either the next record index or the switch-off
                    // command.
                    this.session.handleRecordResult(respData);
            }
        }
    }
}
