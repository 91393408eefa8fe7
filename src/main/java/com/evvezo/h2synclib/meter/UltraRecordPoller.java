/*
 * One pollRecord step, run from timeoutHandler; other queued copies are cleared first so one poll
 * waits at most, and nothing runs once closed.
 */
package com.evvezo.h2synclib.meter;

// 6. 建立讀取紀錄的輪詢任務
class UltraRecordPoller implements Runnable {

    final OneTouchUltra2Sync controller;

    UltraRecordPoller(OneTouchUltra2Sync oneTouchUltra2Sync) {
        controller = oneTouchUltra2Sync;
    }

    @Override
    public void run() {
        // 先移除尚未執行的同一任務
        controller.timeoutHandler.removeCallbacks(controller.recordRunnable);
        if (!controller.closed)
            controller.pollRecord();
    }
}
