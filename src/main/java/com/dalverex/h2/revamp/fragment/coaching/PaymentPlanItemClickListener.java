/*
 * Applies a plan picked from the duration popup. It closes the fragment's dialog, takes the plan
 * at the tapped position, and refreshes the price display.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.event.DiscountAppliedEvent;
import com.dalverex.h2.model.payment.ServicePlan;

import de.greenrobot.event.EventBus;

// handles the plan selection in the duration list
class PaymentPlanItemClickListener implements AdapterView.OnItemClickListener {

    final CoachingPaymentFragment fragment;

    PaymentPlanItemClickListener(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.dialog.dismiss();
        ServicePlan plan = fragment.subscription.getServicePlanList().get(position);
        // Only a change of plan id posts a DiscountAppliedEvent with an empty code and swaps the
        // plan; tapping the current plan again posts nothing.
        if (fragment.servicePlan.getId() != plan.getId()) {
            EventBus.getDefault().post(new DiscountAppliedEvent(""));
            fragment.servicePlan = plan;
        }

        fragment.updatePriceDisplay();

        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Position 1 logs 3_months and position 2 logs 6_months; position 0 and any position
            // past 2 log 1_month.
            String duration = "1_month";
            if (position == 1) {
                duration = "3_months";
            } else if (position == 2) {
                duration = "6_months";
            }
            Analytics.logEventLegacy(activity, "H2_Course_Payment", Analytics.userAction, Analytics.tap, duration, null);
        }
    }
}
