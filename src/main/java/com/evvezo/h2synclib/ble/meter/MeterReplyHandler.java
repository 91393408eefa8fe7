/*
 * Runs the BionimeMeterSync exchange as a state machine driven by the reply type in the low nibble
 * of byte 0. Notifications start it. After that, each valid reply sends the next request, covering
 * cable name, meter model, serial number, clock and record count, and then one record per reply
 * through handleRecord. A reply that fails its frame check re-posts the timeout after 50 ms, so
 * the timeout task resends the last frame and uses up one retry. Messages for a stopped meter, or
 * ones consumed by handleControlCode, are dropped.
 */
package com.evvezo.h2synclib.ble.meter;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class MeterReplyHandler extends Handler {

    final BionimeMeterSync meter;

    MeterReplyHandler(BionimeMeterSync bionimeMeterSync) {
        this.meter = bionimeMeterSync;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        byte[] value = (byte[]) msg.obj;
        int resultCode = msg.what;
        if (meter.stopped)
            return;
        if (meter.handleControlCode(resultCode))
            return;
        // Any reply cancels the pending timeout unless waitingResponse is still set from
        // startSyncMeter.
        if (!meter.waitingResponse)
            meter.handler.removeCallbacks(meter.timeoutTask);
        byte responseType = (byte)(value[0] & 0x0F);
        switch (responseType) {
            case 0:
                // notification, sub type in byte 7
                switch (value[7]) {
                    case 2:
                        meter.broadcastCommand(4);
                        break;
                    case 3:
                        // Start of the exchange: the timeout drops to 1500 ms and the init request
                        // goes out as request type 8.
                        meter.broadcastCommand(1);
                        meter.timeoutMillis = 1500;
                        meter.requestChecksum = meter.buildChecksum(11, meter.deviceId);
                        meter.sendCommandChecksum(meter.requestChecksum, meter.initRequest, (byte) 8);
                        break;
                    case 5:
                        meter.deviceInfo = meter.parseDeviceInfo(value);
                        meter.batteryLevel = meter.parseBattery(value);
                        meter.requestChecksum = 0;
                        // Sent with method 0, so the frame is tagged as cable info.
                        meter.sendCommand(meter.requestChecksum, meter.cableRequest);
                        break;

                    case 6:
                        meter.waitingResponse = false;
                        meter.handler.removeCallbacks(meter.timeoutTask);
                        meter.meterName = meter.parseMeterName(value);
                        meter.requestChecksum = 0;
                        meter.sendCommand(meter.requestChecksum, MeterCommand.METER_NAME);
                        break;
                    default:
                        break;
                }
                break;
            case 15:
                // A good cable name leads to the cable model request; a bad frame gets a retry
                // after 50 ms instead of the full timeout.
                if (meter.parseCableName(value)) {
                    meter.requestChecksum = meter.buildChecksum(10, meter.deviceId);
                    meter.sendCommandChecksum(meter.requestChecksum, meter.cableModelRequest, (byte) 3);
                } else {
                    meter.handler.postDelayed(meter.timeoutTask, 50);
                }
                break;
            case 10:
                if (meter.isCableFrame(value)) {
                    // An unrecognised model first needs the date request and a response code, so
                    // waitingForMeterInfo routes the next type-12 reply; a known model goes
                    // straight to the serial request.
                    if (!meter.isKnownModel(meter.meterModelName, meter.cableName)) {
                        meter.waitingForMeterInfo = true;
                        meter.requestChecksum = meter.buildChecksum(12, meter.deviceId);
                        meter.sendCommandChecksum(meter.requestChecksum, meter.dateRequest, (byte) 8);
                    } else {
                        meter.requestChecksum = meter.buildChecksum(14, meter.deviceId);
                        meter.sendCommandChecksum(meter.requestChecksum, meter.serialRequest, (byte) 9);
                    }
                } else {
                    meter.handler.postDelayed(meter.timeoutTask, 50);
                }
                break;
            case 11:
                if (meter.parseMeterModel(value)) {
                    meter.requestChecksum = meter.buildChecksum(15, meter.deviceId);
                    meter.sendCommandChecksum(meter.requestChecksum, meter.modelRequest, (byte) 7);
                } else {
                    meter.handler.postDelayed(meter.timeoutTask, 50);
                }
                break;
            case 12:
                // In the meter-info step, a nonzero response code becomes the request type of a
                // repeated date request, and the break skips the serial parse. A zero code posts a
                // retry and then still tries parseSerialNumber on the same bytes.
                if (meter.waitingForMeterInfo) {
                    byte responseCode = meter.parseResponseCode(value);
                    if (responseCode != 0) {
                        meter.waitingForMeterInfo = false;
                        meter.requestChecksum = meter.buildChecksum(12, meter.deviceId);
                        meter.sendCommandChecksum(meter.requestChecksum, meter.dateRequest, responseCode);
                        break;
                    } else {
                        meter.handler.postDelayed(meter.timeoutTask, 50);
                    }
                }

                if (meter.parseSerialNumber(value)) {
                    meter.requestChecksum = meter.buildChecksum(14, meter.deviceId);
                    meter.sendCommandChecksum(meter.requestChecksum, meter.serialRequest, (byte) 9);
                } else {
                    meter.handler.postDelayed(meter.timeoutTask, 50);
                }
                break;
            case 14:
                // The clock reply also carries the meter-type flag; record index 0 is then
                // requested to obtain the totals.
                if (meter.parseMeterDateTime(value)) {
                    meter.parseFlagBit(value);
                    // Index 0 is the totals request, and parseRecordTotal accepts only a reply
                    // carrying index 0.
                    meter.recordRequest[3] = '\0';
                    meter.recordRequest[2] = '\0';
                    meter.requestChecksum = meter.buildChecksum(1, meter.deviceId);
                    meter.sendCommandChecksum(meter.requestChecksum, meter.recordRequest, (byte) 11);
                } else {
                    meter.handler.postDelayed(meter.timeoutTask, 50);
                }
                break;
            case 1:
                if (meter.parseRecordTotal(value)) {
                    // No request is sent here; fetching records begins with syncRecordData.
                    meter.broadcastCommand(2);

                } else {
                    meter.handler.postDelayed(meter.timeoutTask, 50);
                }
                break;
            case 2:
                // Record replies are fully handled there, including the next request or the
                // switch-off.
                meter.handleRecord(value);
                break;
            default:
                break;
        }
    }

}
