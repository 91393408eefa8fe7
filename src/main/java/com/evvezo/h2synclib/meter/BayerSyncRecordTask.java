/*
 * One step of the record loop: drops queued copies of the task, then calls readNextRecord unless
 * the driver is closed.
 */
package com.evvezo.h2synclib.meter;

class BayerSyncRecordTask implements Runnable {
    final BayerContourDriver driver;

    BayerSyncRecordTask(BayerContourDriver driver)
    {
        this.driver = driver;
    }

    public void run()
    {
        this.driver.timeoutHandler.removeCallbacks(this.driver.syncRecordTask);
        if (!this.driver.closed) {
            this.driver.readNextRecord();
        }
    }
}
