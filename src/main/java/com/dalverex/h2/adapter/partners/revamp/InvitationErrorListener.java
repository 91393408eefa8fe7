/*
 * Handles a failed invitation request by dismissing the progress dialog shown for it; the Volley
 * error is not inspected.
 */
package com.dalverex.h2.adapter.partners.revamp;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.customview.SyncProgressDialog;

// Error handling for invitation request
class InvitationErrorListener implements ApiErrorListener {
    final SyncProgressDialog dialog;
    final InvitationAdapter adapter;

    InvitationErrorListener(InvitationAdapter adapter, SyncProgressDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onError(VolleyError error) {
        dialog.dismissDialog();
    }
}
