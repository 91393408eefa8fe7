/*
 * Handles a successful invitation request by dismissing the progress dialog and asking H2Api to
 * fetch brands again, using the invitation adapter's context; the response body is not read.
 */
package com.dalverex.h2.adapter.partners.revamp;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.model.SimpleResponse;

// Invitation request succeeded
class InvitationSuccessListener implements ResultCallback<SimpleResponse> {
    final SyncProgressDialog dialog;
    final InvitationAdapter adapter;

    InvitationSuccessListener(InvitationAdapter adapter, SyncProgressDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onResult(SimpleResponse result) {
        dialog.dismissDialog();
        H2Api.fetchBrands(adapter.context);
    }
}
