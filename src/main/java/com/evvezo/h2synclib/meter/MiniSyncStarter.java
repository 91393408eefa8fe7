/*
 * Runs startSyncMeter from timeoutHandler after startMeterSync's delay, unless the controller is
 * closed; an InterruptedException from the serial requests is printed and not rethrown, so the
 * handler's looper keeps running.
 */
package com.evvezo.h2synclib.meter;

class MiniSyncStarter implements Runnable {
    // 對外部類的隱式參考：捕獲外部實例的參考
    final OneTouchMiniSync controller;

    MiniSyncStarter(OneTouchMiniSync oneTouchMiniSync){
        controller=oneTouchMiniSync;
    }

    @Override
    public void run() {
        // 先移除尚未執行的同一任務
        controller.timeoutHandler.removeCallbacks(controller.startRunnable);
        if (!controller.closed) {
            try {
                controller.startSyncMeter();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
