/*
 * Handles the discount-code reply. Status 0 means the code was accepted: the field gets its normal
 * border, the invalid tip is hidden, a DiscountAppliedEvent with the typed code, final price and
 * due date is posted on the default EventBus, and the dialog closes. Any other status marks the
 * field invalid and leaves the dialog open.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

import com.android.volley.Response;
import com.dalverex.h2.event.DiscountAppliedEvent;
import com.evvezo.cn.android.h2syncapp.R;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class ApplyCodeResponseListener implements Response.Listener<JSONObject> {
    final CoachingApplyCodeDialogFragment fragment;

    ApplyCodeResponseListener(CoachingApplyCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getInt("status") == 0) {
                JSONObject data = response.getJSONObject("data");
                // optDouble gives NaN when final_price is missing, and that NaN is passed on in
                // the event.
                double discountPrice = data.optDouble("final_price");
                String effectiveDate = data.optString("due_date");
                fragment.discountCodeLayout.setBackgroundResource(R.drawable.bg_with_top_bottom_border_inside);
                fragment.invalidTipTextView.setVisibility(View.GONE);

                DiscountAppliedEvent event = new DiscountAppliedEvent(fragment.discountCodeEditText.getText().toString(),
                        discountPrice, effectiveDate);
                EventBus.getDefault().post(event);
                fragment.dismiss();
            } else {
                fragment.discountCodeLayout.setBackgroundResource(R.drawable.bg_with_invalid_color_border);
                fragment.invalidTipTextView.setVisibility(View.VISIBLE);
            }
            // The progress dialog closes after either branch, and the catch closes it as well, so
            // a missing status or data field still clears it.
            fragment.progressDialog.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
            fragment.progressDialog.dismissDialog();
        }
    }
}
