package com.dalverex.h2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Shows upload progress broadcasts in a progress dialog and keeps the activity's pending flag in
 * step with them.
 */
class UploadProgressReceiver extends BroadcastReceiver {

    final MainActivity activity;

    /**
     * Created and shown with the first progress and reused until the upload finishes.
     */
    private SyncProgressDialog progressDialog;

    UploadProgressReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent carrying no_need_upload only clears the pending flag. No dialog is shown.
        if (intent.hasExtra("no_need_upload"))
            activity.pending = false;
        else {
            if (progressDialog == null) {
                progressDialog = new SyncProgressDialog(activity);
                progressDialog.showWithTimeout(false);
            }

            activity.pending = true;

            progressDialog.setMessage(
                    intent.getStringExtra("uploading_progress"));
            if (intent.hasExtra("finish_uploading")) {
                // Update the create_at of user setting
                UserSetting setting = AppPreferences.getUserSetting();
                // The current time is saved as the setting's creation time.
                setting.createAt = new GregorianCalendar(TimeZone.getDefault()).getTime();
                AppPreferences.saveUserSetting(setting);
                activity.getTabAdapter().reload();
                progressDialog.dismissDialog();
                // The dialog is set to null so that the next upload creates a fresh one.
                progressDialog = null;

                activity.pending = false;
            }
        }
    }

}
