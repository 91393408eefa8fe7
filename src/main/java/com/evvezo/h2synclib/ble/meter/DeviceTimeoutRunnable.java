/*
 * Handles a missed reply for BleSyncDevice. While retries remain, it resends through retryRecord
 * when a record request with a nonzero checksum is pending, or otherwise retransmits the first
 * chunk. It then re-arms itself and broadcasts 6/192. Once retryCount is spent, it broadcasts
 * 5/160.
 */
package com.evvezo.h2synclib.ble.meter;

class DeviceTimeoutRunnable implements Runnable {

    final BleSyncDevice device;

    DeviceTimeoutRunnable(BleSyncDevice bleSyncDevice) {
        super();
        this.device = bleSyncDevice;
    }

    @Override
    public void run() {
        if (device.stopped)
            return;
        device.handler.removeCallbacks(device.timeoutTask);
        if (device.retryCount-- > 0) {
            device.logger.debug("", "TimeOut:" + device.retryCount);
            if (device.requestChecksum != 0 && device.commandType == CommandType.GetRecord)
                device.retryRecord();
            else
                device.cableConnection.retransmitFirstChunk();
            device.handler.postDelayed(device.timeoutTask, device.timeoutMillis);
            device.broadcastCommandParam(6, 192);
        } else {
            device.broadcastCommandParam(5, 160);
        }
    }

}
