package com.evvezo.h2synclib.meter;

import android.os.Handler;
import android.os.Message;

/**
 * The handler class is to handle all cable/meter command messages
 */

class MessageHandler extends Handler {
    final AccuChekCompactPlus This;

    MessageHandler(AccuChekCompactPlus This) {
        this.This = This;
    }

    /**
     * msg.what is passed on as the command code. Nothing happens after close, and unknown codes
     * are dropped.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (This.closed)
            return;
        if (This.handleCommand(msg.what)) {
            // handled
        } else {
            // not handled
        }
    }
}
