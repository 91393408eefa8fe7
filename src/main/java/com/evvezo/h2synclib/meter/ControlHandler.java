/*
 * Android Handler that passes each message's what code to the control's handleCommand, skipping
 * all messages once the control is closed.
 */
package com.evvezo.h2synclib.meter;

import android.os.Handler;
import android.os.Message;

class ControlHandler extends Handler {
    final OneTouchMiniControl ctl;

    ControlHandler(OneTouchMiniControl ctl) {
        this.ctl = ctl;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (ctl.closed) {

        } else if (!ctl.handleCommand(msg.what)) {

        }
    }
}
