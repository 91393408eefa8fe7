package com.evvezo.h2synclib.meter;

class BayerSyncRecordTask implements Runnable {
    final BayerContourDriver driver;

    BayerSyncRecordTask(BayerContourDriver paramBayerContourDriver)
    {
        this.driver = paramBayerContourDriver;
    }

    public void run()
    {
        this.driver.timeoutHandler.removeCallbacks(this.driver.syncRecordTask);
        if (!this.driver.closed) {
            this.driver.readNextRecord();
        }
    }
}
