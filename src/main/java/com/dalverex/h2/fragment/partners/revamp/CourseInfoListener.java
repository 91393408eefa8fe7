/*
 * Handles the course-list response in the upgrade flow. On status 0, it stores the parsed courses
 * in PaymentManager, closes the loading dialog and opens ServiceInfoActivity with the subscription
 * given at construction. Any other status, or any exception while parsing or launching, closes the
 * dialog and shows the fragment's upgrade failure.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.launch.PaymentManager;
import com.dalverex.h2.model.payment.CourseSubscription;
import com.dalverex.h2.revamp.activities.payment.ServiceInfoActivity;
import com.h2.model.payment.Course;

import java.util.List;

import org.json.JSONObject;

class CourseInfoListener implements Response.Listener<JSONObject> {

    final CourseSubscription subscription;
    final ChatFragment fragment;

    CourseInfoListener(ChatFragment fragment, CourseSubscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    public void onResponse(JSONObject json) {

        try {
            int status = json.getInt("status");
            if (status == 0) {

                List<Course> list = ApiResponseParser.parseCourses(json);
                // The courses go to the PaymentManager singleton, not into the bundle. Only the
                // subscription and the flag below travel with the intent.
                PaymentManager.getInstance().setCourses(list);
                fragment.loadingDialog.dismissDialog();

                Intent i = new Intent(fragment.getActivity(), ServiceInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle.current.course.key", subscription);
                // The expire flag is true only when the partner both allows delete and requires
                // payment.
                bundle.putBoolean("bundle.current.course.key.is.expire", (fragment.partner.isAllowDelete() && fragment.partner.getIsPaymentRequired()));
                i.putExtras(bundle);
                fragment.startActivity(i);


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
