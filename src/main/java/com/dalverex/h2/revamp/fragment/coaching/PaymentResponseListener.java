/*
 * Handles the payment reply. Status 0 posts a PaymentCompletedEvent with the start date, final
 * price and due date from data, adds the fragment's effectiveDate when set, and finishes the host
 * activity. Any other status shows the server's error message, or the processing-error text, in a
 * dialog while the activity is alive.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.event.PaymentCompletedEvent;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class PaymentResponseListener implements Response.Listener<JSONObject> {
    final CoachingPaymentFragment fragment;

    PaymentResponseListener(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The loading dialog closes before parsing, so it closes even when parsing fails.
        fragment.loadingDialog.dismissDialog();
        try {
            if (response.getInt("status") == 0) {
                JSONObject data = response.optJSONObject("data");
                String startDate = data.optString("start_date");
                String finalPriceDouble = data.optString("final_price");
                String dueDate = data.optString("due_date");
                PaymentCompletedEvent event = new PaymentCompletedEvent(startDate, dueDate, finalPriceDouble);
                // A null or empty effectiveDate leaves the event's own effective date unchanged.
                if (!TextUtils.isEmpty(fragment.effectiveDate)) {
                    event.setEffectiveDate(fragment.effectiveDate);
                }
                EventBus.getDefault().post(event);
                Activity hostActivity = fragment.getActivity();
                if (hostActivity != null) {
                    hostActivity.finish();
                }
            } else {
                String errorMessage = ApiResponseParser.getErrorMessageOrDefault(response, R.string.processing_error);
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    DialogHelper.showDialog(fragment.getActivity(), 0, errorMessage, R.string.close, null);
                }
            }
        } catch (Exception e) {
            // A parse failure is only reported to Crashlytics, and only when Fabric is
            // initialized; the user sees no dialog.
            if (io.fabric.sdk.android.Fabric.isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }
}
