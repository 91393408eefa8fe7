/*
 * Handles a failed payment request by logging the Volley error message, showing a close-only
 * no-connection dialog while the host activity is alive, and dismissing the fragment's loading
 * dialog.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class PaymentInfoPaymentErrorListener implements ApiErrorListener {

    final PaymentInfoFragment fragment;

    PaymentInfoPaymentErrorListener(PaymentInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error) {
        Log.i("ApiHelper fetchOldDiary", "new app log error: " + error.getMessage());
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            DialogHelper.showDialog(fragment.getActivity(), 0,
                    fragment.getString(R.string.no_internet_connection), R.string.close, null);
        }
        // Runs outside the activity check, so the loading dialog is cleared even when no error
        // dialog can be shown.
        fragment.loadingDialog.dismissDialog();
    }
}
