/*
 * Passes each message from the USB manager to OneTouchMiniSync.handleCommand as its what code; the
 * short-circuit skips the call once the controller is closed.
 */
package com.evvezo.h2synclib.meter;

import android.os.Handler;
import android.os.Message;

class MiniMessageHandler extends Handler {

    final OneTouchMiniSync controller;

    MiniMessageHandler(OneTouchMiniSync oneTouchMiniSync) {
        controller = oneTouchMiniSync;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(controller.closed || !controller.handleCommand(msg.what)) {
        }
    }
}
