/*
 * Handles a missed reply. While pending is set, the first run sends the handshake. Later runs
 * spend retryCount, reposting timeoutTask and reporting 192 each time. Once the retries are used
 * up, an auto-detect session moves to the next pattern and sends the handshake again, or clears
 * the pattern and reports 165; any other session reports 160.
 */
package com.evvezo.h2synclib.audio;

import com.evvezo.h2synclib.model.MeterCommand;

class ForaGd40aTimeoutTask implements Runnable {
    final ForaGd40aMeter owner;

    ForaGd40aTimeoutTask(ForaGd40aMeter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.stopped) {
            if (owner.pending) {
                owner.pending = false;
                owner.messageId = 0;
                owner.sendPacket(owner.messageId, MeterCommand.HANDSHAKE);
                owner.scheduleTimeout();
                return;
            }
            // Post-decrement: a budget of 7 gives seven retries, which log 6 down to 0.
            if (owner.retryCount-- > 0) {
                owner.patternSender.sending = true;
                owner.logger.warn("Audio", "TimeOut:" + owner.retryCount);
                owner.timeoutHandler.postDelayed(owner.timeoutTask, owner.timeoutMs);
                owner.sendCommandParam(6, 192);
                return;
            }
            if (owner.autoDetected) {
                if (owner.autoDetectNext()) {
                    owner.messageId = 0;
                    owner.sendPacket(owner.messageId, MeterCommand.HANDSHAKE);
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
