/*
 * Handles a network error from the invitation request. It closes the fragment's loading dialog if
 * one exists, then shows the offline notice whatever the error was.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.android.volley.VolleyError;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

class InvitationErrorListener implements ApiErrorListener {
    final AddPartnerBaseFragment fragment;

    InvitationErrorListener(AddPartnerBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error) {
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismissDialog();
        }
        LogUtils.logVerbose(AddPartnerBaseFragment.TAG, "v3/invitation) onResponse) " + error.toString());
        // Every VolleyError, including one that carries a server status, maps to this same offline
        // message.
        this.fragment.showStatusDialog(H2Application.getInstance().getString(R.string.notice_network_offline));
    }
}
