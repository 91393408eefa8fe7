/*
 * Local broadcast receiver that the scanning dialog registers for scan and pairing messages; it
 * passes each intent straight to that fragment's handleSyncCommand.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScanningBleReceiver extends BroadcastReceiver {
    final ScanningBleDevicesDialogFragment fragment;

    ScanningBleReceiver(ScanningBleDevicesDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handleSyncCommand(intent);
    }
}
