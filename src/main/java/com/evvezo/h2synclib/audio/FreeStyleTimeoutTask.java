/*
 * Runs when a FreeStyle reply does not arrive in time, or 50 ms after one that failed to parse.
 * The first firing after startMeter sends the wake-up packet. Later firings retry the request up
 * to seven times, resending only while enabled is set. After that it moves to the next
 * auto-detected pattern or reports failure.
 */
package com.evvezo.h2synclib.audio;

import com.evvezo.h2synclib.model.MeterCommand;

class FreeStyleTimeoutTask implements Runnable {

    final FreeStyleMeter meter;

    FreeStyleTimeoutTask(FreeStyleMeter m) {
        meter = m;
    }

    @Override
    public void run() {
        if (meter.stopped) return;
        if (meter.pending) {
            meter.pending = false;
            meter.messageId = 0;
            meter.sendPacket(meter.messageId, MeterCommand.wakeUp);
            meter.scheduleTimeout();
        } else if (meter.retryCount-- > 0) {
            // resend is sent only after the meter has given its 7-byte 0x07 reply since the last
            // request.
            if (meter.enabled)
                meter.sendPacket(0, MeterCommand.resend);
            meter.patternSender.sending = true;
            meter.logger.warn("Audio", "TimeOut:" + meter.retryCount);
            meter.timeoutHandler.postDelayed(meter.timeoutTask, meter.timeoutMs);
            meter.sendCommandParam(0x06, 0xc0);
        } else {
            // An auto-detected pattern tries the next candidate with a fresh wake-up; once none
            // remain, the pattern is cleared and 0x05/0xa5 is reported. A fixed pattern reports
            // 0x05/0xa0.
            if (meter.autoDetected) {
                if (meter.autoDetectNext()) {
                    meter.messageId = 0;
                    meter.sendPacket(meter.messageId, MeterCommand.wakeUp);
                    meter.scheduleTimeout();
                } else {
                    meter.clearPattern();
                    meter.sendCommandParam(0x05, 0xa5);
                }
            } else {
                meter.sendCommandParam(0x05, 0xa0);
            }
        }
    }
}
