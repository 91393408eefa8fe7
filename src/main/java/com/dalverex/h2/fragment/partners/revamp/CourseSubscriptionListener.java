/*
 * Handles the first response of the course upgrade. On status 0, the subscription is parsed and
 * passed to fragment.purchaseCourse, and the loading dialog stays open here. A non-zero status or
 * any exception closes the dialog and shows the upgrade failure.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.model.payment.CourseSubscription;

import org.json.JSONObject;

class CourseSubscriptionListener implements Response.Listener<JSONObject> {

    final ChatFragment fragment;

    CourseSubscriptionListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject json) {

        try {

            // getInt throws when "status" is missing or not numeric, so such a response ends in
            // the catch block.
            int status = json.getInt("status");
            if (status == 0) {

                CourseSubscription subscription = ApiResponseParser
                        .parseCourseSubscription(json);
                fragment.purchaseCourse(subscription);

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
