/*
 * Runs when a poll times out without a reply and chooses between resetting, retrying, moving to
 * the next pattern and giving up. A pending session gets the reset command. Otherwise retries are
 * spent, each reposting the poll and broadcasting command 6 param 192. After the last retry, an
 * auto-detected session moves to the next list entry; with no entries left it clears the saved
 * pattern and reports 165, and without auto-detection 160 is reported.
 */
package com.evvezo.h2synclib.audio;

import com.evvezo.h2synclib.model.MeterCommand;

class TimeoutTask implements Runnable {
    final AccuChekCompactPlusAudio session;

    TimeoutTask(AccuChekCompactPlusAudio session) {
		this.session = session;
	}

	@Override
    public void run() {
        if (!this.session.stopped) {
            if (this.session.pending) {
                this.session.pending = false;
                this.session.messageId = 0;
                this.session.sendPacket(this.session.messageId, MeterCommand.resetCommand);
                this.session.scheduleNextPoll();
            } else {
                // Post-decrement: retryCount 3 allows retries at 3, 2 and 1, and the fourth
                // timeout gives up.
                if (this.session.retryCount-- > 0) {
                    if (this.session.lastSentType == 0) {
                    	this.session.patternSender.sending = true;
                    } else {
                        this.session.onMeterEvent(MeterState.MeterInit);
                    }
                    this.session.logger.warn("Audio", "TimeOut:" + this.session.retryCount);
                    this.session.timeoutHandler.postDelayed(this.session.pollTask, this.session.timeoutMs);
                    this.session.sendCommandParam(6, 192);
                    return;
                }
                if (this.session.autoDetected) {
                    // A new pattern starts over from the reset command with id 0.
                    if (this.session.autoDetectNext()) {
                        this.session.messageId = 0;
                        this.session.sendPacket(this.session.messageId, MeterCommand.resetCommand);
                        this.session.scheduleNextPoll();
                        return;
                    }
                    this.session.clearPattern();
                    this.session.sendCommandParam(5, 165);
                    return;
                }
                this.session.sendCommandParam(5, 160);
            }
        }
    }
}
