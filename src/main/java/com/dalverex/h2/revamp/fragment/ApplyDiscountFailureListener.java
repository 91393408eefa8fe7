/*
 * Error handler for the discount request. It logs the Volley error message, shows a
 * discount-failed dialog with a close button if the host activity is still alive, and dismisses
 * the progress dialog whether or not that alert was shown.
 */
package com.dalverex.h2.revamp.fragment;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class ApplyDiscountFailureListener implements ApiErrorListener {

    final ApplyCodeDialog dialog;

    ApplyDiscountFailureListener(final ApplyCodeDialog input) {
        dialog = input;
    }

    @Override
    public void onError(final VolleyError error) {
        Log.i("ApiHelper fetchOldDiary", "new app log error: " + error.getMessage());
        // The alert is skipped when the activity is gone or finishing, so no window is opened on a
        // dead activity.
        if (dialog.getActivity() != null && !dialog.getActivity().isFinishing()) {
            DialogHelper.showDialog(dialog.getActivity(), R.string.discount_failed,
                    dialog.getString(R.string.discount_failed), R.string.close,
                    new DiscountFailureDismissClickListener(this));
        }

        dialog.progressDialog.dismissDialog();
    }
}
