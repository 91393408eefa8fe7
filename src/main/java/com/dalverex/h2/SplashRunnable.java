/*
 * Deferred task that moves the splash screen on to the main screen.
 */
package com.dalverex.h2;

class SplashRunnable implements Runnable {

    final SplashScreen screen;

    SplashRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.navigateToMain();
    }

}
