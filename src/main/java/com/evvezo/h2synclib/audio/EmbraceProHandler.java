/*
 * Handles each packet received for the meter session and moves its sync steps forward, reading and
 * writing the owner's fields directly. The received bytes arrive in msg.obj. Nothing happens once
 * the session is stopped, or when handleRecordFail returns true for msg.what. Otherwise the
 * pending timeout is cancelled, and the low four bits of byte 0 choose the step: a handshake reply
 * with a sub-step in byte 7, the record total, one record, or the set-date reply. Most branches
 * send the next command and rearm the timeout; when parsing fails, the timeout task is posted
 * after 50 ms instead.
 */
package com.evvezo.h2synclib.audio;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class EmbraceProHandler extends Handler {
    final EmbraceProMeter owner;

    EmbraceProHandler(EmbraceProMeter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Step 0 reads byte 7, so its packets must be at least eight bytes long.
        byte[] packet = (byte[]) msg.obj;
        if (!owner.stopped && !owner.handleRecordFail(msg.what)) {
            //收封包以後，就先取消掉 timeout的訊息
            owner.timeoutHandler.removeCallbacks(owner.syncTimeout);
            // A seven-byte packet ending in 0x07 only restarts the wait: the timeout just removed
            // is posted again with the full timeoutMs.
            if (packet.length == 7 && packet[6] == 0x07) {
                owner.timeoutHandler.postDelayed(owner.syncTimeout,
                        owner.timeoutMs);
                return;
            }
            // Steps other than 0, 1, 2 and 12 send nothing and leave the timeout cancelled.
            switch (packet[0] & 0x0F) {
                case 0:
                    switch (packet[7]) {
                        case 2:
                            owner.sendCommand(4);
                            break;
                        case 3:
                            // Clearing autoDetected makes a final timeout report 160 rather than
                            // try another pattern. The message id packs 12, the same number as the
                            // set-date step below.
                            owner.autoDetected = false;
                            owner.sendCommand(1);
                            owner.timeoutMs = 1500;
                            owner.messageId = owner.packCommand(12,
                                    owner.meterId);
                            owner.sendPacket(owner.messageId, (char) 0x09,
                                    null, (char) 0x0D);
                            owner.scheduleTimeout();
                            break;
                        case 5:
                            owner.serialNumber = owner.parseSerialNumber(packet);
                            owner.batteryLevel = owner.parseBattery(packet);
                            owner.sendPacket(0, owner.messageHandlerUnused);
                            owner.scheduleTimeout();
                            break;
                        case 6:
                            owner.firmwareVersion = owner.parseFirmware(packet);
                            // Clearing pending keeps the timeout task from sending another
                            // handshake; the next silence counts as a retry.
                            owner.pending = false;
                            owner.timeoutMs = 1400;
                            owner.messageId = 0;
                            owner.sendPacket(owner.messageId,
                                    MeterCommand.REQUEST_INFO);
                            owner.scheduleTimeout();
                            break;
                    }
                    break;
                case 1: //Get Total Set
                    // On a bad total nothing is sent, and the timeout is posted after 50 ms, so a
                    // retry is spent sooner than timeoutMs.
                    if (owner.parseRecordTotal(packet)) {
                        owner.sendCommand(2);
                    } else {
                        owner.timeoutHandler.postDelayed(owner.syncTimeout, 50);
                    }
                    break;
                case 2: //Get Record
                    owner.handleParseResult(packet);
                    break;
                case 12: //Set date
                    if (owner.parseSerialNumber5(packet)) {
                        if (owner.deviceId == "") { //尚未取得序號
                            owner.setMeterTime();
                        } else {//已經取得序號。
                            // The id packs 1, the same number as the record-total step handled
                            // above.
                            owner.messageId = owner.packCommand(1,
                                    owner.meterId);
                            owner.sendPacket(owner.messageId, owner.cmdIdle,
                                    null, (char) 0x08);
                            owner.scheduleTimeout();
                        }
                    } else {
                        owner.timeoutHandler.postDelayed(owner.syncTimeout, 50);
                    }
                    break;
            }
        }
    }
}
