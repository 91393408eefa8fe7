/*
 * Reacts to connectivity broadcasts. When the broadcast reports Wi-Fi or mobile connected for a
 * logged-in user, it syncs data and uploads pending entries and exercises, plus medicines when a
 * report or custom-medicine sync is pending. A no-connectivity broadcast pauses the upload queue,
 * and onFinished, the CompletionCallback handed to H2Utils.syncData, unpauses it. Availability and
 * network type live in static fields shared by every receiver instance. Changes to them while the
 * app is in the foreground enqueue a MessageFetchTask, and availability changes also start or stop
 * partner polling.
 */
package com.dalverex.h2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.request.MessageFetchTask;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.h2.medication.exercise.ExerciseCatalog;
import com.h2.util.NetworkUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver implements CompletionCallback {

    /**
     * Read from the current connection when the class loads, so the first broadcast counts as a
     * change only if the state differs from that.
     */
    private static boolean networkAvailable = NetworkUtils.isConnected(H2Application.getInstance().getApplicationContext());
    /**
     * Starts at -1 so the first connected network seen counts as a type change.
     */
    private static int networkType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        //check old or current network type
        try {
            if (intent.getExtras() != null) {
                NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if ((ni != null) && ((ni.getType() == ConnectivityManager.TYPE_WIFI) || (ni.getType() == ConnectivityManager.TYPE_MOBILE)) && (ni.getState() == NetworkInfo.State.CONNECTED)) {

                    //sync failful upload.
                    if (!AppPreferences.isLoggedOut()) {
                        H2Utils.syncData(context, this);
                        H2Utils.uploadPendingEntries();
                        if (AppPreferences.needsReportSync || AppPreferences.hasUnsyncCustomMedicinePreferences()) {
                            H2Api.uploadMedicines(H2Application.getInstance().getApplicationContext());
                        }
                        ExerciseCatalog.uploadPendingExercises();
                    }
                }
            }

            if (intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                UploadQueueManager.getInstance(context.getApplicationContext()).setPaused(true);
            }

            if (!AppPreferences.isLoggedOut()) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // Availability comes from the active network rather than the broadcast extra, and
                // is only tracked while logged in.
                boolean isActive = ni != null && ni.isConnected();
                setNetworkAvailable(isActive);

                //change network type
                if (ni != null && isActive) {
                    setNetworkType(ni.getType());
                }
            }
        } catch (Exception ex) {
            // prevent app from crashing when error occurs in receiver
            ex.printStackTrace();
        }
    }

    @Override
    public void onFinished() {
        UploadQueueManager.getInstance(H2Application.getInstance().getApplicationContext()).setPaused(false);
    }

    public synchronized void setNetworkAvailable(boolean available) {
        // Only a transition acts. True to false disconnects partner polling; false to true, with
        // the app in the foreground, queues a message fetch and starts polling; a repeated value
        // does nothing.
        if (networkAvailable != available) {
            networkAvailable = available;

            if (available) {
                if (AppForegroundTracker.getInstance(H2Application.getInstance()).isForeground()) {
                    String deviceId = H2Utils.getOrCreateDeviceId();
                    H2Application.getInstance().getJobManager().addJobInBackground(new MessageFetchTask(deviceId));
                    H2Application.getInstance().getPartnerManager().startPolling();
                }
            } else {
                H2Application.getInstance().getPartnerManager().disconnect();
            }
        }
    }

    public synchronized void setNetworkType(int type) {
        // Example: moving from Wi-Fi to mobile keeps networkAvailable true, so setNetworkAvailable
        // does nothing, but the type changes and a foreground app fetches messages again.
        if (type != networkType) {
            networkType = type;
            if (AppForegroundTracker.getInstance(H2Application.getInstance()).isForeground()) {
                String deviceId = H2Utils.getOrCreateDeviceId();
                H2Application.getInstance().getJobManager().addJobInBackground(new MessageFetchTask(deviceId));
            }
        }
    }
}
