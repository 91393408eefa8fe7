/*
 * Handles a failed subscriptions fetch. If the activity is still alive, it shows a server-error
 * dialog whose button is wired to a SubscriptionsRetryClickListener built from this listener.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class SubscriptionsErrorListener implements ApiErrorListener {

    final SubscriptionsFragment fragment;

    SubscriptionsErrorListener(SubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error) {
        // Dismissed before the activity check, so the loading dialog always clears, even when no
        // dialog follows.
        fragment.dialog.dismissDialog();
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogHelper.showDialog(activity,
                0,
                fragment.getString(R.string.server_error_msg),
                R.string.close,
                new SubscriptionsRetryClickListener(this));
    }

}
