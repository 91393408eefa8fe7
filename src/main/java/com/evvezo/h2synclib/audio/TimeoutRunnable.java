/*
 * Handles an overdue reply according to the session's state. If the first contact is still
 * pending, it sends the version query and rearms the timer. While retries remain, it rearms the
 * timer and reports code 6/192. After that, auto-detection tries the next candidate or clears the
 * pattern and reports 5/165; without auto-detection, it reports 5/160.
 */
package com.evvezo.h2synclib.audio;

import com.evvezo.h2synclib.model.MeterCommand;

class TimeoutRunnable implements Runnable {
    final OneTouchMiniSync2 owner;

    TimeoutRunnable(OneTouchMiniSync2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.stopped) {
            if (owner.pending) {
                owner.pending = false;
                owner.messageId = 0;
                owner.sendPacket(owner.messageId, MeterCommand.queryVersion);
                owner.scheduleTimeout();
            } else if (owner.retryCount-- > 0) {
                owner.patternSender.sending = true;
                owner.logger.warn("Audio", "TimeOut:" + owner.retryCount);
                owner.timeoutHandler.postDelayed(owner.timeoutTask, owner.timeoutMs);
                owner.sendCommandParam(6, 192);
            } else if (owner.autoDetected) {
                if (owner.autoDetectNext()) {
                    owner.messageId = 0;
                    owner.sendPacket(owner.messageId, MeterCommand.queryVersion);
                    owner.scheduleTimeout();
                } else {
                    owner.clearPattern();
                    owner.sendCommandParam(5, 165);
                }
            } else {
                owner.sendCommandParam(5, 160);
            }

        }
    }
}
