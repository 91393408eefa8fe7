/*
 * Turns push-notification intents into JSON, and that JSON into display text.
 * buildNotificationJson reads the notif_type, id, args and alert extras and shapes args by type: a
 * parsed Message object for messages, a Gson string of a PeerAlert for peer types, and a JSONArray
 * otherwise. Message pushes may also be saved to the local database. getNotificationMessage
 * prefers a non-empty alert and otherwise builds text from string resources and args. For
 * setting-change types, it first starts a fetch whose result reschedules alarms.
 */
package com.dalverex.h2.notification;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalverex.h2.AppForegroundTracker;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.task.MessageSaveTask;
import com.dalverex.h2.util.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.h2.data.cache.PartnerCache;
import com.h2.navigation.router.DestinationRouter;
import com.h2.model.api.PeerAlert;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;
import com.h2.service.H2FirebaseMessagingService;
import com.h2.service.PushNotificationType;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {

    private static Gson gson;

    /**
     * Returns null whenever a JSONException escapes the inner steps, so callers must check for
     * null. An unknown notif_type yields JSON holding at most the alert.
     */
    @SuppressWarnings("deprecation")
    public static JSONObject buildNotificationJson(Intent intent) {
        JSONObject json = new JSONObject();
        try {
            String notifTypeString = intent.getStringExtra("notif_type");
            PushNotificationType notifType = PushNotificationType.fromLabel(notifTypeString);
            String alert = intent.getStringExtra("alert");

            if (notifType != null) {
                json.put("notif_type", notifTypeString);
                Bundle bundle = intent.getExtras();

                // The id extra is parsed from a string; a non-numeric id throws
                // NumberFormatException, which this method does not catch.
                if (bundle.containsKey("id")) {
                    json.put("id", Long.parseLong(bundle.getString("id")));
                }

                if (PushNotificationType.MESSAGE.equals(notifType)) {   // if is message notification
                    if (bundle.containsKey("args")) {
                        JSONObject messageObj = new JSONObject(bundle.getString("args"));

                        String attr = messageObj.optString("attribute");
                        Message message = ApiResponseParser.parseMessage(messageObj);
                        // A Message object, not a JSON value, is stored here;
                        // getNotificationMessage casts it back. Text made from a reparsed copy of
                        // this JSON loses the message branch.
                        json.put("args", message);

                        // Interactive-form messages are never saved here; other messages are saved
                        // only while the app is not in the foreground.
                        if (!attr.equalsIgnoreCase(Message.Attribute.InteractiveForm.toString())) {
                            List<Message> messages = new ArrayList<>();
                            messages.add(message);

                            if (!AppForegroundTracker.getInstance(H2Application.getInstance()).isForeground()) {
                                // save message to local database
                                new MessageSaveTask(H2Application.getInstance().getApplicationContext(), false, true, true).execute(messages);
                            }
                        }
                    }
                } else if (PushNotificationType.isPeerNotification(notifType)) {
                    // The PeerAlert is stored as a Gson JSON string that getNotificationMessage
                    // parses back. A failed put loses only args, not the whole result.
                    if (bundle.containsKey("args")) {
                        PeerAlert peerAlert = parsePeerAlert(notifType, bundle.getString("args"));
                        if (peerAlert != null) {
                            try {
                                json.put("args", getGson().toJson(peerAlert));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtils.logException(e);
                            }
                        }
                    }
                } else if (bundle.containsKey("args")) {
                    // Other types keep args as a JSONArray, which getNotificationMessage and
                    // getStringWithArg read by position.
                    json.put("args", new JSONArray(bundle.getString("args")));
                }
            }
            // The alert is added for every type, known or not, and getNotificationMessage returns
            // it unchanged whenever it is non-empty.
            if (!TextUtils.isEmpty(alert)) json.put("alert", alert);
            LogUtils.logInfo(H2FirebaseMessagingService.TAG, "json: " + json);
        } catch (JSONException ignored) {
            json = null;
            ignored.printStackTrace();
        }
        return json;
    }

    /**
     * Returns a non-empty alert unchanged. Otherwise it picks text by type and falls back to an
     * empty string for unknown types, for PEER_NEW_RECOMMEND, and for branches whose parsing fails
     * without returning.
     */
    @SuppressWarnings("rawtypes")
    public static String getNotificationMessage(Context context, JSONObject json) {
        String message = "";

        PushNotificationType notifType = PushNotificationType.fromLabel(json.optString("notif_type"));
        String alert = json.optString("alert");

        LogUtils.logVerbose(H2FirebaseMessagingService.TAG, "getNotificationMessage(" + notifType + "): " + alert);
        if (TextUtils.isEmpty(alert)) {
            if (PushNotificationType.FRIEND.equals(notifType)) {    // if is invitation notification
                return context.getString(R.string.new_invitation_content);

            } else if (PushNotificationType.MESSAGE.equals(notifType)) {   // if is message notification
                try {
                    // The catch takes any Exception, including a ClassCastException when args is
                    // not a Message, and then yields the empty result.
                    Message msg = (Message) json.get("args");
                    // Friends are looked up by sender id and clinics by clinic id; any other type
                    // keeps 0 for the cache lookup.
                    long senderId = 0;
                    if (msg.isTypeEquals(Partner.Type.Friend)) {
                        senderId = msg.getSenderId();
                    } else if (msg.isTypeEquals(Partner.Type.Clinic)) {
                        senderId = msg.getClinicId();
                    }
                    String destination = msg.getDestination();
                    // A destination the router reports as its own shows the message content itself
                    // rather than a sender-based line.
                    if (DestinationRouter.getInstance().isOwnDestination(destination))
                        return msg.getContent();
                    // Without a cached partner for this id and type, the generic new-message text
                    // is used.
                    Partner partner = PartnerCache.getInstance().getPartnerByIdAndType(senderId, msg.getType());
                    if (partner != null)
                        return context.getString(R.string.sent_you_message, partner.getFullName());
                    else
                        return context.getString(R.string.new_message_content);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (PushNotificationType.isPeerNotification(notifType) && !PushNotificationType.PEER_NEW_RECOMMEND.equals(notifType)) {
                // Uses the same Expose-only filter and date format as getGson, because args holds
                // the string that getGson wrote in buildNotificationJson.
                PeerAlert peerAlert = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create().fromJson(json.optString("args"), PeerAlert.class);
                if (peerAlert != null)
                    return formatPeerAlertMessage(context, notifType, peerAlert);
            }
            else if (PushNotificationType.TARGET_RANGE_SET.equals(notifType)) {
                // if is new target range setting
                refreshTargetRangeSettings(context);
                // The refresh only starts a fetch; the text is built from args immediately and
                // does not wait for the fetch.
                return getStringWithArg(context, json, R.string.targetRangeSetted);

            } else if (PushNotificationType.DAILY_ROUTINE_SET.equals(notifType)) {
                // if is daily routine setting
                refreshTargetRangeSettings(context);
                // Daily-routine changes reuse the user-setting refresh that target ranges use.
                return getStringWithArg(context, json, R.string.dailyRoutineSetted);

            } else if (PushNotificationType.REMINDER_SET.equals(notifType)) {
                // if is reminder setting
                refreshReminderPlan(context);
                // Reminder changes refresh the measurement plan instead, and
                // MeasurementPlanSaveCallback reschedules alarms when the plan arrives.
                return getStringWithArg(context, json, R.string.reminderSetted);

            } else if (PushNotificationType.BEYOND_RANGE.equals(notifType)) {
                try {
                    JSONArray argsArray = json.getJSONArray("args");
                    // args[0] passes through reverseChineseName before formatting; a missing
                    // element falls through to the empty result.
                    return context.getString(R.string.beyond_range_message, reverseChineseName(argsArray.getString(0)));
                } catch (JSONException e) {
                }
            } else if (PushNotificationType.NOT_SYNCED.equals(notifType)) {
                try {
                    JSONArray argsArray = json.getJSONArray("args");
                    String msg = context.getString(R.string.not_synced_message);
                    // The code replaces literal {0} and {1} markers rather than passing format
                    // arguments. For example, args ["X", "3"] turns {0} into X and {1} into 3.
                    return msg.replace("{0}", argsArray.getString(0)).replace("{1}", argsArray.getString(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (PushNotificationType.NOT_SYNCED_BP.equals(notifType)) {
                try {
                    JSONArray argsArray = json.getJSONArray("args");
                    // Unlike NOT_SYNCED, these two args are passed as format arguments.
                    return context.getString(R.string.partner_noti_no_new_bp_msg, argsArray.getString(0), argsArray.getString(1));
                } catch (JSONException e) {
                }
            } else if (PushNotificationType.NEW_DATA_SYNCED.equals(notifType)) {
                try {
                    Resources resources = context.getResources();
                    JSONArray argsArray = json.getJSONArray("args");
                    return resources.getString(
                            R.string.newDataSync, reverseChineseName(argsArray.getString(0)),
                            argsArray.getString(1));
                } catch (JSONException e) {
                    // Here and in the multi-sync branch, a parse failure returns an empty string
                    // directly.
                    return "";
                }
            } else if (PushNotificationType.NEW_DATA_SYNCED_MULTI.equals(notifType)) {
                    try {
                        Resources resources = context.getResources();
                        JSONArray argsArray = json.getJSONArray("args");
                        // Takes four positional args; only the first passes through
                        // reverseChineseName.
                        return resources.getString(
                                R.string.newDataSyncMulti, reverseChineseName(argsArray.getString(0)),
                                argsArray.getString(1), argsArray.getString(2), argsArray.getString(3));
                    } catch (JSONException e) {
                        return "";
                    }
            } else if (PushNotificationType.INVITATION_ACCEPTED.equals(notifType)) {
                try {
                    JSONArray argsArray = json.getJSONArray("args");
                    return context.getString(R.string.invitationAccepted, reverseChineseName(argsArray.getString(0)));
                } catch (JSONException e) {
                }
            }
        } else {
            message = alert;
        }
        return message;
    }

    /**
     * Formats the resource with args[0]; returns an empty string when args is absent or too short.
     */
    private static String getStringWithArg(Context context, JSONObject json, int stringResId) {
        Resources resources = context.getResources();
        String result = "";
        try {
            result = resources.getString(stringResId, json.getJSONArray("args").getString(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches user settings only when AppPreferences.needsSettingSync is false. The result goes to
     * UserSettingSaveCallback, and errors are dropped.
     */
    private static void refreshTargetRangeSettings(Context context) {
        if (!AppPreferences.needsSettingSync)
            H2Api.fetchUserSetting(H2Application.getInstance(),new UserSettingSaveCallback(context), new SilentTargetRangeErrorListener());
    }

    /**
     * Same pattern, gated on needsDataSync; the plan goes to MeasurementPlanSaveCallback.
     */
    private static void refreshReminderPlan(Context context) {
        if (!AppPreferences.needsDataSync)
            H2Api.fetchMeasurementPlan(H2Application.getInstance(),new MeasurementPlanSaveCallback(context), new SilentReminderErrorListener());
    }

    /**
     * In a locale whose string contains zh, moves the part after the last space to the front and
     * drops that space, so "Ab Cd Ef" becomes "EfAb Cd". A name without a space, or any exception
     * such as a null name, returns the input unchanged.
     */
    private static String reverseChineseName(String nickName) {
        try {
            if (Locale.getDefault().toString().contains("zh") && nickName.contains(" ")) {
                StringBuffer reservedName = new StringBuffer();
                String firstName = nickName.substring(nickName.lastIndexOf(' ') + 1);
                String lastName = nickName.substring(0, nickName.lastIndexOf(" "));
                nickName = reservedName.append(firstName).append(lastName).toString();
            }
        } catch (Exception e) {
        }
        return nickName;
    }

    /**
     * Maps positional args to a PeerAlert constructor for each type. Types not listed in the
     * switch return null, and so does any JSON error, which is also logged remotely.
     */
    public static PeerAlert parsePeerAlert(PushNotificationType notifType, String args) {
        PeerAlert alert = null;
        try {
            JSONArray argsArray = new JSONArray(args);
            switch (notifType) {
                case PEER_A1C_DECLINE:
                    alert = new PeerAlert(argsArray.getString(0), (float) argsArray.getDouble(1), argsArray.getString(2), argsArray.getString(3));
                    break;
                case PEER_AVG_BG_DECLINE:
                    alert = new PeerAlert(argsArray.getString(0), (float) argsArray.getDouble(1), (float) argsArray.getDouble(2), argsArray.getString(3));
                    break;
                case PEER_NEW_FOLLOW:
                    alert = new PeerAlert(argsArray.getString(0), argsArray.getString(1));
                    break;
                case PEER_NEW_COMMENT:
                    // Comments and replies share one constructor; the final flag is false for a
                    // comment and true for a reply.
                    alert = new PeerAlert(argsArray.getString(0), argsArray.getString(1), argsArray.getLong(2), false);
                    break;
                case PEER_NEW_REPLY:
                    alert = new PeerAlert(argsArray.getString(0), argsArray.getString(1), argsArray.getLong(2), true);
                    break;
            }
        } catch (JSONException e) {
            LogUtils.logRemote(Log.ERROR, H2FirebaseMessagingService.TAG, "can't parse peer notification from server data: " + args);
            e.printStackTrace();
            alert = null;
        }
        return alert;
    }

    /**
     * Built on first use and reused by buildNotificationJson and toJson; only fields marked with
     * Expose are written.
     */
    private static Gson getGson() {
        if (gson == null)
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
        return gson;
    }

    /**
     * Null in gives null out; otherwise returns the same JSON form that buildNotificationJson
     * stores in args.
     */
    public static String toJson(PeerAlert peerAlert) {
        return peerAlert == null ? null : getGson().toJson(peerAlert);
    }

    /**
     * Fills the format string named by the alert's own resource. PEER_A1C_DECLINE adds the decline
     * value and unit after the nickname, PEER_AVG_BG_DECLINE adds the from and to values, the
     * other listed types use only the nickname, and unlisted types give an empty string.
     */
    private static String formatPeerAlertMessage(Context context, PushNotificationType notifType, PeerAlert peerAlert) {
        String message = "";
        switch (notifType) {
            case PEER_A1C_DECLINE:
                message = String.format(context.getString(peerAlert.getEventTypeStringRes()), peerAlert.getNickname(), peerAlert.getA1cDeclineValue(), peerAlert.getUnit());
                break;
            case PEER_AVG_BG_DECLINE:
                message = String.format(context.getString(peerAlert.getEventTypeStringRes()), peerAlert.getNickname(), peerAlert.getAvgBgFrom(), peerAlert.getAvgBgTo());
                break;
            case PEER_NEW_FOLLOW:
                message = String.format(context.getString(peerAlert.getEventTypeStringRes()), peerAlert.getNickname());
                break;
            case PEER_NEW_COMMENT:
                message = String.format(context.getString(peerAlert.getEventTypeStringRes()), peerAlert.getNickname());
                break;
            case PEER_NEW_REPLY:
                message = String.format(context.getString(peerAlert.getEventTypeStringRes()), peerAlert.getNickname());
                break;
        }
        return message;
    }

}
