/*
 * Handles a failed subscription-list request by closing the fragment's loading dialog first, then
 * showing the upgrade failure message through showErrorDialog with true, so the error dialog does
 * not sit under the spinner.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import com.dalverex.h2.api.ApiErrorListener;
import com.evvezo.cn.android.h2syncapp.R;

// shows the failure message when the subscriptions cannot be loaded
class CoachingListErrorListener implements ApiErrorListener {

    final CoachingListFragment fragment;

    CoachingListErrorListener(CoachingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        fragment.loadingDialog.dismissDialog();
        fragment.showErrorDialog(true, R.string.upgrade_fail_message);
    }
}
