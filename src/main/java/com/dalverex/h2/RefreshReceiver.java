/*
 * Refreshes MainActivity's tab adapter on every intent received, without checking the action, and
 * skips it while the adapter is null.
 */
package com.dalverex.h2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

    final MainActivity activity;

    RefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.tabAdapter != null)
            activity.tabAdapter.refresh();
    }

}
