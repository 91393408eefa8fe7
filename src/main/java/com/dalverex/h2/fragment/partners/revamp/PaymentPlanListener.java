/*
 * Turns a payment plan response into the next payment screen for the given partner. On status 0,
 * it parses the plan list and clinic details into a PaymentClinic. It then opens PaymentActivity
 * for a clinic partner or CoachingActivity for a coach, but only while the host activity is alive.
 * A non-zero status shows the server's error message in a dialog. An exception is only printed.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.model.payment.PaymentClinic;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.revamp.activities.CoachingActivity;
import com.dalverex.h2.revamp.activities.PaymentActivity;
import com.dalverex.h2.util.DialogHelper;
import com.h2.model.db.Partner;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PaymentPlanListener implements Response.Listener<JSONObject> {

    /**
     * The partner's type, not anything in the response, decides which screen opens.
     */
    final Partner partner;
    final ChatFragment fragment;

    PaymentPlanListener(ChatFragment fragment, Partner partner) {
        this.fragment = fragment;
        this.partner = partner;
    }

    @Override
    public void onResponse(JSONObject json) {

        try {
            int status = json.getInt("status");
            if (status == 0) {
                // getJSONObject and getJSONArray throw when "data" or "plans" is missing. The
                // catch block below then prints the trace, and no screen or dialog appears.
                JSONObject data = json.getJSONObject("data");
                JSONArray arr = data.getJSONArray("plans");
                // An empty plan list returns without opening a screen or showing a dialog.
                if (arr.length() == 0) {
                    return;
                }
                List<ServicePlan> list = ApiResponseParser.parseServicePlans(arr);

                PaymentClinic clinic = new PaymentClinic();
                // optString turns each missing clinic key into an empty string instead of
                // throwing.
                clinic.setName(data.optString("name"));
                clinic.setIdentifyRule(data.optString("identify_rule"));
                clinic.setMessage(data.optString("message"));
                clinic.setIdentifyLabel(data.optString("identify_label"));
                clinic.setPlanList(list);

                Bundle bundle = new Bundle();
                bundle.putSerializable("payment_clinic", clinic);

                Activity activity = fragment.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    Intent i;
                    // A clinic partner gets PaymentActivity with the clinic bundle. A coach
                    // partner gets CoachingActivity with no extras. Any other type starts no
                    // activity.
                    if (partner.isTypeEquals(Partner.Type.Clinic)) {
                        i = new Intent(activity, PaymentActivity.class);
                        i.putExtras(bundle);
                        fragment.startActivity(i);
                    } else if (partner.isTypeEquals(Partner.Type.Coach)) {

                        i = new Intent(activity, CoachingActivity.class);
                        fragment.startActivity(i);
                    }

                    // The slide-up transition is applied after either branch, while the activity
                    // is still checked as alive.
                    activity.overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                }

            } else {
                // The server's message appears in a dialog with a Close button, only while the
                // host activity is alive.
                String message = ApiResponseParser.getErrorMessage(json);
                if (fragment.getActivity() != null
                        && !fragment.getActivity().isFinishing()) {
                    DialogHelper.showDialog(fragment.getActivity(), 0, message, R.string.close,
                            null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
