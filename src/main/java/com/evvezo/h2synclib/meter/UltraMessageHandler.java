/*
 * Passes each USB manager message to OneTouchUltra2Sync.handleCommand by its what code; the
 * short-circuit skips the call once the controller is closed.
 */
package com.evvezo.h2synclib.meter;

import android.os.Handler;
import android.os.Message;

class UltraMessageHandler extends Handler {

    final OneTouchUltra2Sync controller;

    UltraMessageHandler(OneTouchUltra2Sync oneTouchUltra2Sync) {
        controller = oneTouchUltra2Sync;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(controller.closed || !controller.handleCommand(msg.what)) {
        }
    }
}
