/*
 * On the received broadcast, reschedules the app's alarms through H2Utils, but only when an access
 * token is saved.
 */
package com.dalverex.h2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = AppPreferences.getAccessToken(context);
        if (token != null) {
            Log.i("BootReceiver", "reboot set alarm");
            H2Utils.scheduleAlarms(context);
        }
    }
}
