/*
 * Drives the OmronMeter sync as a state machine over BLE notifications. Each message holds an
 * Intent whose byte extra is appended to recordBuffer, and the first byte of the first chunk sets
 * pageIndex, the total length expected. Once enough bytes are buffered, syncState decides what to
 * parse and which characteristic write comes next. The buffer is then reset so the following
 * response starts fresh. In GetRecord the handler pages through device memory four records at a
 * time until End, then sends resetCommand.
 */
package com.evvezo.h2synclib.ble.meter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

class SyncMessageHandler extends Handler {
    final OmronMeter session;

    SyncMessageHandler(OmronMeter session) {
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (!this.session.stopped) {
            if (this.session.handleControlCode(msg.what)) {
                return;
            }
            Intent meterIntent = (Intent) msg.obj;
            byte[] receivedData = meterIntent.getByteArrayExtra("");
            UUID.fromString(meterIntent.getStringExtra(""));
            // With waitingResponse false, any pending timeout is cancelled as soon as a chunk
            // arrives.
            if (!this.session.waitingResponse) {
                this.session.handler.removeCallbacks(this.session.timeoutTask);
            }
            this.session.errorCount++;
            try {
                // The length is read only when the buffer is empty, and it is masked to unsigned:
                // a first byte of 0x80 means 128 bytes, not -128.
                if (this.session.recordBuffer.size() == 0) {
                    this.session.pageIndex = (receivedData[0] & 0xFF);
                    this.session.logger.warn("", "set receiveDataLen = " + this.session.pageIndex);
                }
                this.session.recordBuffer.write(receivedData);
            } catch (IOException e) {
                e.printStackTrace();
            }


            // BTStatus and setMode advance on any chunk, without checking pageIndex.
            if (this.session.syncState == SyncState.BTStatus) {
                this.session.syncState = SyncState.setMode;
                this.session.recordBuffer.reset();

                this.session.startSyncCommand[0] = 1;
                this.session.sendCharacteristic(this.session.bloodPressureCharacteristic, this.session.startSyncCommand);

            } else if (this.session.syncState == SyncState.setMode) {
                {
                    try {
                        // The one-second sleep runs on the handler's thread, so later messages
                        // wait until it ends.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    this.session.recordBuffer.reset();
                    this.session.syncState = SyncState.GetHWInfo;
                    this.session.sendCharacteristic(this.session.recordCharacteristic,this.session.dataRequestCommand);
                }
            } else if (this.session.syncState == SyncState.GetHWInfo) {

                // Shorter responses keep accumulating across messages until the buffer size
                // reaches pageIndex.
                if (this.session.recordBuffer.size() >= this.session.pageIndex) {
                   this.session.syncState = SyncState.GetMeterInfo;
                    this.session.recordBuffer.reset();

                    this.session.sendCharacteristic(this.session.recordCharacteristic, this.session.endSyncCommand);
                }
            } else if (this.session.syncState == SyncState.GetMeterInfo) {

                if (this.session.recordBuffer.size() >= this.session.pageIndex) {

                    this.session.parseRecordsHeader(this.session.recordBuffer.toByteArray());
                    this.session.recordBuffer.reset();
                    // GetMeterInfo leaves syncState unchanged here.
                    this.session.broadcastCommand(2);
                }
            } else if (this.session.syncState == SyncState.GetRecord) {
                if (this.session.recordBuffer.size() >= this.session.pageIndex) {
                    // four 14-byte records per response
                    byte[] data = this.session.recordBuffer.toByteArray();
                    // Four 14-byte slices cover bytes 6 to 61; copyOfRange pads with zeros if the
                    // buffer is shorter.
                    int idx = 6;//start index
                    for (int i = 0; i < 4; i++) {
                        byte[] tData = Arrays.copyOfRange(data,idx,idx + 14);
                        this.session.parseRecord(tData);
                        idx += 14;
                    }
                    this.session.recordBuffer.reset();

                    if (this.session.recordOffsetCounter < 100) {
                        // The address is 0x2AC (684) plus 14 bytes per record: counter 4 gives
                        // 740, sent as 0x02 and 0xE4. Byte 5 holds 56, the length of four records.
                        int deviceMemoryOffset = 0x2AC + this.session.recordOffsetCounter * 14;
                        this.session.recordRequestBuffer[3] = (byte) ((deviceMemoryOffset >> 8) & 0xFF);
                        this.session.recordRequestBuffer[4] = (byte) (deviceMemoryOffset & 0xFF);
                        this.session.recordRequestBuffer[5] = 56;
                        // XOR checksum of bytes 0..6
                        this.session.recordRequestBuffer[7] = this.session.recordRequestBuffer[0];
                        for (int i = 1; i < 7;i++)
                        {
                            this.session.recordRequestBuffer[7] ^= this.session.recordRequestBuffer[i];
                        }

                        // Because the counter is incremented after the address is built, each
                        // request covers the four records that start at the old counter; requests
                        // continue while the counter is below 100.
                        this.session.recordOffsetCounter += 4;
                        this.session.sendCharacteristic(this.session.recordCharacteristic, this.session.recordRequestBuffer);
                    } else {
                        // The End state is set before the reset write, and broadcast 4 follows it.
                        this.session.syncState = SyncState.End;
                        this.session.sendCharacteristic(this.session.recordCharacteristic,this.session. resetCommand);
                        this.session.logger.warn("", "---end---");

                        this.session.broadcastCommand(4);
                    }
                }
            }
        }
    }
}
