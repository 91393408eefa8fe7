/*
 * Broadcast receiver that hands every intent it receives to the cable scanner fragment's
 * handleMeterMessage, which decides how to react to the intent's contents.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BleCableScannerReceiver extends BroadcastReceiver {
    final BleCableScannerDialogFragment fragment;

    BleCableScannerReceiver(BleCableScannerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handleMeterMessage(intent);
    }
}
