/*
 * Handles the payment request's JSON reply. A status of 0 dismisses the loading dialog and
 * navigates to AcknowledgeFragment with the clinic and service plan. Any other status shows the
 * server's error message in a close-only dialog. Any exception falls back to a no-connection
 * dialog.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.os.Bundle;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

import org.json.JSONObject;

class PaymentInfoPaymentResponseListener implements Response.Listener<JSONObject> {

    final PaymentInfoFragment fragment;

    PaymentInfoPaymentResponseListener(PaymentInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // getInt throws a JSONException when status is missing or not numeric, which lands in
            // the catch below.
            if (response.getInt("status") == 0) {
                // With no live activity the method returns at once, leaving the loading dialog
                // open and skipping navigation.
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                fragment.loadingDialog.setMessage("Payment success!");
                fragment.loadingDialog.dismissDialog();
                // The acknowledgement screen gets both objects as Serializable extras under these
                // two keys.
                Bundle extras = new Bundle();
                extras.putSerializable("current_clinic", fragment.clinic);
                extras.putSerializable("current_plan", fragment.servicePlan);
                fragment.navigateTo(AcknowledgeFragment.class.getName(), extras);
            } else {
                String errorMessage = ApiResponseParser.getErrorMessage(response);
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                fragment.loadingDialog.dismissDialog();
                DialogHelper.showDialog(fragment.getActivity(),
                        0,
                        errorMessage,
                        R.string.close,
                        null);
            }
        } catch (Exception e) {
            // Unlike the two status branches, this path dismisses the loading dialog even when the
            // activity is gone.
            e.printStackTrace();
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                DialogHelper.showDialog(fragment.getActivity(),
                        0,
                        fragment.getString(R.string.no_internet_connection),
                        R.string.close,
                        null);
            }
            fragment.loadingDialog.dismissDialog();
        }
    }
}
