/*
 * Runs when the Mini session's watchdog expires. The first expiry after startMeter sends the
 * wake-up command. Later expiries resend up to the retry budget. Once that budget is spent, it
 * tries the next auto-detect pattern or reports failure code 160 or 165.
 */
package com.evvezo.h2synclib.audio;

import com.evvezo.h2synclib.model.MeterCommand;

class MiniTimeoutTask implements Runnable {
    final OneTouchMiniSync meter;

    MiniTimeoutTask(OneTouchMiniSync owner) {
        meter = owner;
    }

    @Override
    public void run() {
        if (meter.stopped)
            return;

        if (meter.pending) {
            // no reply yet, send the wake-up command
            meter.pending = false;
            meter.messageId = 0;
            meter.sendPacket(meter.messageId, MeterCommand.wakeUp);
            meter.scheduleTimeout();
        } else if (meter.retryCount-- > 0) {
            meter.patternSender.sending = true;
            meter.logger.error("Audio", "TimeOut:" + meter.retryCount);
            // The timeout is posted again before command 6/192 is sent, so the watchdog keeps
            // running even if no reply follows.
            meter.timeoutHandler.postDelayed(meter.timeoutTask, meter.timeoutMs);
            meter.sendCommandParam(6, 192);
        } else {
            if (meter.autoDetected) {
                // run out of retry times, switch to next pattern
                if (meter.autoDetectNext()) {
                    meter.messageId = 0;
                    meter.sendPacket(meter.messageId, MeterCommand.wakeUp);
                    meter.scheduleTimeout();
                } else {
                    meter.clearPattern();
                    meter.sendCommandParam(5, 165);
                }
            } else {
                meter.sendCommandParam(5, 160);
            }
        }
    }
}
