/*
 * Handles FCM data messages. The data map becomes a JSON object, and its "args" string is parsed
 * into a JSON array when possible. The result goes to EventBus events when the app process is in
 * the foreground, and to a system notification otherwise. Routing, notification ids and the "push"
 * extra follow the PushNotificationType named by the notif_type key. Notifications without a fixed
 * id draw from a static counter shared by every instance in the process.
 */
package com.h2.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.event.PushEvent;
import com.dalverex.h2.notification.NotificationHelper;
import com.dalverex.h2.util.AppPreferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.h2.event.ExerciseTagHolder;
import com.h2.event.ExerciseToggle;
import com.h2.model.api.PeerAlert;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Service class receiving FCM PUSH events
 */
public class H2FirebaseMessagingService extends FirebaseMessagingService{

    public static final String TAG = H2FirebaseMessagingService.class.getSimpleName();
    /**
     * Starts at 123 and rises by one for each notification whose type has no fixed id, so such
     * notifications stack. It resets with the process.
     */
    private static int notificationCounter = 123;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a data map are ignored.
        if (remoteMessage != null && remoteMessage.getData() != null) {
            Map<String, String> data = remoteMessage.getData();
            // The bundle extras and notif_type are read from the data map below, so they keep the
            // raw string values even after "args" is converted here.
            JSONObject jsonObject =  new JSONObject(data);
            try{
                // A missing "args" makes getString throw, and text that is not a JSON array makes
                // the JSONArray constructor throw. In both cases the empty catch keeps the field
                // as it was.
                if(jsonObject.getString("args") != null) {
                    jsonObject.put("args", new JSONArray(jsonObject.getString("args")));
                }
            }catch (JSONException e){
            }
            LogUtils.logVerbose(TAG, "json : " + jsonObject.toString());
            // Nothing is routed while AppPreferences.isWelcome() is true, though the JSON is
            // logged regardless.
            if(null != jsonObject && !AppPreferences.isWelcome()){
                Intent intent = new Intent(this.getBaseContext(),MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle b = new Bundle();
                // Every data entry becomes a string extra on the intent, with "args" in its
                // original text form.
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    b.putString(entry.getKey(), entry.getValue());
                    LogUtils.logVerbose(TAG, entry.getKey() + " : " + entry.getValue());
                }
                intent.putExtras(b);
                // Null for a missing or unknown notif_type; every helper below accepts null.
                PushNotificationType notifType = PushNotificationType.fromLabel(data.get("notif_type"));
                LogUtils.logVerbose(TAG, "isAppOnForeground : " + isAppOnForeground(this.getBaseContext()) + " notif_type : " + (notifType == null ? "null" : notifType.getLabel()));
                // Foreground: events only, no notification.
                if (isAppOnForeground(this.getBaseContext())) {
                    // MESSAGE pushes get neither an event nor a notification in the foreground.
                    if (!PushNotificationType.MESSAGE.equals(notifType)) {
                        ActivityManager manager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
                        try {
                            // A SecurityException from getRunningTasks lands in the catch below
                            // and skips every event for this message.
                            ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
                            ComponentName componentName = runningTaskInfo.topActivity;
                            intent.putExtra("push", true);
                            // Peer types post an ExerciseTagHolder; all others post a PushEvent
                            // with the intent, the JSON and the top activity's class name. Peer
                            // types other than PEER_NEW_RECOMMEND then also post
                            // ExerciseToggle(true).
                            if(PushNotificationType.isPeerNotification(notifType)) {
                                EventBus.getDefault().post(new ExerciseTagHolder());
                            } else {
                                EventBus.getDefault().post(new PushEvent(intent, jsonObject, componentName.getClassName()));
                            }
                            if (PushNotificationType.isPeerNotification(notifType) && notifType != PushNotificationType.PEER_NEW_RECOMMEND) {
                                EventBus.getDefault().post(new ExerciseToggle(true));
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    // Background: a peer push has its args parsed into a PeerAlert. The alert
                    // replaces "args" in the JSON given to NotificationHelper and is attached as
                    // the "peer_alert" extra. A JSONException is logged, and the extra is not
                    // added.
                    if(PushNotificationType.isPeerNotification(notifType)) {
                        PeerAlert peerAlert = NotificationHelper.parsePeerAlert(notifType, jsonObject.optString("args"));
                        try {
                            jsonObject.put("args", NotificationHelper.toJson(peerAlert));
                            intent.putExtra("peer_alert", peerAlert);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.logException(e);
                        }

                    }
                    // For example, NOT_SYNCED or an unknown type gives "push" true, while MESSAGE,
                    // FRIEND and peer types give false.
                    intent.putExtra("push", isSystemNotification(notifType));
                    // 111 for MESSAGE and 222 for FRIEND, so each replaces its own earlier
                    // notification; 0 for every other type.
                    int id = getNotificationId(notifType);
                    sendNotification(intent, this.getBaseContext(), NotificationHelper.getNotificationMessage(this.getBaseContext(), jsonObject), id);
                }
            }
        }
    }

    private void sendNotification(Intent intent, Context c, String notificationMessage, int notificationId) {
        LogUtils.logVerbose(TAG, "sendNotification(" + notificationId + "): " + notificationMessage);
        // Empty message text posts nothing.
        if(!TextUtils.isEmpty(notificationMessage)) {
            NotificationManager notificationManager = (NotificationManager) c
                    .getSystemService(NOTIFICATION_SERVICE);
            // A time-based request code keeps each PendingIntent distinct, so a later notification
            // does not take over an earlier one that points at the same activity.
            int no = (int) System.currentTimeMillis();
            PendingIntent pendingIntent = PendingIntent.getActivity(c, no, intent,
                    20);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(c);
            notificationBuilder.setSmallIcon(resolveSmallIcon(notificationBuilder))
                    .setContentTitle(c.getResources().getString(R.string.app_name))
                    .setContentText(toSpanned(notificationMessage))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(toSpanned(notificationMessage)))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            Notification notification = notificationBuilder.build();
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // Zero means no fixed id: use the counter and advance it, for example 123 and then
            // 124.
            if (notificationId == 0)
                notificationManager.notify(notificationCounter++, notification);
            else
                notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * The launcher icon below API 21 and the logo from API 21. Above 21 it also sets the accent
     * color on the given builder.
     */
    private int resolveSmallIcon(NotificationCompat.Builder notificationBuilder) {
        int resId = R.drawable.ic_launcher;
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT > 21) {
                notificationBuilder.setColor(ContextCompat.getColor(getBaseContext(), R.color.seafoam_blue));
            }
            resId = R.drawable.ic_logo_192_x_192;
        }
        return resId;
    }

    private boolean isSystemNotification(PushNotificationType notifType) {
        return !(PushNotificationType.MESSAGE.equals(notifType) || PushNotificationType.FRIEND.equals(notifType) || PushNotificationType.isPeerNotification(notifType));
    }

    private int getNotificationId(PushNotificationType notifType) {
        return (PushNotificationType.MESSAGE.equals(notifType) || PushNotificationType.FRIEND.equals(notifType)) ? notifType.getCode() : 0;
    }

    /**
     * Foreground means some process whose name equals the package name reports
     * IMPORTANCE_FOREGROUND. A null context or a null process list gives false.
     */
    private boolean isAppOnForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * HTML is parsed with the legacy-mode overload from Android N, and with the single-argument
     * form before that.
     */
    private Spanned toSpanned(String data) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(data);
    }
}
