/*
 * When run, tells the main activity to show the tab at position 3.
 */
package com.dalverex.h2;

class ShowTabRunnable implements Runnable {
    final MainActivity activity;
    
    ShowTabRunnable(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.showTab(3);
    }
}
