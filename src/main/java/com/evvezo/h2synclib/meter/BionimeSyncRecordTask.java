/*
 * One step of the record walk: drops queued copies of the task, then calls pollRecord unless the
 * driver is closed.
 */
package com.evvezo.h2synclib.meter;

class BionimeSyncRecordTask implements Runnable {
    final BionimeDriver driver;

    BionimeSyncRecordTask(BionimeDriver driver)
    {
        this.driver = driver;
    }

    public void run()
    {
        this.driver.timeoutHandler.removeCallbacks(this.driver.syncRecordTask);
        if (!this.driver.closed) {
            this.driver.pollRecord();
        }
    }
}
