/*
 * Turns an alarm intent into a single status-bar reminder: onHandleIntent reads the alert text,
 * makes sure the notification channel exists, and posts a notification that starts MainActivity
 * when tapped. IntentService handles each intent on its worker thread, one after another, and the
 * service keeps no state between them, so every alarm is handled on its own.
 */
package com.dalverex.h2;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evvezo.cn.android.h2syncapp.R;

/**
 * Started by the alarms of the measurement plan: shows the reminder with the alert text it was
 * scheduled with. Tapping the reminder opens the app.
 */
public class CustomAlarmService extends IntentService {
    /**
     * Intent extra that the alarm's text must be put under; an intent without it posts nothing.
     */
    public static final String EXTRA_ALERT_TEXT = "extra_alert_text";

    private static final String CHANNEL_ID = "measurement_reminders";
    /**
     * One fixed id for every reminder, so a new alarm replaces a reminder that is still showing
     * instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 333;

    public CustomAlarmService() {
        super(CustomAlarmService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent and a missing extra both end the call before anything is shown.
        String text = intent == null ? null : intent.getStringExtra(EXTRA_ALERT_TEXT);
        if (text == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; registering the same id again on later alarms does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all reminders, and
        // FLAG_IMMUTABLE stops other apps from changing the intent it wraps.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the reminder once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
