/*
 * Handles the verification result on VerifyCodeActivity. Status 0 toasts success, posts a
 * RegisterEvent on the default EventBus and closes the screen; any other status shows the
 * verify-failed dialog.
 */
package com.dalverex.h2;

import android.widget.Toast;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.event.RegisterEvent;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class VerifyResponseListener implements ResultCallback<JSONObject> {

    final VerifyCodeActivity activity;
    final SyncProgressDialog dialog;

    VerifyResponseListener(VerifyCodeActivity activity, SyncProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(JSONObject response) {
        // Returns before dismissing the progress dialog when the screen is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        dialog.dismissDialog();
        // optInt gives 0 for a missing or non-numeric status, which is treated as success.
        if (response.optInt("status") == 0) {
            Toast.makeText(activity, R.string.verify_success, Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new RegisterEvent());
            activity.finish();
        } else {
            DialogHelper.showDialog(activity, 0,
                    activity.getResources().getString(R.string.verify_fail),
                    R.string.close, new VerifyFailClickListener(this));
        }
    }

}
