/*
 * Handles the result of confirming an invitation on an add-partner screen by closing the progress
 * and input dialogs, then reporting success or showing an error status. Both callbacks check that
 * the screen's activity is still alive before they touch any UI.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.h2.model.api.H2Response;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

class ConfirmInvitationListener implements ApiCallback<H2Response> {
    final AddPartnerBaseFragment fragment;
    final SyncProgressDialog progressDialog;

    ConfirmInvitationListener(AddPartnerBaseFragment fragment, SyncProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(H2Response result) {
        // A null result or a dead activity ends here, before the progress dialog is dismissed, so
        // only the error log records the outcome.
        if (result == null || !this.fragment.isActivityAlive()) {
            LogUtils.logError(AddPartnerBaseFragment.TAG, "postConfirmInvitation) onSuccess) response( " + result + " ), isFragmentValid( " + this.fragment.isActivityAlive() + " )");
            return;
        }
        LogUtils.logVerbose(AddPartnerBaseFragment.TAG, "postConfirmInvitation) onSuccess) " + result.toString());
        if (this.progressDialog != null) {
            this.progressDialog.dismissDialog();
        }
        this.fragment.dismissInputDialog();
        this.fragment.onJoinSuccess();
    }

    @Override
    public void onFailure(ResponseError error) {
        if (this.fragment.isActivityAlive()) {
            if (this.progressDialog != null) {
                this.progressDialog.dismissDialog();
            }
            this.fragment.dismissInputDialog();
            LogUtils.logVerbose(AddPartnerBaseFragment.TAG, "postConfirmInvitation) onFailure) " + error.toString());
            // Code 1 shows the localized offline notice, and any other code shows the server's
            // text; for example, code 3 displays error.getMessage().
            if (1 == error.getCode()) {
                this.fragment.showStatusDialog(H2Application.getInstance().getString(R.string.notice_network_offline));
            } else {
                this.fragment.showStatusDialog(error.getMessage());
            }
        }
    }
}
