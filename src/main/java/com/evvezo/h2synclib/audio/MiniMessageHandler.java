/*
 * Handles each reply frame that the audio channel delivers to a OneTouch Mini session and moves
 * the meter dialogue one step forward. Every frame first cancels the pending watchdog. A frame
 * that is too short or unreadable re-arms the watchdog, so MiniTimeoutTask treats it as a retry. A
 * parsed frame sends the next query and calls scheduleTimeout. All progress (messageId,
 * recordIndex, timeoutMs, the command buffers) lives on the shared OneTouchMiniSync, so this
 * handler and the timeout task always see the same state.
 */
package com.evvezo.h2synclib.audio;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class MiniMessageHandler extends Handler {
    final OneTouchMiniSync meter;

    MiniMessageHandler(OneTouchMiniSync owner) {
        meter = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        byte[] recv = (byte[]) msg.obj;

        if (meter.stopped)
            return;

        // When handleRecordFail returns true for the message code, the frame is not parsed and the
        // watchdog is left untouched.
        if (meter.handleRecordFail(msg.what))
            return;

        // The callback is removed before any branch posts it again, so at most one timeout is
        // queued at a time.
        meter.timeoutHandler.removeCallbacks(meter.timeoutTask);
        // This frame is only acknowledged: the watchdog restarts with the full timeoutMs and no
        // query is sent.
        if (recv.length == 7 && recv[6] == 0x07) {
            // auto detect mode
            meter.timeoutHandler.postDelayed(meter.timeoutTask, meter.timeoutMs);
        } else if (recv.length < 8) {
            // A frame shorter than 8 bytes carries no payload; the 50 ms timeout makes
            // MiniTimeoutTask spend one retry almost at once.
            meter.timeoutHandler.postDelayed(meter.timeoutTask, 50L);
        } else {
            // parse payload
            switch (recv[0] & 0x0F) {
                case 0x00:
                    switch (recv[7]) {
                        // meter info
                        case 0x05:
                            meter.serialNumber = meter.parseSerialNumber(recv);
                            meter.batteryLevel = meter.parseBattery(recv);
                            // Message id 0 makes sendPacket send cmdQueryMeter as stored, without
                            // writing a checksum.
                            meter.sendPacket(0, meter.cmdQueryMeter);
                            meter.scheduleTimeout();
                            break;

                        case 0x06:
                            meter.firmwareVersion = meter.parseFirmware(recv);
                            // Clearing pending means the next watchdog expiry retries instead of
                            // sending wake-up again, and timeoutMs shortens to 1400 ms for the
                            // status query.
                            meter.pending = false;
                            meter.timeoutMs = 1400;
                            meter.messageId = 0;
                            meter.sendPacket(meter.messageId, MeterCommand.statusQuery);
                            meter.scheduleTimeout();
                            break;

                        case 0x02:
                            // This branch and the 0x03 switch-state branch re-arm no watchdog
                            // here, because the callback was removed above.
                            meter.sendCommand(4);
                            break;

                        case 0x03:
                            // With autoDetected cleared, running out of retries in MiniTimeoutTask
                            // reports code 160 instead of trying the next pattern.
                            meter.autoDetected = false;
                            meter.sendCommand(1);
                            meter.timeoutMs = 1600;
                            meter.messageId = meter.packCommand(12, meter.meterId);
                            meter.sendPacket(meter.messageId, meter.cmdQueryConfig);
                            meter.scheduleTimeout();
                            break;
                        default:
                            break;
                    }
                    break;

                //get RecordTotalCount
                case 0x01:
                    // The record index goes little-endian into chars 5 and 6 before sendPacket
                    // computes the CRC; for example index 0x0123 gives 0x23 and 0x01.
                    if (meter.parseRecordTotal(recv)) {
                        meter.cmdQueryRecord[5] = (char) (meter.recordIndex & 0xFF);
                        meter.cmdQueryRecord[6] = (char) (meter.recordIndex >>> 8 & 0xFF);
                        meter.messageId = meter.packCommand(2, meter.meterId);
                        meter.sendPacket(meter.messageId, meter.cmdQueryRecord);
                        meter.scheduleTimeout();
                    } else {
                        meter.timeoutHandler.postDelayed(meter.timeoutTask, 50L);
                    }
                    break;

                //Record all
                case 0x02:
                    // A success moves on to the next index until totalRecords is reached. An end
                    // (an already-synced record) or reaching the total switches the meter off. An
                    // error retries after 50 ms.
                    switch (meter.parseRecord(recv)) {
                        case error:
                            meter.timeoutHandler.postDelayed(meter.timeoutTask, 50L);
                            break;
                        case success:
                            meter.recordIndex++;
                            if (meter.recordIndex < meter.totalRecords) {
                                meter.cmdQueryRecord[5] = (char) (meter.recordIndex & 0xFF);
                                meter.cmdQueryRecord[6] = (char) (meter.recordIndex >>> 8 & 0xFF);
                                meter.messageId = meter.packCommand(2, meter.meterId);
                                meter.sendPacket(meter.messageId, meter.cmdQueryRecord);
                                meter.scheduleTimeout();
                            } else {
                                meter.logger.info("Audio", "switch off");
                                meter.sendPacket(0, MeterCommand.switchOff);
                                meter.scheduleTimeout();
                            }
                            break;
                        case end:
                            meter.logger.info("Audio", "switch off");
                            meter.sendPacket(0, MeterCommand.switchOff);
                            meter.scheduleTimeout();
                            break;
                        default:
                            break;
                    }
                    break;

                //GetSerial Number
                case 0x0C:
                    // Each successful step sends the next template with its own packed id, so
                    // sendPacket adds a CRC: after the serial reply it sends cmdQuerySerial, after
                    // the date reply cmdQueryDate.
                    if (meter.parseSerialNumber3(recv)) {
                        meter.messageId = meter.packCommand(14, meter.meterId);
                        meter.sendPacket(meter.messageId, meter.cmdQuerySerial);
                        meter.scheduleTimeout();
                    } else {
                        meter.timeoutHandler.postDelayed(meter.timeoutTask, 50L);
                    }
                    break;

                //GetDate
                case 0x0E:
                    if (meter.parseRecordDate(recv)) {
                        meter.messageId = meter.packCommand(3, meter.meterId);
                        meter.sendPacket(meter.messageId, meter.cmdQueryDate);
                        meter.scheduleTimeout();
                    } else {
                        meter.timeoutHandler.postDelayed(meter.timeoutTask, 50L);
                    }
                    break;

                //Querey Select
                case 0x03:
                    if (meter.parseSwitchState(recv)) {
                        meter.sendCommand(2);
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
