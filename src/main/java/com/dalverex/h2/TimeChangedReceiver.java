/*
 * Calls H2Utils.scheduleAlarms on each received broadcast, but only when AccountManager reports a
 * current user; otherwise the broadcast is ignored.
 */
package com.dalverex.h2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalverex.h2.util.H2Utils;
import com.h2.AccountManager;

public class TimeChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AccountManager.getInstance().getCurrentUser() != null) {
            H2Utils.scheduleAlarms(context);
        }
    }

}
