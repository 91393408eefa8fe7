/*
 * Runnable posted by startMeterSync that removes queued copies of the start task, then runs
 * startSyncMeter unless the driver is closed.
 */
package com.evvezo.h2synclib.meter;

class BionimeStartSyncTask implements Runnable {
    final BionimeDriver driver;

    BionimeStartSyncTask(BionimeDriver driver)
    {
        this.driver = driver;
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
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
