/*
 * Handles a JSON reply listing service plans for a partner and opens the matching screen. A status
 * of 0 with a non-empty plans array is parsed into a PaymentClinic: clinic partners get a payment
 * screen carrying it, and coach partners get a coaching screen. Any other status shows the reply's
 * error message in a dialog. Screens and dialogs are shown only while the fragment's activity
 * exists and is not finishing.
 */
package com.h2.fragment;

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
    final H2ChatFragment fragment;
    final Partner partner;

    PaymentPlanListener(H2ChatFragment fragment, Partner partner) {
        this.fragment = fragment;
        this.partner = partner;
    }

    @Override
    public void onResponse(JSONObject response) {

        try {
            int status = response.getInt("status");

            if (status == 0) {

                JSONObject dataObj = response.getJSONObject("data");
                JSONArray plansArray = dataObj.getJSONArray("plans");
                // An empty plan list ends handling silently, with no screen and no dialog.
                if (plansArray.length() == 0)
                    return;

                List<ServicePlan> servicePlans = ApiResponseParser.parseServicePlans(plansArray);
                PaymentClinic clinic = new PaymentClinic();
                // optString returns an empty string when a key is absent, so missing clinic fields
                // do not fail the parse.
                clinic.setName(dataObj.optString("name"));
                clinic.setIdentifyRule(dataObj.optString("identify_rule"));
                clinic.setMessage(dataObj.optString("message"));
                clinic.setIdentifyLabel(dataObj.optString("identify_label"));
                clinic.setPlanList(servicePlans);

                Bundle args = new Bundle();
                // Stored under "payment_clinic"; only the clinic branch attaches these extras to
                // its Intent.
                args.putSerializable("payment_clinic", clinic);

                Activity sourceActivity = fragment.getActivity();

                // Nothing is started when the activity is gone or finishing.
                if (sourceActivity != null && !sourceActivity.isFinishing()) {

                    if (partner.isTypeEquals(Partner.Type.Clinic)) {
                        Intent intent = new Intent(sourceActivity, PaymentActivity.class);
                        intent.putExtras(args);
                        fragment.startActivity(intent);
                    } else if (partner.isTypeEquals(Partner.Type.Coach)) {
                        Intent intent = new Intent(sourceActivity, CoachingActivity.class);
                        fragment.startActivity(intent);
                    }

                    // Runs for every partner type, even when neither branch started an activity.
                    sourceActivity.overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                }
            } else {
                String errorMessage = ApiResponseParser.getErrorMessage(response);
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
                    DialogHelper.showDialog(fragment.getActivity(), 0, errorMessage, R.string.close, null);
            }
        } catch (Exception jse) {
            // Any exception, including a JSONException for a missing status, data or plans field,
            // is printed and dropped.
            jse.printStackTrace();
        }
    }
}
