/*
 * Passes each message code to the driver's handleCommand, skipping that call once the driver is
 * closed.
 */
package com.evvezo.h2synclib.meter;

import android.os.Handler;
import android.os.Message;

class BayerMessageHandler extends Handler {
    final BayerContourDriver driver;

    BayerMessageHandler(BayerContourDriver driver) {
        this.driver = driver;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if ((this.driver.closed) || (!this.driver.handleCommand(msg.what))) {
        }
    }
}
