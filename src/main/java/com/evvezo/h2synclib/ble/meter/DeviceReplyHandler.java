/*
 * Routes replies for a BleSyncDevice on the Android handler thread. Each message carries raw bytes
 * in obj and a control code in what, and the low nibble of byte 0 selects the reply kind. Messages
 * for a stopped device, or ones consumed by handleControlCode, go no further. Notifications start
 * the exchange and a serial reply is confirmed with a broadcast; switch and type-6 replies lead to
 * another syncRequest or to a switch-off.
 */
package com.evvezo.h2synclib.ble.meter;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class DeviceReplyHandler extends Handler {

    final BleSyncDevice device;

    DeviceReplyHandler(BleSyncDevice bleSyncDevice) {
        this.device = bleSyncDevice;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        byte[] value = (byte[]) msg.obj;
        int resultCode = msg.what;
        if (device.stopped)
            return;
        if (device.handleControlCode(resultCode))
            return;

        // While waitingResponse is set, the armed timeout survives replies; otherwise any reply
        // cancels it.
        if (!device.waitingResponse)
            device.handler.removeCallbacks(device.timeoutTask);
        byte command = (byte)(value[0] & 0x0F);
        switch (command) {
            case 0:
                // notification, sub type in byte 7
                switch (value[7]) {
                    case 2:
                        device.broadcastCommand(4);
                        break;
                    case 3:
                        // When waitingForDate is set, the sync request goes out again with a
                        // checksum built from 2. Otherwise the exchange is starting, so the
                        // timeout becomes 2000 ms and commandType marks the serial and date
                        // request, which DeviceTimeoutRunnable uses to choose its retry path.
                        if(device.waitingForDate){
                            device.requestChecksum = device.buildChecksum(2, device.deviceId);
                            device.sendCommand(device.requestChecksum, device.syncRequest);
                        }
                        else {
                            device.broadcastCommand(1);
                            device.timeoutMillis = 2000;
                            device.commandType = CommandType.GetSerialNumberDateTime;
                            device.requestChecksum = device.buildChecksum(12, device.deviceId);
                            device.sendCommand(device.requestChecksum, device.syncRequest);
                        }
                        break;
                    case 5:
                        // Device info and battery come from the same notification, read before the
                        // info request is sent with method 0.
                        device.deviceInfo = device.parseDeviceInfo(value);
                        device.batteryLevel = device.parseBattery(value);
                        device.requestChecksum = 0;
                        device.sendCommand(device.requestChecksum, device.infoRequest);
                        break;

                    case 6:
                        // Clearing waitingResponse lets later replies cancel the timeout; the one
                        // pending now is removed explicitly.
                        device.waitingResponse = false;
                        device.handler.removeCallbacks(device.timeoutTask);
                        device.meterName = device.parseMeterName(value);
                        device.requestChecksum = 0;
                        device.sendCommand(device.requestChecksum, MeterCommand.METER_NAME);
                        break;
                    default:
                        break;
                }
                break;

            case 12: {

                device.logger.info("", "get H2Def.METHOD_SN ");
                // A reply that fails to parse re-arms the timeout at the normal interval so the
                // request is retried; a good one is announced with broadcast 2.
                boolean ok = device.parseSerialReply(value);
                if (!ok) {
                    device.handler.postDelayed(device.timeoutTask, device.timeoutMillis);
                }
                else
                    device.broadcastCommand(2);
            }
            break;

            case 2:
                // checkSwitchReply decides between another sync request and telling the meter to
                // switch off.
                boolean switchON = device.checkSwitchReply(value);
                if(switchON){
                    device.requestChecksum = device.buildChecksum(2, device.deviceId);
                    device.sendCommand(device.requestChecksum, device.syncRequest);
                }
                else{
                    device.logger.info("", "switch off");
                    device.requestChecksum = 0;
                    device.sendCommand(device.requestChecksum, MeterCommand.SWITCH_OFF);
                }
                break;
            case 6:
                // Type-6 replies are broadcast as 6/193 and followed by another sync request.
                device.broadcastCommandParam(6, 193);
                device.requestChecksum = device.buildChecksum(2, device.deviceId);
                device.sendCommand(device.requestChecksum, device.syncRequest);
                break;
            default:
                break;
        }

    }

}
