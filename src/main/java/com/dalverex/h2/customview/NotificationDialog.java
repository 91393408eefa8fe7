/*
 * Alert dialog built from a notification JSON object. A helper supplies the message text, and the
 * notif_type field picks the title and buttons. Friend and message types get a negative button
 * that only dismisses and a positive button that triggers an action; every other type gets a
 * single close button. Actions run against the hosting main activity, which is held weakly, and
 * only while that activity exists and is not finishing.
 */
package com.dalverex.h2.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.notification.NotificationHelper;
import com.evvezo.cn.android.h2syncapp.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class NotificationDialog extends AlertDialog {

    private  WeakReference<MainActivity> activity;

    public NotificationDialog(Context context, JSONObject notif) {

        super(context);
        // The context must be the main activity, or this cast throws; only a weak reference is
        // kept, so the dialog does not keep the activity alive.
        activity = new WeakReference<MainActivity>( (MainActivity) context);
        populate(notif);
    }

    private void populate(JSONObject notif) {

        String msg = NotificationHelper.getNotificationMessage(getContext(), notif);
        // With a null or empty message nothing is set, leaving the dialog without a title, message
        // or buttons.
        if (msg != null && !msg.isEmpty()) {
            setMessage(msg);
            String type = notif.optString("notif_type");
            if ("friend".equals(type)) {
                setTitle(R.string.new_invitation_received);
                addTwoButtons(notif, R.string.later, R.string.check_out);
            } else if ("message".equals(type)) {
                setTitle(R.string.new_message_received);
                addTwoButtons(notif, R.string.read_later, R.string.read_now);
            } else if ("targetRangeSetted".equals(type)) {
                setTitle(R.string.notice);
                addCloseButton(notif, R.string.close);
            }
            else if ("dailyRoutineSetted".equals(type)) {
                setTitle(R.string.notice);
                addCloseButton(notif, R.string.close);
            }
            else if ("reminderSetted".equals(type)) {
                setTitle(R.string.notice);
                addCloseButton(notif, R.string.close);
            }
            else  {
                setTitle(R.string.notice);
                addCloseButton(notif, R.string.close);
            }
        }
    }

    final void handleNotificationAction(JSONObject notif) {

        if (activity != null) {
            MainActivity ma = activity.get();
            if (ma != null && !ma.isFinishing()) {
                // Only friend, message and targetRangeSetted have actions; for other types the
                // close button just dismisses.
                String type = notif.optString("notif_type");
                if ("friend".equals(type)) {
                    ma.openFriendsTab();

                }
                else if ("message".equals(type))
                {
                    // A missing id yields 0, which is passed on as is.
                    long id = notif.optLong("id");
                    ma.selectPartnerById(id);
                }
                else if ("targetRangeSetted".equals(type)) {
                    ma.getTabAdapter().refreshTargetRange();
                }
            }
        }
    }

    private void addTwoButtons(JSONObject notif, int neg, int pos) {

        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(neg), new DismissClickListener(this));
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(pos), new NotificationConfirmListener(this,  notif));
    }

    private void addCloseButton(JSONObject notif, int name) {

        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(name), new NotificationCloseListener(this,  notif));
    }
}
