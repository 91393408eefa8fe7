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
                owner.sendMeterCommand(owner.messageId, MeterCommand.HANDSHAKE);
                owner.autoDetectPattern();
                return;
            }
            if (owner.retryCount-- > 0) {
                owner.commHub.waitingReply = true;
                owner.logger.warn("Audio", "TimeOut:" + owner.retryCount);
                owner.timeoutHandler.postDelayed(owner.timeoutTask, owner.timeoutMs);
                owner.sendCommandParam(6, 192);
                return;
            }
            if (owner.autoDetected) {
                if (owner.autoDetectNext()) {
                    owner.messageId = 0;
                    owner.sendMeterCommand(owner.messageId, MeterCommand.HANDSHAKE);
                    owner.autoDetectPattern();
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
