package com.evvezo.h2synclib.meter;

class BayerStartSyncTask implements Runnable {
    final BayerContourDriver driver;

    BayerStartSyncTask(BayerContourDriver paramBayerContourDriver)
    {
        this.driver = paramBayerContourDriver;
    }

    public void run()
    {
        this.driver.timeoutHandler.removeCallbacks(this.driver.startSyncTask);
        if (this.driver.closed)
        {
            return;
        }
        try
        {
            this.driver.startSyncMeter();
            return;
        }
        catch (InterruptedException localInterruptedException)
        {
            localInterruptedException.printStackTrace();
        }
    }
}
