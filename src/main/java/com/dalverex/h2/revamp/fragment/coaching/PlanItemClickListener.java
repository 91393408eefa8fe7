/*
 * Handles a pick from the plan list in the price dialog. The dialog is dismissed first; then,
 * while the fragment is attached, the tap is logged with a label for its position and the
 * ServicePlan at that position in the fragment's subscription is stored in fragmentArgs. When
 * offline the network error dialog is shown; otherwise a CLOSE subscription status opens the
 * waitlist dialog and any other status navigates to CoachingPaymentFragment with fragmentArgs.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.model.payment.Subscription;
import com.h2.util.NetworkUtils;

class PlanItemClickListener implements AdapterView.OnItemClickListener {

    final CoachingDetailFragment fragment;

    PlanItemClickListener(CoachingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        fragment.priceDialog.dismiss();
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Positions 0, 1 and 2 map to "1_month", "3_months" and "6_months"; any other position
            // keeps the "1_month" default.
            String timeInterval = "1_month";
            switch (position) {
                case 0:
                    timeInterval = "1_month";
                    break;
                case 1:
                    timeInterval = "3_months";
                    break;
                case 2:
                    timeInterval = "6_months";
                    break;
            }
            Analytics.logEventLegacy(activity, "H2_Course_Details", Analytics.userAction, Analytics.tap, timeInterval, null);
            if(fragment.fragmentArgs != null){
                // The list index is the adapter position, so the plan list and the dialog rows
                // must be in the same order.
                ServicePlan selectedServicePlan  = fragment.subscription.getServicePlanList().get(position);
                // The plan is stored before the network check, so it stays in fragmentArgs even
                // when the offline branch returns early.
                fragment.fragmentArgs.putSerializable("bundle.selected.subscription.price.key", selectedServicePlan);
                if(!NetworkUtils.isNetworkAvailable(activity)){
                    fragment.showNetworkErrorDialog(false);
                    return;
                }
                if(fragment.subscriptionStatus == Subscription.Status.CLOSE){
                    fragment.showWaitlistDialog(activity, selectedServicePlan);
                } else {
                    fragment.webView.loadUrl("");
                    fragment.navigateTo(CoachingPaymentFragment.class.getName(), fragment.fragmentArgs);
                }

            }
        }
    }
}
