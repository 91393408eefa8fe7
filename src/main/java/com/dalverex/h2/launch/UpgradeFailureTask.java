/*
 * Runnable posted to the UI thread to rerun SubscriptionFlow.showUpgradeFailure there.
 */
package com.dalverex.h2.launch;

class UpgradeFailureTask implements Runnable {
    final SubscriptionFlow owner;

    UpgradeFailureTask(SubscriptionFlow flow) {
        owner = flow;
    }

    @Override
    public void run() {
        owner.showUpgradeFailure();
    }
}
