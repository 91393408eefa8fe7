/*
 * On click, sends H2Api.cancelSubscriptionById with the stored plan's id; the reply goes to
 * PurchaseResponseListener and a failure to PurchaseErrorListener, which reach the fragment, and
 * the activity for the success dialog, through this object.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.app.Activity;
import android.view.View;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.model.payment.ServicePlan;

class PurchasePlanClick implements View.OnClickListener {
    final CoachingDetailFragment fragment;
    final ServicePlan plan;
    final Activity activity;

    PurchasePlanClick(CoachingDetailFragment fragment, ServicePlan subscription, Activity activity) {
        this.fragment = fragment;
        this.plan = subscription;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        H2Api.cancelSubscriptionById(plan.getId(), new PurchaseErrorListener(this),
                new PurchaseResponseListener(this));
    }
}
