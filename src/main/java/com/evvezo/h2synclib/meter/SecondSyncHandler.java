/*
 * Passes each message's what code to the OmnisEmbraceControl's handleCommand, and ignores messages
 * once the controller is closed.
 */
package com.evvezo.h2synclib.meter;

import android.os.Handler;
import android.os.Message;

class SecondSyncHandler extends Handler {

    final OmnisEmbraceControl controller;

    SecondSyncHandler(OmnisEmbraceControl controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        if (!controller.closed
                && !controller.handleCommand(message.what)) {
        }
    }
}
