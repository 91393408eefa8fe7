/*
 * Turns the current-subscription response into a SubscribedSubscription of category CLINIC and
 * opens CurrentPlanActivity, marked as coming from the chat page. The plan object is read with
 * Gson and the other fields with org.json getters. A non-zero status, or any exception while
 * parsing or launching, closes the loading dialog and shows the fragment's upgrade failure.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.model.payment.SubscribedSubscription;
import com.dalverex.h2.model.payment.Subscription;
import com.dalverex.h2.revamp.activities.CurrentPlanActivity;
import com.h2.util.DateUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SubscriptionResponseListener implements Response.Listener<JSONObject> {

    final ChatFragment fragment;

    SubscriptionResponseListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            if (status == 0) {
                // This Gson reads only fields marked with @Expose. It parses dates with the
                // pattern yyyy-MM-dd'T'HH:mm:ssZ, where Z is a numeric zone offset such as +0800.
                com.google.gson.Gson subscriptionsGson = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

                JSONObject data = response.getJSONObject("data");

                // optInt and optString give 0 and an empty string for missing keys, so these
                // fields never throw. The next billing date is kept as a string, while the due and
                // start dates go through DateUtils.parseDate.
                int subId = data.optInt("id");
                String dueDateStr = data.optString("due_date");
                String nextBillingDateStr = data
                        .optString("next_billing_date");
                String clinicName = data.optString("clinic_name");
                String startDate = data.optString("start_date");
                int finalPrice = data.optInt("final_price");

                // The plan is required: getJSONObject throws when it is missing, and the response
                // ends in the failure branch.
                JSONObject plan = data.getJSONObject("plan");
                ServicePlan servicePlan = subscriptionsGson.fromJson(plan.toString(),
                        ServicePlan.class);

                // The subscription starts with an empty payment-date list and the parsed final
                // price. "inactive", the two false flags and the empty string are fixed values.
                SubscribedSubscription subscription = new SubscribedSubscription(
                        subId, Subscription.Category.CLINIC,
                        ApiResponseParser.parseSubscriptionStatus(data),
                        DateUtils.parseDate(dueDateStr), servicePlan,
                        nextBillingDateStr, DateUtils.parseDate(startDate),
                        clinicName, new ArrayList<String>(), finalPrice,
                        "inactive", false, false, "");

                // paid_dates is required; a missing array throws and ends in the failure branch.
                JSONArray paymentDateJsonArray = data
                        .getJSONArray("paid_dates");
                for (int i = 0; i < paymentDateJsonArray.length(); i++) {
                    ServicePlan servicePlanTmp = subscriptionsGson.fromJson(
                            plan.toString(), ServicePlan.class);

                    String paymentDate = paymentDateJsonArray.optString(i);
                    List<String> paymentList = new ArrayList<String>();
                    paymentList.add(paymentDate);
                    new SubscribedSubscription(subId, Subscription.Category.CLINIC,
                            ApiResponseParser.parseSubscriptionStatus(data),
                            DateUtils.parseDate(dueDateStr), servicePlanTmp,
                            nextBillingDateStr, DateUtils.parseDate(startDate),
                            clinicName, paymentList, 0, "inactive", false,
                            false, "");
                }

                // The loading dialog is dismissed before the activity check, so it closes even
                // when the screen is finishing.
                fragment.loadingDialog.dismissDialog();
                if (fragment.getActivity() != null
                        && !fragment.getActivity().isFinishing()) {
                    // The next screen receives the subscription under "choosed_subscription" and
                    // true under "is_from_chat_page".
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(
                            "choosed_subscription",
                            subscription);
                    bundle.putBoolean(
                            "is_from_chat_page", true);
                    Intent intent = new Intent(fragment.getActivity(),
                            CurrentPlanActivity.class);
                    intent.putExtras(bundle);
                    fragment.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(
                            R.anim.slide_up, R.anim.disappear);
                }

            } else {
                fragment.loadingDialog.dismissDialog();
                fragment.showUpgradeFailure();
            }

        } catch (Exception e) {
            e.printStackTrace();
            fragment.loadingDialog.dismissDialog();
            fragment.showUpgradeFailure();
        }

    }
}
