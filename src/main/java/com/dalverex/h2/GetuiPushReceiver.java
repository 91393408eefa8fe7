/*
 * Deprecated receiver for Getui push SDK broadcasts, branching on the integer "action" extra. For
 * a payload it acknowledges the message to PushManager and copies each top-level JSON field into a
 * new Intent as text. It then hands that Intent to dispatchPushIntent, which builds a MainActivity
 * intent and posts a PushEvent when the app is in the foreground, or only sets its "push" extra
 * otherwise. For a client id it registers the id with the server while logged in, or just stores
 * it while logged out. Nothing is dispatched while logged out or in the welcome state.
 */
package com.dalverex.h2;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.event.PushEvent;
import com.dalverex.h2.notification.NotificationHelper;
import com.dalverex.h2.util.AppPreferences;
import com.h2.util.NetworkUtils;
import com.igexin.sdk.PushManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

@Deprecated
public class GetuiPushReceiver extends BroadcastReceiver {

	public static StringBuilder logBuffer = new StringBuilder();
	
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
 
        switch (bundle.getInt("action")) {
        	
            case 10001:
                // 获取透传数据
           		byte[] payload = bundle.getByteArray("payload");
           		String taskid = bundle.getString("taskid");
           		String messageid = bundle.getString("messageid");
           		
                // The acknowledgement is sent before the payload is parsed, so it goes out even
                // when parsing fails; its result is only printed.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

           		if (payload != null) {
					// Decoded with the platform default charset, UTF-8 on Android. Invalid JSON is
					// printed and dropped, with nothing dispatched.
					String data = new String(payload);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        Iterator iterator = jsonObject.keys();
                        Intent pushIntent = new Intent();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            // Every payload value is converted to its String form, so numeric,
                            // boolean and nested values are passed on as text.
                            pushIntent.putExtra(key, String.valueOf(jsonObject.get(key)));
                        }
                        dispatchPushIntent(context, pushIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
           			Log.d("GetuiSdkDemo", "receiver payload : " + data);
			   	}
                break;
 
            case 10002: 
                // 获取ClientID
                String cid = bundle.getString("clientid");
                System.out.println("client id: " + cid);
                // A null id is ignored; when logged out the id is saved as the device token with
                // no server call.
                if (cid != null) {
                	if (!AppPreferences.isLoggedOut()) {
                		registerClientId(context, cid);
                	} else {
                		AppPreferences.saveDeviceToken(cid);
                	}
                }
                break;
                
            default: 
            	break;
        }
    }
    
    private void dispatchPushIntent(Context context, Intent pushIntent) {
    	if (AppPreferences.isLoggedOut() || pushIntent == null) {
            return;
    	}

        Intent intent = new Intent(context, MainActivity.class);
        boolean appRunning = AppForegroundTracker.getInstance(H2Application.getInstance()).isForeground();

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle bundle = pushIntent.getExtras();
        intent.putExtras(bundle);
        JSONObject notificationJson = NotificationHelper.buildNotificationJson(pushIntent);
        // Missing notification JSON, or the welcome state, ends here before any event is posted.
        if (notificationJson == null || AppPreferences.isWelcome()) {
            return;
        }

        if (appRunning) {
            if (shouldShowNotification(notificationJson)) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Only the top task is needed to find the front activity, whose class name travels
                // in the PushEvent; an empty list posts nothing.
                List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
                if (taskInfoList.size() == 0) {
                    return;
                }
                ComponentName cn = taskInfoList.get(0).topActivity;
                String topActivityClassName = cn.getClassName();
                intent.putExtra("push", true);
                EventBus.getDefault().post(new PushEvent(intent, notificationJson, topActivityClassName));
            }
        } else {
            boolean shouldNotify = shouldNotify(notificationJson);
            intent.putExtra("push", shouldNotify);
            getNotificationId(notificationJson);
        }
    }

    private void registerClientId(Context context, String instanceId) {
        if (!NetworkUtils.isConnected(context)) {
            return;
        }
        String email = AppPreferences.getDeviceToken();
        // Registers only when the id differs from the stored device token. For example, stored
        // "abc" and new "abc" means no call, while a null or empty stored value always registers.
        // Offline, it returns without registering.
        if (email == null || email.isEmpty() || !email.equals(instanceId)){
            H2Api.registerPushToken(context, instanceId);
            Log.i("RetrieveGcmTokenService", "update token");
        }
    }
    
    private boolean shouldShowNotification(JSONObject intentJson) {
        String type = intentJson.optString("notif_type");
        return !"message".equals(type);
    }

    /**
     * Outcomes by notif_type: "message" is neither posted in the foreground nor flagged in the
     * background; "friend" is posted but not flagged; any other or missing type (optString gives
     * "") is both.
     */
    private boolean shouldNotify(JSONObject intentJson) {
        String type = intentJson.optString("notif_type");
        return !"friend".equals(type) && !"message".equals(type);
    }

    private int getNotificationId(JSONObject intentJson) {
        String type = intentJson.optString("notif_type");
        if ("friend".equals(type)) {
            return 222;
        } else if ("message".equals(type)) {
            return 111;
        }
        return 0;
    }
}
