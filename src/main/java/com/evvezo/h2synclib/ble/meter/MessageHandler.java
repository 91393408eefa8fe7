/*
 * Dispatches each message the cable sends to the session's Android Handler, moving the meter
 * conversation forward one request at a time. A message is dropped once the session is stopped,
 * then offered to handleControlCode, and only otherwise read as a reply frame whose first-byte low
 * nibble picks the branch. Successful branches send the next request, so the serial number,
 * date-time and status requests follow one another from the replies themselves. A failed parse
 * re-arms the shared timeout task so its retry logic resends. All state read and written lives on
 * the owning session.
 */
package com.evvezo.h2synclib.ble.meter;

import android.os.Handler;
import android.os.Message;

import com.evvezo.h2synclib.model.MeterCommand;

class MessageHandler extends Handler {
    final OneTouchUltra2Session owner;

    MessageHandler(OneTouchUltra2Session session) {
        owner = session;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message is expected to carry a byte array in obj; control-code messages return
        // before the array is read.
        byte[] lvRevata = (byte[]) msg.obj;

        if (owner.stopped) {
            return;
        }
        if (owner.handleControlCode(msg.what))
        {
            return;
        }
        // While waitingResponse is true, an arriving frame leaves the pending timeout in place.
        // startSyncMeter sets it, and the meter name reply clears it.
        if (owner.waitingResponse == false)
        {
            owner.handler.removeCallbacks(owner.timeoutTask);
        }

        // The low four bits of byte 0 select the reply kind. The values 2, 3, 0xC and 0xE match
        // the cmd values that buildChecksum gets for the record, status, serial number and
        // date-time requests.
        switch (lvRevata[0] & 0xF) {
            case 0: {
                byte opCode = lvRevata[7];
                switch (opCode) {
                    case 0x02:
                        owner.broadcastCommand(4);
                        break;
                    case 0x03:
                        owner.broadcastCommand(1);
                        // Later meter requests wait 2.5 s instead of the default 1 s before the
                        // timeout task retries.
                        owner.timeoutMillis = 2500;
                        owner.requestChecksum = owner.buildChecksum(12, owner.deviceId);
                        owner.sendRequest(owner.requestChecksum, owner.serialNumberCommand);
                        break;
                    case 0x05: // cable info
                        owner.deviceInfo = owner.parseDeviceInfo(lvRevata);
                        owner.batteryLevel = owner.parseBattery(lvRevata);
                        owner.sendRequest(0, MeterCommand.NAME_REQUEST_COMMAND);
                        break;
                    case 0x06:
                        // Clearing waitingResponse here lets every later frame cancel the pending
                        // timeout at the top of this method.
                        owner.waitingResponse = false;
                        owner.handler.removeCallbacks(owner.timeoutTask);
                        owner.meterName = owner.parseMeterName(lvRevata);
                        owner.sendRequest(0, owner.cableInfoCommand);
                        break;
                }
            }
            break;
            case 0x02:
            {
                // Record frames outside a record sync are reported as bad data and are not
                // counted.
                if (owner.syncing == false) {
                    owner.logger.logError("","RecordDataWrong");
                    owner.broadcastCommandParam(5, 162);
                    return;
                }
                // syncRecordData sets recordIndex to -1, so the first record frame is read as the
                // total and each later one as a record.
                if (owner.recordIndex == -1) {
                    // Record total
                    owner.parseRecordTotal(owner.extractPayload(lvRevata));
                } else {
                    // Record data
                    owner.handleRecord(lvRevata);
                }
                owner.recordIndex++;
            }
            break;
            case 0x03: {
                // A reply that fails its checks re-posts the timeout task after 50 ms, which
                // resends the request while retries remain.
                if(false == owner.parseMode(owner.extractPayload(lvRevata)))
                {
                    owner.handler.postDelayed(owner.timeoutTask, 50);
                }
                else
                {
                    owner.broadcastCommand(2);
                }
            }
            break;

            case 0xC: { // serial number
                if (false == owner.parseSerialNumber(owner.extractPayload(lvRevata))) {
                    owner.handler.postDelayed(owner.timeoutTask, 50);
                } else {
                    owner.requestChecksum = owner.buildChecksum(0xE, owner.deviceId);
                    owner.sendRequest(owner.requestChecksum, owner.dateTimeCommand);
                }
            }
            break;
            case 0xE: { // DateTime
                if (false == owner.parseDateTime(owner.extractPayload(lvRevata))) {
                    owner.handler.postDelayed(owner.timeoutTask, 50);
                } else {
                    owner.requestChecksum = owner.buildChecksum(3, owner.deviceId);
                    owner.sendRequest(owner.requestChecksum, owner.statusCommand);
                }
            }
            break;
            default:
                break;
        }


    }
}
