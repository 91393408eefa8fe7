/*
 * Runs when no reply arrives before the timeout. It sends the first WAKE_UP after startMeter and
 * retries the current stage while retryCount lasts. After that it tries the next audio pattern
 * when auto-detecting, and otherwise ends with sendCommandParam(5, 160).
 */
package com.evvezo.h2synclib.audio;

import com.evvezo.h2synclib.model.MeterCommand;

class SyncTimeoutTask implements Runnable
{
    final AudioSyncMeter owner;
    SyncTimeoutTask(AudioSyncMeter owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (!this.owner.stopped)
        {
            if (this.owner.pending)
            {
                this.owner.pending = false;
                this.owner.messageId = 0;
                this.owner.sendPacket(this.owner.messageId, MeterCommand.WAKE_UP);
                this.owner.scheduleTimeout();
            }
            else if (this.owner.retryCount-- > 0)
            {
                // scheduleTimeout sets retryCount to 7, so seven silent expiries in a row are
                // retried and the eighth falls through to the branches below.
                if (this.owner.waitingAllRecords)
                {
                    // Block waits also spend recordRetryCount. Since scheduleTimeout resets
                    // retryCount, this budget is what bounds repeated READ_RECORDS requests.
                    if (this.owner.recordRetryCount-- > 0)
                    {
                        this.owner.waitingAllRecords = false;
                        this.owner.messageId = 0;
                        this.owner.sendPacket(this.owner.messageId, MeterCommand.READ_RECORDS);
                        this.owner.scheduleTimeout();
                        this.owner.logger.error("Audio", "SyncAllRecordTimeOut:" + this.owner.recordRetryCount);
                        this.owner.sendCommandComment(6, 195, "SyncAllRecordTimeOut:" + this.owner.recordRetryCount);
                    }
                    else
                    {
                        this.owner.sendCommandParam(5, 160);
                    }
                }
                else
                {
                    // Other stages re-post the timeout without resetting retryCount and pass 192
                    // to sendCommandParam.
                    this.owner.patternSender.sending = true;
                    this.owner.logger.error("Audio", "TimeOut:" + this.owner.retryCount);
                    this.owner.timeoutHandler.postDelayed(this.owner.timeoutTask, (long)this.owner.timeoutMs);
                    this.owner.sendCommandParam(6, 192);
                }
            }
            else if (this.owner.autoDetected)
            {
                // When autoDetectNext finds another pattern, the session restarts from WAKE_UP.
                // Otherwise the pattern is cleared and 165 is passed to sendCommandParam.
                if (this.owner.autoDetectNext())
                {
                    this.owner.messageId = 0;
                    this.owner.sendPacket(this.owner.messageId, MeterCommand.WAKE_UP);
                    this.owner.scheduleTimeout();
                }
                else
                {
                    this.owner.clearPattern();
                    this.owner.sendCommandParam(5, 165);
                }
            }
            else
            {
                this.owner.sendCommandParam(5, 160);
            }
        }
    }
}
