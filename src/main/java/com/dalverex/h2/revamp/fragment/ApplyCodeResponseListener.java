/*
 * Handles the server reply to a discount-code request made from ApplyCodeDialog, and reads that
 * dialog's service plan, date format and progress indicator. The integer "status" in the reply
 * picks the outcome: 0 is success, 4 is a failure that carries a server message, and any other
 * value is a generic failure. When the reply is handled, the progress indicator is dismissed both
 * on the normal path and in the catch block.
 */
package com.dalverex.h2.revamp.fragment;

import android.app.Activity;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.revamp.fragment.payment.PaymentInfoFragment;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import org.json.JSONObject;

class ApplyCodeResponseListener implements Response.Listener<JSONObject> {
    final ApplyCodeDialog dialog;

    ApplyCodeResponseListener(ApplyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Dialogs need a live activity, so nothing is shown once the host activity is gone or
        // finishing.
        Activity activity = dialog.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            int status = response.getInt("status");
            JSONObject data;
            double finalPrice;
            if (status == 0) {
                data = response.getJSONObject("data");
                finalPrice = data.optDouble("final_price");
                String dueDate = data.optString("due_date");
                // The discount is the plan's special price minus the server's final price. For
                // example, a special price of 30 and a final price of 0 give an off price of 30,
                // shown as "$" plus 30 in priceFormat.
                double offPrice = dialog.servicePlan.getSpecialPrice() - finalPrice;
                String message;
                // A success dialog appears only when the final price is zero. A success with any
                // other price shows nothing and goes straight on to dismissing the progress
                // indicator.
                if (finalPrice == 0) {
                    String priceOff = "$" + PaymentInfoFragment.priceFormat.format(offPrice);
                    String date = dialog.dateFormat.format(H2Utils.parseUtcDate(dueDate));
                    message = ApplyCodeDialog.formatPriceOffMessage(priceOff, dialog.servicePlan.getSubscriptionType(), date);
                    // Pressing OK passes the final price and the raw due date string on to
                    // ApplyDiscountClickListener.
                    DialogHelper.showDialog(dialog.getActivity(), R.string.discount_success,
                            message, R.string.ok, new ApplyDiscountClickListener(this, finalPrice, dueDate));
                }
            } else if (status == 4) {
                String speError = ApiResponseParser.getErrorMessage(response);
                DialogHelper.showDialog(dialog.getActivity(), R.string.discount_failed, speError,
                        R.string.close, new DiscountErrorDismissClickListener(this));
            } else {
                DialogHelper.showDialog(dialog.getActivity(), 0,
                        activity.getString(R.string.discount_failed), R.string.close, new DiscountErrorCloseClickListener(this));
            }
            dialog.progressDialog.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
            dialog.progressDialog.dismissDialog();
        }
    }
}
