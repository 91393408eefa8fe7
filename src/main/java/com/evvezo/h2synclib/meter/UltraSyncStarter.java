/*
 * Runs startSyncMeter from timeoutHandler after startMeterSync's delay, first clearing queued
 * copies of itself; it is skipped once closed, and an InterruptedException is printed.
 */
package com.evvezo.h2synclib.meter;

class UltraSyncStarter implements Runnable {
    final OneTouchUltra2Sync controller;

    UltraSyncStarter(OneTouchUltra2Sync oneTouchUltra2Sync){
        controller=oneTouchUltra2Sync;
    }

    @Override
    public void run() {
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
