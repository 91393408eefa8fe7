/*
 * Makes the service plan list single-select with deselect. The tapped plan's flag is flipped, the
 * adapter redraws, the fragment updates its checkmarks, and a select_plan tap is logged.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.revamp.adapter.payment.ServicePlanAdapter;

class ServicePlanItemClickListener implements AdapterView.OnItemClickListener {

    final ServicePlanFragment fragment;
    final ServicePlanAdapter adapter;

    ServicePlanItemClickListener(ServicePlanFragment fragment, ServicePlanAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long selected) {
        ServicePlan plan = fragment.servicePlans.get(position);
        // Tapping the already selected plan clears it, leaving no plan selected.
        if (plan.isSelected()) {
            plan.setIsSelected(false);
        } else {
            // Example: with A selected and B tapped, the loop clears A, then B is set, leaving
            // only B.
            for (ServicePlan servicePlan : fragment.servicePlans) {
                servicePlan.setIsSelected(false);
            }
            plan.setIsSelected(true);
        }
        adapter.notifyDataSetChanged();
        // Called after the flags change, on every tap, including a deselect.
        fragment.updateCheckmarks();
        Analytics.logEventLegacy(fragment.getActivity(), "Service_Plans", Analytics.userAction, Analytics.tap, "select_plan", null);
    }
}
