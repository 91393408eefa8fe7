/*
 * Routes each message posted to this Handler into the Embrace Pro sync steps by reading and
 * writing the owner's fields directly. Nothing happens once the owner is stopped. Otherwise the
 * owner first gets the message as a possible control code in msg.what, and only messages it does
 * not consume are parsed as reply bytes. The low nibble of the first byte selects the reply kind.
 * Each branch parses the reply through owner methods and then sends the next request, so the order
 * of replies drives the order of requests.
 */
package com.evvezo.h2synclib.ble.meter;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

/**
 * Message handler for Embrace Pro BLE meter data received from the dongle.
 * Routes incoming messages to the owner's sync state machine.
 */
class EmbraceHandler extends Handler {
    final EmbraceProSync owner;
    EmbraceHandler(EmbraceProSync outer) { owner = outer; }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The cast runs before the stopped and control-code checks, so every message posted here
        // must carry a byte[] or null in obj, even one that is only a control code.
        byte[] data = (byte[])msg.obj;

        if (owner.stopped) { } else if (owner.handleControlCode(msg.what)) {

        } else {
            // While waitingResponse is true the armed timeout survives incoming frames; only the
            // case 6 branch clears the flag and cancels it. After that, every arriving frame
            // cancels the pending timeout.
            if(!owner.waitingResponse){
                owner.handler.removeCallbacks(owner.timeoutTask);
            }
            // Only the low 4 bits select the reply kind, so for example a first byte of 0x21 is
            // handled as kind 1, the record total.
            switch (data[0] & 0xF) {
                case 0:{
                    // For kind 0 replies, byte 7 of the message selects the cable-info stage.
                    switch(data[7]) {
                        case 2:{
                            owner.broadcastCommand(4);
                        }
                        break;

                        case 3:{
                            owner.broadcastCommand(1);
                            // This is set before sending because sendFrameWithType arms
                            // timeoutTask with the current timeoutMillis, so this request gets
                            // 1500 ms.
                            owner.timeoutMillis = 1500;

                            // The request id from buildChecksum is kept in requestChecksum so that
                            // later steps and retransmits use the same id.
                            int cRequestId = owner.buildChecksum(12, owner.deviceId);
                            owner.requestChecksum = cRequestId;

                            char[] cFrame = owner.buildFrame((char) 0x09, null);
                            owner.sendFrameWithType(owner.requestChecksum, cFrame, (byte) 13);
                        }
                        break;

                        case 5:{
                            owner.deviceInfo = owner.parseDeviceInfo(data);
                            owner.batteryLevel = owner.parseBattery(data);
                            // An id of 0 makes sendFrame tag the packet as CableInfo rather than
                            // MeterInfo.
                            owner.requestChecksum = 0;
                            owner.sendFrame(owner.requestChecksum, owner.payload);
                        }
                        break;

                        case 6:{
                            owner.waitingResponse = false;
                            owner.handler.removeCallbacks(owner.timeoutTask);
                            owner.meterName = owner.parseMeterName(data);
                            owner.requestChecksum = 0;
                            owner.sendFrame(owner.requestChecksum, MeterCommand.CONNECT_METER);
                        }
                        break;

                        default:
                            break;
                    }
                }  break;

                case 1:{    // Record total
                    // On a valid frame the total is already stored by parseRecordTotal. On an
                    // invalid frame the timeout task runs after 50 ms, so the retransmit path
                    // starts early instead of after the full timeout.
                    if (owner.parseRecordTotal(data)) {
                        owner.broadcastCommand(2);
                    } else {
                        owner.handler.postDelayed(owner.timeoutTask, 50);
                    }
                }
                break;

                case 2:{    // Record data
                    // onRecord parses the record and then sends either the next record request or
                    // the switch-off command.
                    owner.onRecord(data);
                }
                break;

                case 12:{    // Serial number
                    if (owner.parseMeterSerial(data)) {
                        // parseMeterSerial stores the empty serial when the first three serial
                        // bytes are all 0xFF. In that case the meter clock is set; otherwise
                        // command 0x00 is sent with a request id built from 1.
                        if (owner.serialNumber == "") {
                            owner.sendDateTime();
                        } else {
                            int cRequestId = owner.buildChecksum(1, owner.deviceId);
                            owner.requestChecksum = cRequestId;

                            char[] cFrame = owner.buildFrame((char) 0x00, null);
                            owner.sendFrameWithType(owner.requestChecksum, cFrame, (byte) 8);
                        }
                    } else {
                        owner.handler.postDelayed(owner.timeoutTask, 50);
                    }
                } break;

                default:
                    break;
            }
        }
    }
}
