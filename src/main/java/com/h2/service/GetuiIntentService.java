/*
 * Receives callbacks from the Getui push SDK and routes each transmitted payload either to in-app
 * EventBus events or to a system notification. onReceiveMessageData decodes the bytes, tries to
 * parse the "args" field as a JSON array and calls dispatchPayload. dispatchPayload picks the
 * route by checking whether the app process is in the foreground. onReceiveClientId either stores
 * the client id locally or registers it with the server through H2Api, depending on the login
 * state held in AppPreferences. Notification ids come from the push type, or from a static counter
 * shared by every instance in the process.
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
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.event.PushEvent;
import com.dalverex.h2.notification.NotificationHelper;
import com.dalverex.h2.util.AppPreferences;
import com.h2.event.ExerciseTagHolder;
import com.h2.event.ExerciseToggle;
import com.h2.model.api.PeerAlert;
import com.h2.util.LogUtils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetuiIntentService extends GTIntentService {
	public static final String TAG = GetuiIntentService.class.getName();
	/**
	 * Next id for notifications whose type has no fixed id. It starts at 123 and goes up after
	 * each such post, so those notifications stack instead of replacing one another. It resets
	 * when the process restarts.
	 */
	private static int notificationId = 123;

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		LogUtils.logVerbose(TAG, "onReceiveServicePid -> " + pid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		LogUtils.logVerbose(TAG, "onReceiveMessageData -> " + msg.getMessageId() + ", cid = " + msg.getClientId());
		byte[] payload = msg.getPayload();
		String data = null;
		if (payload != null) {
			// Decoded with the platform default charset. A null payload leaves data null, and the
			// isEmpty check below then skips it.
			data = new String(payload);
		}
		LogUtils.logVerbose(TAG, "payload: "+data);
		if(!TextUtils.isEmpty(data)) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(data);
				try {
					// If "args" is absent, getString throws and the inner catch leaves the object
					// unchanged. If its text is not a JSON array, the JSONArray constructor throws
					// and the field stays a string. Either way, dispatch still runs.
					if(obj.getString("args") != null) {
						obj.put("args", new JSONArray(obj.getString("args")));
					}
				} catch (JSONException e) {
				}
				dispatchPayload(obj);
			} catch (JSONException e) {
				// A payload that is not a JSON object is printed and dropped, with no
				// notification.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		LogUtils.logError(TAG, "onReceiveClientId -> clientId = " + clientid);
		// Empty ids are ignored. When logged out, the id is only stored; otherwise it goes to
		// updateClientToken.
		if (!TextUtils.isEmpty(clientid)) {
			if (AppPreferences.isLoggedOut()) {
				AppPreferences.saveDeviceToken(clientid);
			} else {
				updateClientToken(context, clientid);
			}
		}
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		LogUtils.logVerbose(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		LogUtils.logVerbose(TAG, "onReceiveCommandResult -> " + cmdMessage);
	}

	/**
	 * Registers the id with the server only when the device is online and the stored device token
	 * is empty or differs. For example, a stored "abc" and a new "abc" make no call. Offline,
	 * nothing happens and no retry is scheduled here.
	 */
	private void updateClientToken(Context context, String clientId) {
		if (!NetworkUtils.isOffline()) {
			String token = AppPreferences.getDeviceToken();
			if (TextUtils.isEmpty(token) || !token.equals(clientId)) {
				H2Api.registerPushToken(context, clientId);
				LogUtils.logInfo(TAG, "update token: from \"" + token + "\" to \"" + clientId + "\"");
			}
		}
	}

	/**
	 * Nothing is done for a null object or while AppPreferences.isWelcome() is true. Every
	 * top-level key is copied into the intent extras as a string through optString, so an "args"
	 * array arrives as its JSON text.
	 */
	private void dispatchPayload(JSONObject jsonObject) {
		if(null != jsonObject && !AppPreferences.isWelcome()) {
			LogUtils.logVerbose(TAG, "json : " + jsonObject.toString());
			Intent intent = new Intent(this.getBaseContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle b = new Bundle();
			for(Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
				String key = (String)iterator.next();
				b.putString(key, jsonObject.optString(key));
				LogUtils.logVerbose(H2FirebaseMessagingService.TAG, key + " : " + jsonObject.optString(key));
			}

			intent.putExtras(b);
			// fromLabel returns null for a missing or unknown notif_type, and every helper below
			// accepts null.
			PushNotificationType notifType = PushNotificationType.fromLabel(jsonObject.optString("notif_type"));
			LogUtils.logVerbose(TAG, "isAppOnForeground : " + isAppOnForeground(this.getBaseContext()) + " notif_type : " + (notifType == null ? "null" : notifType.getLabel()));
			// Foreground: no notification is shown; the payload goes out only as EventBus events.
			if (isAppOnForeground(this.getBaseContext())) {
				// MESSAGE pushes get neither an event nor a notification while the app is in the
				// foreground.
				if (!PushNotificationType.MESSAGE.equals(notifType)) {
					ActivityManager manager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
					try {
						// A SecurityException from getRunningTasks lands in the catch below, which
						// skips all of the posts, so no event is delivered for this push.
						ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
						ComponentName componentName = runningTaskInfo.topActivity;
						intent.putExtra("push", true);
						// Peer types post only an ExerciseTagHolder. All other types post a
						// PushEvent carrying the intent, the JSON and the class name of the top
						// activity.
						if(PushNotificationType.isPeerNotification(notifType)) {
							EventBus.getDefault().post(new ExerciseTagHolder());
						} else {
							EventBus.getDefault().post(new PushEvent(intent, jsonObject, componentName.getClassName()));
						}
						// Every peer type except PEER_NEW_RECOMMEND also posts
						// ExerciseToggle(true).
						if (PushNotificationType.isPeerNotification(notifType) && notifType != PushNotificationType.PEER_NEW_RECOMMEND) {
							EventBus.getDefault().post(new ExerciseToggle(true));
						}
					} catch (SecurityException e) {
						e.printStackTrace();
					}
				}
			} else {

				// Background: for peer types, "args" is parsed into a PeerAlert. The alert is
				// written back into the JSON used for the message text and attached as the
				// "peer_alert" extra. The string extras were copied earlier, so their "args" keeps
				// the raw value. On a JSONException, the alert extra is not added.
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
				// "push" is true only for types outside MESSAGE, FRIEND and the peer set, a null
				// type included.
				intent.putExtra("push", isSystemNotification(notifType));
				// MESSAGE gives id 111 and FRIEND gives 222, so each replaces the previous
				// notification of its type. Every other type gets 0, which sendNotification turns
				// into a fresh counter id.
				int id = getNotificationId(notifType);
				sendNotification(intent, this.getBaseContext(), NotificationHelper.getNotificationMessage(this.getBaseContext(), jsonObject), id);
			}
		}
	}

	private void sendNotification(Intent intent, Context c, String notificationMessage, int notificationId) {
		LogUtils.logVerbose(TAG, "sendNotification(" + notificationId + "): " + notificationMessage);
		// An empty message from NotificationHelper means nothing is posted.
		if(!TextUtils.isEmpty(notificationMessage)) {
			NotificationManager notificationManager = (NotificationManager) c
					.getSystemService(NOTIFICATION_SERVICE);
			// A time-based request code gives each call its own PendingIntent, instead of matching
			// an earlier one whose intent targets the same activity.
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
			// Sound and vibration defaults are added after build(), on top of whatever the builder
			// set.
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// Zero selects the shared counter, post-incremented so the next such notification gets
			// a new id; for example 123, then 124.
			if (notificationId == 0)
				notificationManager.notify(GetuiIntentService.notificationId++, notification);
			else
				notificationManager.notify(notificationId, notification);
		}
	}

	/**
	 * Below API 21 the launcher icon is used; from API 21 the logo is used. Above 21 the method
	 * also sets the accent color on the builder passed in.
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

	/**
	 * True for any type outside MESSAGE, FRIEND and the peer set, null included. For example,
	 * NOT_SYNCED gives true and PEER_NEW_FOLLOW gives false.
	 */
	private boolean isSystemNotification(PushNotificationType notifType) {
		return !(PushNotificationType.MESSAGE.equals(notifType) || PushNotificationType.FRIEND.equals(notifType) || PushNotificationType.isPeerNotification(notifType));
	}

	/**
	 * Only MESSAGE and FRIEND use their enum code as a fixed id. The equals checks come first, so
	 * a null type yields 0 without getCode being called.
	 */
	private int getNotificationId(PushNotificationType notifType) {
		return (PushNotificationType.MESSAGE.equals(notifType) || PushNotificationType.FRIEND.equals(notifType)) ? notifType.getCode() : 0;
	}

	/**
	 * True only if some running process named exactly as the package reports
	 * IMPORTANCE_FOREGROUND; a process with a suffixed name does not count. A null context or a
	 * null process list gives false.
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
	 * Parses the message as HTML. From Android N it uses the overload with the legacy mode flag;
	 * earlier releases use the single-argument form.
	 */
	private Spanned toSpanned(String data) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(data);
	}
}
