/*
 * Turns the subscription-list JSON into the fragment's list. It parses the available subscriptions
 * and the payment info from the same response, stores the payment info in the PaymentManager
 * singleton, and installs a new CoachingListAdapter wired to the fragment's item callback. A
 * JSONException ends in the same failure dialog the error listener shows.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.launch.PaymentManager;
import com.dalverex.h2.model.payment.AvailableSubscription;
import com.dalverex.h2.model.payment.PaymentInfo;
import com.dalverex.h2.revamp.adapter.coaching.CoachingListAdapter;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// fills the list with the available subscriptions
class CoachingListResponseListener implements Response.Listener<JSONObject> {

    final CoachingListFragment fragment;

    CoachingListResponseListener(CoachingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            List<AvailableSubscription> subscriptionList = ApiResponseParser.parseAvailableSubscriptions(response);
            // If either parse throws, nothing is stored and no adapter is installed, so the list
            // stays as it was before the response.
            PaymentInfo paymentInfo = ApiResponseParser.parsePaymentInfo(response);
            PaymentManager.getInstance().setPaymentInfo(paymentInfo);
            fragment.coachingListRecyclerView.setAdapter(new CoachingListAdapter(subscriptionList, fragment.itemCallback));
            fragment.loadingDialog.dismissDialog();
        } catch (JSONException e) {
            fragment.loadingDialog.dismissDialog();
            fragment.showErrorDialog(true, R.string.upgrade_fail_message);
        }
    }
}
