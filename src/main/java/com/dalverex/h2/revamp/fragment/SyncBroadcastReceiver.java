/*
 * Broadcast receiver that hands every received intent to the sync fragment's handleCommand; it
 * does no action checks of its own.
 */
package com.dalverex.h2.revamp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SyncBroadcastReceiver extends BroadcastReceiver {

    final SyncFragment fragment;

    SyncBroadcastReceiver(final SyncFragment input) {
        super();
        fragment = input;
    }

    @Override
    public void onReceive(final Context context,
                          final Intent intent) {
        fragment.handleCommand(intent);
    }
}
