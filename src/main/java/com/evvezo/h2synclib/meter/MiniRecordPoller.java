/*
 * One pollRecord step, run from timeoutHandler; other queued copies are cleared first so at most
 * one poll waits, and nothing runs once the controller is closed.
 */
package com.evvezo.h2synclib.meter;

// 6. 建立讀取紀錄的輪詢任務
class MiniRecordPoller implements Runnable {

    final OneTouchMiniSync controller;

    MiniRecordPoller(OneTouchMiniSync oneTouchMiniSync) {
        controller = oneTouchMiniSync;
    }

    @Override
    public void run() {
        // 先移除尚未執行的同一任務
        controller.timeoutHandler.removeCallbacks(controller.recordRunnable);
        if (!controller.closed)
            controller.pollRecord();
    }
}
