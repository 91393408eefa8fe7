package com.evvezo.h2synclib.meter;

import android.os.Handler;
import android.os.Message;

class BayerMessageHandler extends Handler {
    final BayerContourDriver driver;

    BayerMessageHandler(BayerContourDriver paramBayerContourDriver) {
        this.driver = paramBayerContourDriver;
    }

    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        if ((this.driver.closed) || (!this.driver.handleCommand(paramMessage.what))) {
        }
    }
}
