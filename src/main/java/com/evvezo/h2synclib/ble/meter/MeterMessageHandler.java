/*
 * Drives a ForaGd40bMeter session as a chain of request and reply, keyed on the command byte in
 * holder[1]: each valid reply stores its data in the meter and sends the next command. Replies 34,
 * 36, 35, 39 and 40 read the record comment, timestamp and record time and end with broadcast 2.
 * Reply 43 gives the record total, after which each record is fetched as a 37 and 38 pair, and
 * command 80 ends the session, whose reply broadcasts 4. A reply that fails isValidResponse
 * re-posts the meter's timeoutTask to run after 50 ms.
 */
package com.evvezo.h2synclib.ble.meter;

import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

class MeterMessageHandler extends Handler
{
    final ForaGd40bMeter sync;

    MeterMessageHandler(ForaGd40bMeter sync) {
        this.sync = sync;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        byte[] holder = (byte[])msg.obj;

        // Nothing runs once the meter is stopped, or when handleControlCode accepts msg.what as a
        // control code.
        if (!sync.stopped && !sync.handleControlCode(msg.what)) {
            // While waitingResponse is set, the pending timeout stays armed; case 34 clears the
            // flag, so every later reply cancels it before the next command is sent.
            if (!sync.waitingResponse) {
               sync.handler.removeCallbacks(sync.timeoutTask);
            }

            // The value of holder[1] picks the next step; unknown values are ignored.
            switch (holder[1]) {
                case 51: {
                    if (!sync.isValidResponse(holder, (byte) 51)) {
                        sync.handler.postDelayed(sync.timeoutTask, 50L);
                        break;
                    }

                    sync.broadcastCommandParam(9, 96);
                    break;
                }

                case 34: {
                    if (!sync.isValidResponse(holder, (byte) 34)) {
                        sync.handler.postDelayed(sync.timeoutTask, 50L);
                        break;
                    }

                    sync.waitingResponse = false;
                    sync.sendFrame(sync.buildCommand((byte) 36));
                    break;
                }

                case 36: {
                    if (!sync.isValidResponse(holder, (byte) 36)) {
                        sync.handler.postDelayed(sync.timeoutTask, 50L);
                        break;
                    }

                    sync.recordComment = sync.formatRecordCountHex(holder);
                    sync.sendFrame(sync.buildCommand((byte) 35));
                    break;
                }

                case 35: {
                    if (!sync.isValidResponse(holder, (byte) 35)) {
                        sync.handler.postDelayed(sync.timeoutTask, 50L);
                        break;
                    }

                    sync.recordDateTime = sync.formatTimestamp(Arrays.copyOfRange(holder, 2, 6));
                    sync.sendFrame(sync.buildCommand((byte) 39));
                    break;
                }

                case 43: {
                    if (!sync.isValidResponse(holder, (byte) 43)) {
                        sync.handler.postDelayed(sync.timeoutTask, 50L);
                        break;
                    }

                    sync.handleRecordTotal(holder);

                    // With no records, command 80 is sent at once and syncing is set, skipping the
                    // record loop.
                    if (sync.recordTotal == 0) {
                        sync.logger.info("", "RecordTotalNum = 0 , meter off");

                        sync.sendFrame(sync.buildCommand((byte) 80));
                        sync.syncing = true;
                    }
                    else {
                        sync.recordsProcessed = 0;

                        // Device id 41019 builds record requests with pendingCommand as well;
                        // other ids send only the record index.
                        if (sync.deviceId == 41019) {
                            sync.sendFrame(sync.buildCommand((byte) 37, sync.recordsProcessed, sync.pendingCommand));
                        }
                        else {
                            sync.sendFrame(sync.buildCommandWithValue((byte) 37, sync.recordsProcessed));
                        }
                    }

                    break;
                }

                case 37: {
                    if (!sync.isValidResponse(holder, (byte) 37)) {
                        sync.handler.postDelayed(sync.timeoutTask, 50L);
                        break;
                    }

                    // A record arrives in two halves: bytes 2 to 5 of the 37 reply fill
                    // frame[0..3], and the 38 reply fills frame[4..7].
                    System.arraycopy(holder, 2, sync.frame, 0, 4);

                    if (sync.deviceId == 41019) {
                        sync.sendFrame(sync.buildCommand((byte) 38, sync.recordsProcessed, sync.pendingCommand));
                    }
                    else {
                        sync.sendFrame(sync.buildCommandWithValue((byte) 38, sync.recordsProcessed));
                    }

                    break;
                }

                case 38: {
                    if (!sync.isValidResponse(holder, (byte) 38)) {
                        sync.handler.postDelayed(sync.timeoutTask, 50L);
                        break;
                    }

                    System.arraycopy(holder, 2, sync.frame, 4, 4);

                    // success moves on to the next record until recordTotal is reached, end stops
                    // early with command 80, and error re-posts the timeout. Example: with
                    // recordTotal 3, the third success makes recordsProcessed 3, which is not
                    // below 3, so command 80 follows.
                    switch (sync.parseRecord(sync.frame)) {
                        case success:
                            sync.recordsProcessed++;

                            // Has more data
                            if (sync.recordsProcessed < sync.recordTotal) {
                                if (sync.deviceId == 41019) {
                                    sync.sendFrame(sync.buildCommand((byte) 37, sync.recordsProcessed, sync.pendingCommand));
                                }
                                else {
                                    sync.sendFrame(sync.buildCommandWithValue((byte) 37, sync.recordsProcessed));
                                }
                            }
                            else {
                                sync.logger.info("", "meter off");

                                sync.sendFrame(sync.buildCommand((byte) 80));
                                sync.syncing = true;
                            }
                            break;

                        case error:
                            sync.handler.postDelayed(sync.timeoutTask, 50L);
                            break;

                        case end:
                            sync.logger.info("", "meter off");

                            sync.sendFrame(sync.buildCommand((byte) 80));
                            sync.syncing = true;
                            break;

                        default:
                            break;
                    }

                    break;
                }

                case 39: {
                    if (!sync.isValidResponse(holder, (byte) 39)) {
                        sync.handler.postDelayed(sync.timeoutTask, 50L);
                        break;
                    }

                    // Here the halves go the other way round: reply 39 fills frame[4..7] and reply
                    // 40 fills frame[0..3] before storeRecordTime reads the whole frame.
                    System.arraycopy(holder, 2, sync.frame, 4, 4);

                    sync.sendFrame(sync.buildCommand((byte) 40));
                    break;
                }

                case 40: {
                    if (!sync.isValidResponse(holder, (byte) 40)) {
                        sync.handler.postDelayed(sync.timeoutTask, 50L);
                        break;
                    }

                    System.arraycopy(holder, 2, sync.frame, 0, 4);

                    sync.storeRecordTime(sync.frame);
                    sync.broadcastCommand(2);

                    break;
                }

                case 80: {
                    if (!sync.isValidResponse(holder, (byte) 80)) {
                        sync.handler.postDelayed(sync.timeoutTask, 50L);
                        break;
                    }

                    sync.broadcastCommand(4);

                    break;
                }

                default:
                    break;
            }
        }
    }
}
